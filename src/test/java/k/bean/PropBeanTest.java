/*
 * Tests PropBean and TablePropBean, which bind form properties to JavaFX controls. Each test
 * builds a form through form() and binds controls on the FX thread. It then edits the controls or
 * the form and checks what was loaded, the modified flags, the values saved back, and the
 * read-write switches. The static block starts the FX runtime before any control exists.
 */
package k.bean;

import static k.TestHost.onFx;
import static org.junit.jupiter.api.Assertions.*;

import com.teamcenter.rac.kernel.*;
import com.teamcenter.soa.client.model.LovValue;
import java.time.LocalDate;
import java.util.*;
import javafx.scene.control.*;
import k.bean.TablePropBean.TableRow;
import k.ui.KFXUtil;
import k.util.KUtil;
import org.junit.jupiter.api.Test;

class PropBeanTest {
	static {
		// Controls can only be built once the FX runtime is running. The constructor ignores an
		// already-started runtime, so this is harmless when repeated.
		new KFXUtil();
	}
	TCComponentForm f;
	/**
	 * Converted in the system zone, so it round-trips with the LocalDate that the DatePicker
	 * holds.
	 */
	Date day = KUtil.localDateToDate(LocalDate.of(2024, 5, 6));
	TextField name, rel;
	ComboBox<KLovValue> grade;
	DatePicker date;
	ListView<String> tags;
	Label ll;
	PropBean bName, bGrade, bDay, bTags;

	Object v(String p) throws Exception {
		return f.getTCProperty(p).getPropertyValue();
	}

	/**
	 * Each call makes a new session and form. tags and qty are always set, with lengths 3 and 1.
	 * filled=false leaves name, grade and day unset to test empty loads.
	 */
	void form(boolean filled) throws Exception {
		TCSession s = new TCSession();
		KUtil.session = s;
		// "code=text" entries. The label ll is expected to show the text for the selected code,
		// such as "Beta" for B.
		s.getPreferenceService().setStringValues("SF6_LL_Grades", "A=Alpha", "B=Beta");
		TCComponentListOfValues lov = new TCComponentListOfValues(s, "Grades", new LovValue("A", "Grade A"), new LovValue("B", "Grade B"));
		new TCComponentType(s, "F", "F", new TCPropertyDescriptor("name", "Name", false, null),
				new TCPropertyDescriptor("grade", "Grade", false, lov), new TCPropertyDescriptor("day", "Day", false, null),
				new TCPropertyDescriptor("tags", "Tags", true, null), new TCPropertyDescriptor("qty", "Qty", true, null));
		f = new TCComponentForm(s, "F");
		f.set("tags", new String[] { "x", "y", "z" });
		f.set("qty", new String[] { "1" });
		if (filled) {
			f.set("name", "Bolt");
			f.set("grade", "B");
			f.set("day", day);
		}
		onFx(() -> {
			name = new TextField();
			rel = new TextField();
			grade = new ComboBox<>();
			date = new DatePicker();
			tags = new ListView<>();
			ll = new Label();
			bName = new PropBean(f, "name", name, null, null, null, null);
			bGrade = new PropBean(f, "grade", grade, rel, null, ll, Map.of("A", "ra", "B", "rb"), null, false);
			bDay = new PropBean(f, "day", date, null, null, null, null);
			return bTags = new PropBean(f, "tags", tags, null, null, null, null);
		});
	}

	boolean modified() throws Exception {
		return bName.isModified() || bGrade.isModified() || bDay.isModified() || bTags.isModified();
	}

	void saveAll() throws Exception {
		for (PropBean b : List.of(bName, bGrade, bDay, bTags))
			b.save();
	}

	@Test
	void bindsEachControlAndSaves() throws Exception {
		form(true);
		onFx(() -> {
			assertEquals("Bolt", name.getText());
			// The combo starts with a blank entry before the LOV display texts.
			assertEquals("[, Grade A, Grade B]", grade.getItems().toString());
			assertEquals("Grade B", grade.getValue().toString());
			assertEquals("Beta", ll.getText());
			assertEquals("rb", rel.getText());
			assertEquals(LocalDate.of(2024, 5, 6), date.getValue());
			assertEquals(List.of("x", "y", "z"), tags.getItems());
			assertFalse(modified());
			name.setText("Nut");
			grade.getSelectionModel().select(1);
			assertEquals("Alpha", ll.getText());
			assertEquals("ra", rel.getText());
			date.setValue(LocalDate.of(2025, 1, 2));
			tags.getItems().add("w");
			// Every bound control change is expected to mark its bean modified.
			assertTrue(bName.isModified() && bGrade.isModified() && bDay.isModified() && bTags.isModified());
			saveAll();
			return null;
		});
		assertEquals("Nut", v("name"));
		assertEquals("A", v("grade"));
		assertEquals(KUtil.localDateToDate(LocalDate.of(2025, 1, 2)), v("day"));
		assertArrayEquals(new String[] { "x", "y", "z", "w" }, (String[]) v("tags"));
		// Saving is expected to reset every modified flag.
		assertFalse(onFx(this::modified));
	}

	@Test
	void savesOnlyChangesAndUpdates() throws Exception {
		form(true);
		Object n = v("name"), t = v("tags");
		onFx(() -> {
			grade.getSelectionModel().select(0);
			assertEquals("", ll.getText());
			assertEquals("", rel.getText());
			// The blank entry gives "" as input, and "" rather than null is saved.
			assertEquals("", bGrade.getInputValue());
			saveAll();
			return null;
		});
		assertEquals("", v("grade"));
		// assertSame shows that saveAll left the unchanged properties untouched and wrote no new
		// value for them.
		assertSame(n, v("name"));
		assertSame(day, v("day"));
		assertSame(t, v("tags"));
		f.set("name", "Elsewhere");
		f.set("grade", "A");
		f.set("tags", new String[] { "q" });
		for (PropBean b : List.of(bName, bGrade, bTags))
			b.update();
		onFx(() -> {
			assertEquals("Elsewhere", name.getText());
			assertEquals("Alpha", ll.getText());
			assertEquals(List.of("q"), tags.getItems());
			return null;
		});
		f.set("grade", "Q");
		bGrade.update();
		// A code that is not in the LOV selects the blank entry at index 0.
		assertEquals(0, onFx(() -> grade.getSelectionModel().getSelectedIndex()));
		// With an unfilled form, controls load empty and report no change, and saving keeps the
		// properties null rather than "".
		form(false);
		onFx(() -> {
			assertEquals("", name.getText());
			assertNull(grade.getValue());
			assertNull(date.getValue());
			assertFalse(modified());
			saveAll();
			return null;
		});
		assertNull(v("name"));
		assertNull(v("grade"));
		assertNull(v("day"));
	}

	@Test
	void readWriteLocks() throws Exception {
		form(true);
		CheckBox extra = onFx(CheckBox::new);
		onFx(() -> {
			PropBean ro = new PropBean(f, "grade", new ComboBox<KLovValue>(), extra, null, null, null, true);
			bName.setReadWrite(false);
			bGrade.setReadWrite(false);
			bTags.setReadWrite(false);
			ro.setReadWrite(true);
			// setReadWrite(false) leaves a text field enabled but not editable, disables the combo
			// and leaves the list enabled. The bean built with true keeps its extra control
			// disabled while rel stays enabled.
			assertTrue(!name.isEditable() && !name.isDisabled() && grade.isDisabled() && !tags.isDisabled());
			assertTrue(!rel.isDisabled() && extra.isDisabled());
			bName.setReadWrite(true);
			bGrade.setReadWrite(true);
			assertTrue(name.isEditable() && !grade.isDisabled());
			bName.setReadWriteDisable(false);
			bTags.setReadWriteDisable(false);
			bDay.setReadWriteDisable(false);
			// setReadWriteDisable(false) disables every control, and also makes the text field
			// non-editable.
			assertTrue(!name.isEditable() && name.isDisabled() && tags.isDisabled() && date.isDisabled());
			bName.setReadWriteDisable(true);
			bDay.setReadWriteDisable(true);
			// Passing true re-enables the date picker, but the text field is expected to stay
			// disabled while becoming editable again.
			assertTrue(name.isEditable() && name.isDisabled() && !date.isDisabled());
			ro.setReadWriteDisable(true);
			assertTrue(extra.isDisabled());
			return null;
		});
	}

	@Test
	void tableEditsArrays() throws Exception {
		form(true);
		TableView<TableRow> tv = onFx(TableView::new);
		// One row per index of the longest array: tags has 3 and qty only 1, so qty is padded with
		// "".
		TablePropBean tb = onFx(() -> new TablePropBean(f, new String[] { "tags", "qty" }, tv));
		List<TableRow> rows = tv.getItems();
		Object t = v("tags");
		onFx(() -> {
			assertEquals(3, rows.size());
			assertArrayEquals(new String[] { "1", "", "" }, tb.getInputValue().get("qty"));
			rows.get(2).propMap.get("qty").set("9");
			tb.save();
			return null;
		});
		// Saving writes a new tags array even though its contents did not change.
		assertNotSame(t, v("tags"));
		assertArrayEquals(new String[] { "x", "y", "z" }, (String[]) v("tags"));
		assertArrayEquals(new String[] { "1", "", "9" }, (String[]) v("qty"));
		onFx(() -> {
			tb.addRow();
			tv.getSelectionModel().select(0);
			// addRow appends a blank row, and removing row 0 leaves y, z and the blank row.
			tb.removeSelectedRow();
			assertEquals(3, rows.size());
			tb.save();
			return null;
		});
		assertArrayEquals(new String[] { "y", "z", "" }, (String[]) v("tags"));
		assertArrayEquals(new String[] { "", "9", "" }, (String[]) v("qty"));
		f.set("tags", new String[] { "30" });
		f.set("qty", new String[] { "Washer" });
		// update rebuilds the rows from the form, giving one row, and clears the modified state.
		tb.update();
		onFx(() -> {
			assertEquals(1, rows.size());
			assertEquals(List.of("30", "Washer"), List.of(rows.get(0).propMap.get("tags").get(), rows.get(0).propMap.get("qty").get()));
			assertFalse(tb.isModified());
			tb.setReadWriteDisable(false);
			// Disabling also makes the table non-editable, and passing true restores both.
			assertTrue(tv.isDisabled() && !tv.isEditable());
			tb.setReadWriteDisable(true);
			assertTrue(!tv.isDisabled() && tv.isEditable());
			return null;
		});
	}
}
