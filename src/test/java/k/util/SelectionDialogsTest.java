/*
 * Drives KMultiSelectDialog and KOrgDialog, whose getters block until the dialog closes. open
 * therefore queues the getter on the event thread as a FutureTask, and the test waits on its
 * result after clicking. rows reads each list row through the cell renderer as a check box, so the
 * string shows what the user sees: the name, plus "+" when checked. pick selects the tree nodes
 * whose path ends with the given text, presses a button and returns the getter's value.
 */
package k.util;

import static k.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.*;
import java.util.concurrent.*;

import javax.swing.*;
import javax.swing.tree.*;

import org.junit.jupiter.api.*;

import com.teamcenter.rac.common.organization.OrganizationPanel;
import com.teamcenter.rac.kernel.*;

class SelectionDialogsTest {
	List<String> cands = List.of("red", "green", "blue", "black", "white");
	List<String> sel = new ArrayList<>(List.of("white", "blue"));

	@AfterEach
	void close() throws Exception {
		closeAll();
	}

	/**
	 * Running the getter inside a FutureTask on the event thread lets the test thread keep
	 * clicking while the dialog is modal.
	 */
	static <T> FutureTask<T> open(Callable<T> getter) {
		FutureTask<T> f = new FutureTask<>(getter);
		SwingUtilities.invokeLater(f);
		return f;
	}

	static void click(Window w, String text) throws Exception {
		onEdt(() -> {
			find(w, AbstractButton.class, b -> text.equals(b.getText())).doClick();
			return null;
		});
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static String rows(JList l, Object act) throws Exception {
		return onEdt(() -> {
			if (act instanceof String)
				find(l.getTopLevelAncestor(), JTextField.class, t -> true).setText((String) act);
			if (act instanceof Integer) {
				Rectangle r = l.getCellBounds((int) act, (int) act);
				l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 1, false));
			}
			String res = "";
			for (int i = 0; i < l.getModel().getSize(); i++) {
				// The renderer is called with isSelected false, so the check mark shows the row's
				// own checked state and not the list selection.
				JCheckBox c = (JCheckBox) l.getCellRenderer().getListCellRendererComponent(l, l.getModel().getElementAt(i), i, false, false);
				res += c.getText() + (c.isSelected() ? "+ " : " ");
			}
			return res.trim();
		});
	}

	@Test
	void multiSelect() throws Exception {
		FutureTask<List<String>> f = open(() -> new KMultiSelectDialog<>(sel, cands, "Pick").getSelectedObjects());
		Window w = waitWindow(KMultiSelectDialog.class::isInstance);
		JList<?> l = find(w, JList.class, x -> true);
		// white and blue start checked, taken from sel.
		assertEquals("red green blue+ black white+", rows(l, null));
		assertEquals("blue+ black", rows(l, "bl"));
		// Select All under the "bl" filter checks only the visible rows, blue and black.
		click(w, "Select All");
		assertEquals("red green blue+ black+ white+", rows(l, ""));
		rows(l, "e");
		// Clear under the "e" filter unchecks red, green, blue and white but leaves the hidden
		// black checked.
		click(w, "Clear");
		assertEquals("red green blue black+ white", rows(l, ""));
		// Clicks toggle a row, so green and then red become checked.
		rows(l, 1);
		assertEquals("red+ green+ blue black+ white", rows(l, 0));
		assertEquals("red+ green+", rows(l, "re"));
		click(w, "OK");
		// OK writes the result into sel itself, in candidate order.
		assertSame(sel, f.get(10, TimeUnit.SECONDS));
		assertEquals(List.of("red", "green", "black"), sel);

		f = open(() -> new KMultiSelectDialog<>(sel, cands, "Pick").getSelectedObjects());
		w = waitWindow(KMultiSelectDialog.class::isInstance);
		click(w, "Select All");
		click(w, "Cancel");
		// Cancel drops the Select All and returns sel as it was.
		assertEquals(List.of("red", "green", "black"), f.get(10, TimeUnit.SECONDS));
	}

	@Test
	void orgDialog() throws Exception {
		TCSession s = new TCSession();
		TCComponentGroup design = new TCComponentGroup(s, "Design", "Design"), sales = new TCComponentGroup(s, "Sales", "Sales");
		TCComponentRole eng = new TCComponentRole(s, "Engineer"), mgr = new TCComponentRole(s, "Manager");
		TCComponentUser ann = new TCComponentUser(s, "ann", "Ann"), bob = new TCComponentUser(s, "bob", "Bob");
		new TCComponentGroupMember(s, ann, design, eng);
		new TCComponentGroupMember(s, bob, design, eng);
		new TCComponentGroupMember(s, ann, sales, mgr);
		KUtil.session = s;
		KOrgDialog d = onEdt(() -> new KOrgDialog("old"));
		// ann appears twice, under Design/Engineer and under Sales/Manager.
		assertEquals("Organization[Design[Engineer[Ann (ann),Bob (bob)]],Sales[Manager[Ann (ann)]]]", dump((TreeNode) find(d, JTree.class, x -> true).getModel().getRoot()));
		// Cancel leaves the user id and user string at their initial value, old, and the other
		// getters empty.
		assertEquals("old", pick(d::getUserId, "Cancel", "Bob (bob)"));
		assertEquals("old", pick(d::getUserString, "Cancel", "Bob (bob)"));
		assertNull(pick(d::getGroup, "Cancel", "Bob (bob)"));
		assertNull(pick(d::getUser, "Cancel", "Bob (bob)"));
		assertNull(pick(d::getUserRoleGroup, "Cancel", "Bob (bob)"));
		assertEquals(List.of(), pick(d::getUserStrings, "Cancel", "Bob (bob)"));
		// A group alone gives an empty user id.
		assertEquals("", pick(d::getUserId, "OK", "Design"));
		assertEquals("ann", pick(d::getUserId, "OK", "Sales, Manager, Ann (ann)"));
		// The same dialog object is reused, so with no nodes given the Sales selection from the
		// line before is kept.
		assertEquals("Ann (ann)", pick(d::getUserString, "OK"));
		assertSame(sales, pick(d::getGroup, "OK"));
		// The suffix Ann (ann) matches both of her nodes; each user is returned once, and the
		// Sales group node is left out.
		assertEquals(List.of("Ann (ann)", "Bob (bob)"), pick(d::getUserStrings, "OK", "Ann (ann)", "Bob (bob)", "Ann (ann)", "Sales"));
	}

	static String dump(TreeNode n) {
		String s = n.toString();
		for (int i = 0; i < n.getChildCount(); i++)
			s += (i == 0 ? "[" : ",") + dump(n.getChildAt(i));
		return n.isLeaf() ? s : s + "]";
	}

	static Object pick(Callable<?> getter, String button, String... nodes) throws Exception {
		FutureTask<?> f = open(getter);
		Window w = waitWindow(KOrgDialog.class::isInstance);
		JTree t = find(w, OrganizationPanel.class, x -> true).getOrgTreePanel().getTree();
		if (nodes.length > 0)
			onEdt(() -> {
				t.clearSelection();
				Enumeration<?> e = ((DefaultMutableTreeNode) t.getModel().getRoot()).depthFirstEnumeration();
				while (e.hasMoreElements()) {
					DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
					// TreePath.toString gives "[a, b, c]", so matching the text plus "]" at the
					// end picks the nodes whose path ends with that text.
					if (Arrays.stream(nodes).anyMatch(x -> new TreePath(n.getPath()).toString().endsWith(x + "]")))
						t.addSelectionPath(new TreePath(n.getPath()));
				}
				return null;
			});
		click(w, button);
		return f.get(10, TimeUnit.SECONDS);
	}
}
