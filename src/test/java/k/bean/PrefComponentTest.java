/*
 * Tests PrefComponent against a session assembled here. The constructor registers item, revision
 * and master form types with their property descriptors and a material LOV, builds one item with
 * its revision and both master forms, and publishes the session through KUtil.session so static
 * lookups reach it. creationPanel checks the control and values each config form yields, and
 * configRules checks rejected configs and error texts. expressionRules checks values copied
 * between components through preferences. flowNumber checks next-ID numbering against an in-memory
 * H2 database.
 */
package k.bean;

import static k.TestHost.find;
import static k.TestHost.onEdt;
import static org.junit.jupiter.api.Assertions.*;

import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.kernel.*;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.soa.client.model.LovValue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import k.util.KUtil;

class PrefComponentTest {
	TCSession s = new TCSession();
	TCComponentItemType type;
	TCComponentItemRevision rev;

	PrefComponentTest() throws Exception {
		// Two LOV values, the second with no display text. Selecting it later still yields the
		// code "AL".
		TCComponentListOfValues mat = new TCComponentListOfValues(s, "Mat", new LovValue("ST", "Steel"), new LovValue("AL", null));
		// The revision type, shown as "Part Rev", carries four properties. "finish" has an LOV
		// with no values, and item_id sits on the item type.
		type = new TCComponentItemType(s, "Part", "Part", new TCComponentItemRevisionType(s, "PartRevision", "Part Rev", d("object_name", null),
				d("object_desc", null), d("material", mat), d("finish", new TCComponentListOfValues(s, "None"))), d("item_id", null));
		new TCComponentItemType(s, "Doc", "Document", null);
		// The master form types hold supplier and weight, which the configs reach through
		// ITEMMASTER and REVMASTER.
		new TCComponentType(s, "Part Master", "PM", d("supplier", null));
		new TCComponentType(s, "PartRevisionMaster", "PRM", d("weight", null));
		TCComponentItem item = new TCComponentItem(s, "Part");
		item.set("item_id", "P1");
		TCComponentForm im = new TCComponentForm(s, "Part Master");
		im.set("supplier", "ACME");
		item.set("IMAN_master_form", im);
		rev = new TCComponentItemRevision(s, "PartRevision", item);
		rev.set("object_name", "Bracket");
		rev.set("material", "ST");
		TCComponentForm rm = new TCComponentForm(s, "PartRevisionMaster");
		rm.set("weight", "12");
		rev.set("IMAN_master_form_rev", rm);
		// Set so that preference and database lookups made during the tests use this session.
		KUtil.session = s;
	}

	static TCPropertyDescriptor d(String name, TCComponentListOfValues lov) {
		return new TCPropertyDescriptor(name, name, false, lov);
	}

	PrefComponent f(String cfg, TCComponentItemRevision r) throws Exception {
		PrefComponent p = new PrefComponent(cfg, type, r);
		// The config is the failure message, so a failing init names the config that caused it.
		assertTrue(p.init(s), cfg);
		return p;
	}

	@Test
	void creationPanel() throws Exception {
		onEdt(() -> {
			JPanel panel = new JPanel();
			PrefComponent[] c = new PrefComponent[7];
			// The assertions below read these forms as follows. A leading '*' makes the field
			// required and '#' makes it read-only. A trailing number sets the text width.
			// "$g==A;B;C" gives a three-item combo. The Type entries are type names, each with an
			// optional value after '-'.
			String[] cfgs = { "*Name=REV.object_name=REV.object_name+-+ITEM.item_id==20", "Grade=$g==A;B;C", "Material=REV.material=REV.material",
					"*#Finish=REV.finish", "Note=$note", "#Supplier=ITEMMASTER.supplier=ITEMMASTER.supplier", "Type=object_type==Part-IMAN_reference;Doc" };
			for (int i = 0; i < 7; i++)
				panel.add((c[i] = f(cfgs[i], rev)).getPanel());
			assertNotNull(find(panel, JLabel.class, l -> "Finish".equals(l.getText())));
			iTextField name = (iTextField) c[0].getValueComponent();
			assertEquals(20, name.getColumns());
			// The default expression joins its '+' pieces: "Bracket", the literal "-", and item_id
			// "P1" make "Bracket-P1".
			assertEquals("Bracket-P1", c[0].getValue());
			assertTrue(name.isRequired() && c[0].checkRequire());
			name.setText("");
			assertFalse(c[0].checkRequire());
			iComboBox grade = (iComboBox) c[1].getValueComponent();
			assertEquals(3, grade.getItemCount());
			// Nothing is selected at first, so the value is null until an index is chosen.
			assertNull(c[1].getValue());
			grade.setSelectedIndex(1);
			assertEquals("B", c[1].getValue());
			iComboBox m = (iComboBox) c[2].getValueComponent();
			assertEquals("Steel", m.getItemAt(0));
			assertEquals("ST", c[2].getValue());
			// The combo shows the display text "Steel" while getValue returns the stored code
			// "ST".
			assertEquals("Steel", c[2].getDisplayValue());
			m.setSelectedIndex(1);
			assertEquals("AL", c[2].getValue());
			LOVDisplayer lov = (LOVDisplayer) c[3].getValueComponent();
			// With both '*' and '#', the LOV displayer is mandatory but disabled, and checkRequire
			// fails until a value is set.
			assertTrue(lov.isMandatory() && !lov.isEnabled());
			assertFalse(c[3].checkRequire());
			lov.setSelectedValue("M");
			assertEquals("M", c[3].getValue());
			assertTrue(c[3].checkRequire());
			((iTextField) c[4].getValueComponent()).setText("hi");
			assertEquals("hi", c[4].getValue());
			assertFalse(((iTextField) c[5].getValueComponent()).isEditable());
			assertEquals("ACME", c[5].getValue());
			iComboBox t = (iComboBox) c[6].getValueComponent();
			assertEquals("Document", t.getItemAt(1));
			t.setSelectedIndex(0);
			assertEquals("Part", c[6].getValue());
			// For the entry "Part-IMAN_reference", the text after '-' becomes the additional
			// value. "Doc" has no '-' and gives "".
			assertEquals("IMAN_reference", c[6].getAddtionalValue());
			t.setSelectedIndex(1);
			assertEquals("Doc", c[6].getValue());
			assertEquals("", c[6].getAddtionalValue());
			return null;
		});
	}

	@Test
	void configRules() throws Exception {
		// An empty config and a config with no title are both expected to fail init.
		assertFalse(new PrefComponent("", type).init(s));
		assertFalse(new PrefComponent("=REV.object_name", type).init(s));
		assertFalse(new PrefComponent("S=ITEMMASTER.x", (TCComponentItemType) s.getTypeComponent("Doc")).init(s));
		// The title keeps "*N" with the '#' removed. A read-only required field passes
		// checkRequire, and the test expects 12 columns here.
		PrefComponent p = f("#*N=REV.object_name===x", null);
		assertEquals("*N", p.getTitle());
		assertTrue(p.isReadOnly() && p.checkRequire());
		assertEquals(12, ((iTextField) p.getValueComponent()).getColumns());
		// The expected count follows the material LOV's two values rather than the three listed
		// after "==".
		assertEquals(2, ((iComboBox) f("M=REV.material==A;B;C", null).getValueComponent()).getItemCount());
		assertEquals("", PrefComponent.getConfigPropValue(null, null, "REV.object_name"));
		// The location is matched case-insensitively and '/' is copied literally. BOMLINE gives ""
		// without a line, so the result is "Bracket/12/".
		assertEquals("Bracket/12/", PrefComponent.getConfigPropValue(null, rev, "rev.object_name+/+REVMASTER.weight+/+BOMLINE.x"));
		// The first piece that names a property decides the descriptor. "x" is passed over and
		// REV.material is used.
		assertEquals("material", PrefComponent.getConfigPropDesc(s, type, "x+REV.material+ITEM.item_id").getName());
		assertEquals("weight", PrefComponent.getConfigPropDesc(s, type, "REVMASTER.weight").getName());
		assertEquals("Property location FOO is not defined.",
				assertThrows(Exception.class, () -> PrefComponent.getConfigPropValue(null, rev, "FOO.x")).getMessage());
		assertEquals("Property location BOMLINE is not defined.",
				assertThrows(Exception.class, () -> PrefComponent.getConfigPropDesc(s, type, "BOMLINE.x")).getMessage());
		assertEquals("Type PartRevision has no property nope.",
				assertThrows(Exception.class, () -> PrefComponent.getConfigPropValue(null, rev, "REV.nope")).getMessage());
		assertEquals("Type Part Rev has no property nope.", assertThrows(Exception.class, () -> f("X=REV.nope", null)).getMessage());
	}

	@Test
	void expressionRules() throws Exception {
		// Preference keys are the "K_" prefix plus the property name, and each value reads
		// "target=expression". "junk", "=x" and "ITEM.no=y" are expected to be ignored without
		// error. ";-;1" splits on '-' and takes entry 1.
		s.getPreferenceService().setStringValues("K_object_name", "REV.object_desc=REV.object_name;-;1+/+REV.material", "junk", "=x", "ITEM.no=y");
		s.getPreferenceService().setStringValues("K_material", "REV.object_desc=REV.material+!");
		onEdt(() -> {
			Map<String, PrefComponent> map = new HashMap<>();
			for (String c : new String[] { "N=REV.object_name", "M=REV.material", "D=REV.object_desc" })
				map.put(c.substring(2), f(c, null));
			for (PrefComponent p : map.values())
				p.checkLovListener("K_", s, map);
			((iComboBox) map.get("REV.material").getValueComponent()).setSelectedIndex(0);
			// Choosing Steel writes the material display text plus "!" into object_desc.
			assertEquals("Steel!", map.get("REV.object_desc").getValue());
			((iTextField) map.get("REV.object_name").getValueComponent()).setText("Bracket-Big");
			// "Bracket-Big" split on '-' gives entry 1 "Big", followed by "/" and "Steel".
			assertEquals("Big/Steel", map.get("REV.object_desc").getValue());
			// Entry 0 "Bracket", a space, then the current desc "Big/Steel".
			assertEquals("Bracket Big/Steel", PrefComponent.getDisplayValue(map, "REV.object_name;-;0+ +REV.object_desc"));
			((iTextField) map.get("REV.object_name").getValueComponent()).setText("Bracket");
			// "Bracket" has no entry 1, so that piece becomes "".
			assertEquals("/Steel", map.get("REV.object_desc").getValue());
			return null;
		});
	}

	@Test
	void flowNumber() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the
		// connection SqlUtil opens sees the same table.
		String url = "jdbc:h2:mem:pref;DB_CLOSE_DELAY=-1";
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement st = c.createStatement()) {
			st.execute("drop table if exists pitem");
			st.execute("create table pitem(pitem_id varchar(20))");
			// AB001 and AB007 match the prefix AB with a three-digit tail, while ABX9 and ZZ100 do
			// not, so the next number is expected to be AB008.
			st.execute("insert into pitem values ('AB001'), ('AB007'), ('ABX9'), ('ZZ100')");
			// Before the connection preference exists, numbering is expected to throw.
			assertThrows(Exception.class, () -> PrefComponent.assignNewID("AB", "%03d"));
			s.getPreferenceService().setStringValues("Connor_DBConn_Oracle_TC", url, "sa", "");
			assertEquals("AB008", PrefComponent.getDisplayValue(Map.of(), "AB+Item_ID_Suffix_%03d"));
			// No row starts with Q, so numbering begins at 1, which "%02d" turns into "Q01".
			assertEquals("Q01", PrefComponent.getDisplayValue(Map.of(), "Q+Item_ID_Suffix_%02d"));
			assertEquals("", PrefComponent.getDisplayValue(Map.of(), "Item_ID_Suffix_%03d"));
			// A bare "%" with no format adds no suffix, leaving "AB".
			assertEquals("AB", PrefComponent.getDisplayValue(Map.of(), "AB+Item_ID_Suffix_%"));
			assertEquals("AB008", f("ID=ITEM.item_id=AB+Item_ID_Suffix_%03d", rev).getValue());
			ResultSet rs = st.executeQuery("select count(*) from information_schema.sessions");
			rs.next();
			// Only this test's own session remains open, so every lookup closed the connection it
			// opened.
			assertEquals(1, rs.getInt(1));
		}
	}
}
