/*
 * Drives the item edit dialog over an in-memory model. The constructor defines the Part item type,
 * the PartRevision revision type and two master form types, then links item P-1 and revision
 * Bracket to their forms. open writes the field preference K_PartRevision and its _plus list
 * before building the dialog with prefix K_. Helpers find a field by its label and its grid
 * column, and read properties back as bar-joined text so that a save can be checked in one string.
 * The tests cover layout and saving, required fields and flags, which selections resolve to a
 * revision, and when KFrame shows.
 */
package k.edititem;

import static k.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.*;

import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import k.KDialogController;
import k.KFrame;

class EditItemDialogTest {

	TCSession s = new TCSession();
	TCComponentItem item;
	TCComponentItemRevision rev;
	TCComponentForm im, rm;
	EditItemDialog d;

	EditItemDialogTest() throws Exception {
		new TCComponentItemType(s, "Part", "", new TCComponentItemRevisionType(s, "PartRevision", "Rev", p("object_name"), p("object_desc")),
				p("item_id"), p("uom"));
		new TCComponentType(s, "PartMaster", "", p("supplier"));
		new TCComponentType(s, "PartRevisionMaster", "", p("weight"), p("maker"));
		item = new TCComponentItem(s, "Part");
		item.set("item_id", "P-1");
		item.set("uom", "box");
		item.set("IMAN_master_form", im = new TCComponentForm(s, "PartMaster"));
		rev = new TCComponentItemRevision(s, "PartRevision", item);
		rev.set("object_name", "Bracket");
		rev.set("IMAN_master_form_rev", rm = new TCComponentForm(s, "PartRevisionMaster"));
		rm.set("weight", "12");
	}

	static TCPropertyDescriptor p(String name) {
		return new TCPropertyDescriptor(name, name, false, null);
	}

	/**
	 * The dialog is built on the event thread, but run is only queued, so the test thread can go
	 * on to wait for the window or the message.
	 */
	void open(InterfaceAIFComponent target, String plus, String... prefs) throws Exception {
		s.getPreferenceService().setStringValues("K_PartRevision", prefs);
		s.getPreferenceService().setStringValues("K_PartRevision_plus", plus.split(","));
		AbstractAIFApplication app = new AbstractAIFApplication(s) {
		};
		app.setTargetComponent(target);
		d = onEdt(() -> new EditItemDialog(new EditItemDialogController(app, "K_")));
		SwingUtilities.invokeLater(d::run);
	}

	/**
	 * Relies on each field sitting in a panel whose component 0 is the label and component 1 the
	 * text field.
	 */
	JTextField f(String title) {
		return (JTextField) find(d, JLabel.class, l -> title.equals(l.getText())).getParent().getComponent(1);
	}

	/**
	 * The column is the gridx of the field's panel inside its grandparent's GridBagLayout.
	 */
	int col(String title) {
		JComponent c = f(title);
		return ((GridBagLayout) c.getParent().getParent().getLayout()).getConstraints(c.getParent()).gridx;
	}

	/**
	 * A property with no value adds nothing before its bar, e.g. an empty maker gives just "|".
	 */
	String props(TCComponent c, String... names) throws Exception {
		String res = "";
		for (String n : names)
			res += c.getProperty(n) + "|";
		return res;
	}

	JButton ok() {
		return find(d, JButton.class, b -> "OK".equals(b.getText()));
	}

	@AfterEach
	void close() throws Exception {
		closeAll();
	}

	@Test
	void editsTheRevisionItemAndForms() throws Exception {
		// In the plus list, NUMBER limits Weight to numbers and SELECT joins Supplier and Maker so
		// that filling one locks the other; a leading "*" marks a field required, "#" read-only,
		// and "--x--" adds a section label.
		open(rev, "NUMBER=Weight,SELECT=Supplier;Maker", "#TITLE=Edit part", "#SIZE=700,400", "#COLUME=3", "--Basic--",
				"*Name=REV.object_name", "#ID=ITEM.item_id", "--More--", "Unit=ITEM.uom", "Weight=REVMASTER.weight",
				"Supplier=ITEMMASTER.supplier", "Maker=REVMASTER.maker");
		waitWindow(w -> w == d);
		onEdt(() -> {
			assertEquals("Edit part", d.getTitle());
			assertEquals(new Dimension(700, 400), d.getSize());
			assertTrue(d.isResizable());
			// With three columns, Name is at 0 and ID at 1; the More section restarts at 0, so
			// Unit is 0, Weight 1, Supplier 2, and Maker wraps back to 0.
			assertEquals("0 1 0 1 2 0", col("Name") + " " + col("ID") + " " + col("Unit") + " " + col("Weight") + " "
					+ col("Supplier") + " " + col("Maker"));
			assertNotNull(find(d, JLabel.class, l -> "Basic".equals(l.getText())));
			assertNotNull(find(d, JLabel.class, l -> "More".equals(l.getText())));
			assertEquals("Bracket P-1 box 12", f("Name").getText() + " " + f("ID").getText() + " " + f("Unit").getText() + " "
					+ f("Weight").getText());
			assertFalse(f("ID").isEditable());
			f("Weight").setText("3x");
			// Text that is not a number is rejected whole, which leaves the field empty.
			assertEquals("", f("Weight").getText());
			f("Weight").setText("30");
			assertTrue(f("Maker").isEditable());
			f("Supplier").setText("Acme");
			assertFalse(f("Maker").isEditable());
			f("Name").setText("Bracket B");
			f("Unit").setText("pcs");
			return null;
		});
		SwingUtilities.invokeLater(ok()::doClick);
		// Waits up to 100 polls of 50 ms for OK to save and dispose the dialog.
		for (int i = 0; i < 100 && onEdt(d::isDisplayable); i++)
			Thread.sleep(50);
		assertFalse(onEdt(d::isDisplayable));
		// ID is read-only, so item_id stays P-1, and maker stays empty because Supplier locked it.
		assertEquals("Bracket B|P-1|pcs|30||Acme|", props(rev, "object_name") + props(item, "item_id", "uom")
				+ props(rm, "weight", "maker") + props(im, "supplier"));
	}

	@Test
	void requiredCheckInfoAndFlags() throws Exception {
		// A preset supplier makes Maker start out locked by the SELECT group.
		im.set("supplier", "Acme");
		// The label holds an ideographic space and a full-width colon; the required-field message
		// shows it as FullName.
		String name = "Full\u3000Name \uFF1A";
		// #NORESIZE, #INFO, #DONT_CLOSE_DIALOG and #COLUME=0 are checked below; #Code names two
		// ITEM properties, shows P-1 read-only and leaves uom at box after the save.
		open(rev, "SELECT=Supplier;Maker;Code", "#NORESIZE", "#INFO=Saved", "#DONT_CLOSE_DIALOG", "#COLUME=0",
				"*" + name + "=REV.object_name", "Desc=REV.object_desc", "Note=$REV.x", "Supplier=ITEMMASTER.supplier",
				"Maker=REVMASTER.maker", "#Code=ITEM.uom=ITEM.item_id");
		waitWindow(w -> w == d);
		onEdt(() -> {
			assertFalse(d.isResizable());
			assertEquals("P-1", f("Code").getText());
			assertFalse(f("Code").isEditable());
			assertEquals(0, col("Note"));
			assertFalse(f("Maker").isEditable());
			f(name).setText("");
			f("Desc").setText("D2");
			f("Note").setText("n");
			return null;
		});
		SwingUtilities.invokeLater(ok()::doClick);
		// The empty required field blocks the save, so neither revision property changes.
		assertEquals("Please fill in the required properties: [FullName]", answer("OK"));
		assertEquals("Bracket||", props(rev, "object_name", "object_desc"));
		onEdt(() -> {
			f(name).setText("N2");
			return null;
		});
		SwingUtilities.invokeLater(ok()::doClick);
		assertEquals("Saved", answer("OK"));
		// #DONT_CLOSE_DIALOG keeps the dialog open after the info message.
		assertTrue(onEdt(d::isDisplayable));
		assertEquals("N2|D2|box|", props(rev, "object_name", "object_desc") + props(item, "uom"));
	}

	@Test
	void selectionKinds() throws Exception {
		// Adds a second revision named Latest; with the item selected, the fields are read from
		// this newer revision.
		new TCComponentItemRevision(s, "PartRevision", item).set("object_name", "Latest");
		open(item, "", "Name=REV.object_name");
		waitWindow(w -> w == d);
		assertEquals("Latest", onEdt(() -> f("Name").getText()));
		// A BOM line wrapped in an attachment line resolves to the revision it was made for.
		open(new TCComponentCfgAttachmentLine(s, new TCComponentBOMLine(s, rev)), "", "Name=REV.object_name");
		waitWindow(w -> w == d);
		assertEquals("Bracket", onEdt(() -> f("Name").getText()));
		String na = "This function is not available for the selected object.";
		// A form, an empty preference, a value without a TARGET.property pair, and an unknown
		// property each end in a message and no visible dialog.
		for (Object[] c : new Object[][] { { im, "Name=REV.object_name", na }, { rev, null, na },
				{ rev, "Bad=nothing", "Preference K_PartRevision is not set or not valid." },
				{ rev, "Bad=REV.nope", "Type Rev has no property nope." } }) {
			open((InterfaceAIFComponent) c[0], "", c[1] == null ? new String[0] : new String[] { (String) c[1] });
			assertEquals(c[2], answer(null));
			assertFalse(onEdt(d::isVisible));
		}
	}

	@Test
	void frameOpensOnlyWhenInitSaysSo() throws Exception {
		// The frame must be showing when its controller's init returns true and not showing when
		// it returns false.
		for (boolean ok : new boolean[] { true, false }) {
			KFrame fr = onEdt(() -> new KFrame(new KDialogController(new AbstractAIFApplication(s) {
			}) {
				public boolean init() {
					return ok;
				}
			}) {
				protected void initUI() {
					add(new JLabel("x"));
				}
			});
			assertEquals(ok, fr.isShowing());
		}
	}
}
