/*
 * Checks the Excel export. exportTableView runs on its own thread because it waits on a file
 * chooser; export finds that chooser from the test thread and approves or cancels it. The written
 * workbook is then read back with POI to check the values, the header style, the column widths and
 * the frozen header row. A second path builds an exporter from a sparse row-to-column map and
 * writes those cells directly.
 */
package k.util;

import static k.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleStringProperty;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import javax.swing.JFileChooser;

import k.ui.KFXUtil;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

public class ExcelExporterTest {

	static TableView<String[]> table() {
		new KFXUtil();
		TableView<String[]> t = new TableView<>();
		for (int i = 0; i < 2; i++) {
			int c = i;
			TableColumn<String[], String> col = new TableColumn<>(i == 0 ? "Code" : "Name");
			col.setCellValueFactory(d -> new SimpleStringProperty(d.getValue()[c]));
			// The preferred widths are 150 for Code and 60 for Name.
			col.setPrefWidth(150 - 90 * i);
			t.getColumns().add(col);
		}
		// The null name of P2 must come out as an empty cell.
		t.getItems().addAll(List.of(new String[] { "P1", "Nut" }, new String[] { "P2", null }, new String[] { "P3", "Pin" }));
		return t;
	}

	static Thread export(File dir, File chosen) throws Exception {
		Thread th = new Thread(() -> {
			try {
				// x.xlsx is only the suggested path; the file picked in the chooser is the one
				// that gets written.
				ExcelExporter.exportTableView(table(), new File(dir, "x.xlsx").getPath(), "Parts", null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		th.start();
		// Waits for any window that holds a JFileChooser, then uses that chooser.
		JFileChooser fc = find(waitWindow(w -> find(w, JFileChooser.class, c -> true) != null), JFileChooser.class, c -> true);
		onEdt(() -> {
			if (chosen == null)
				fc.cancelSelection();
			else {
				fc.setSelectedFile(chosen);
				fc.approveSelection();
			}
			return null;
		});
		return th;
	}

	@Test
	void exportsTableView() throws Exception {
		File dir = Files.createTempDirectory("xls").toFile(), f = new File(dir, "out.xlsx");
		Thread th = export(dir, f);
		// After writing, the exporter asks whether to open the file; the test answers No.
		assertEquals("Export finished. Open the file?", answer("No"));
		th.join(10000);
		try (XSSFWorkbook wb = new XSSFWorkbook(f)) {
			XSSFSheet s = wb.getSheet("Parts");
			String[] want = { "Code", "Name", "P1", "Nut", "P2", "", "P3", "Pin" };
			for (int i = 0; i < want.length; i++) {
				// want holds two values per row, so index i maps to row i / 2 and column i % 2.
				XSSFCell c = s.getRow(i / 2).getCell(i % 2);
				assertEquals(want[i], c.getStringCellValue());
				XSSFCellStyle st = c.getCellStyle();
				XSSFColor fill = st.getFillForegroundXSSFColor();
				assertEquals(i < 2, st.getFont().getBold());
				// Only the header row gets bold text and a solid grey fill.
				assertEquals(i < 2 ? "FFE3E3E3 SOLID_FOREGROUND" : "null NO_FILL", (fill == null ? null : fill.getARGBHex()) + " " + st.getFillPattern());
			}
			// Widths are in 1/256 of a character: 17 characters for the 150 column and 8 for the
			// 60 one.
			assertEquals(17 * 256, s.getColumnWidth(0));
			assertEquals(8 * 256, s.getColumnWidth(1));
			assertTrue(s.getPaneInformation().isFreezePane());
			// The freeze splits after row 1, which keeps the header in view.
			assertEquals(1, s.getPaneInformation().getHorizontalSplitPosition());
		}
		assertFalse(new File(dir, "x.xlsx").exists());
	}

	@Test
	void cancelWritesNothing() throws Exception {
		File dir = Files.createTempDirectory("xls").toFile();
		export(dir, null).join(10000);
		assertEquals(0, dir.list().length);
	}

	@Test
	void exportsCellsSkippingEmptyRows() throws Exception {
		File f = File.createTempFile("xls", ".xlsx");
		// Keys are row indexes, then column indexes; row 1 is present but empty, and row 2 is
		// absent.
		LinkedHashMap<Integer, LinkedHashMap<Integer, ExcelExporter.Data>> data = new LinkedHashMap<>();
		data.put(0, new LinkedHashMap<>(Map.of(2, new ExcelExporter.Data("a", null))));
		data.put(1, new LinkedHashMap<>());
		data.put(3, new LinkedHashMap<>(Map.of(0, new ExcelExporter.Data("b", null))));
		assertEquals(f, new ExcelExporter(null, null, data, null, f.getPath(), "S", false, false, 0).export());
		try (XSSFWorkbook wb = new XSSFWorkbook(f)) {
			XSSFSheet s = wb.getSheet("S");
			assertEquals("a", s.getRow(0).getCell(2).getStringCellValue());
			assertEquals("b", s.getRow(3).getCell(0).getStringCellValue());
			// An empty row map creates no sheet row, so only rows 0 and 3 exist.
			assertNull(s.getRow(1));
			assertEquals(2, s.getPhysicalNumberOfRows());
		}
		// With no data, export returns null and writes no file.
		assertNull(new ExcelExporter(null, null, new LinkedHashMap<>(), null, f.getPath() + "2", "S", false, false, 0).export());
		assertFalse(new File(f.getPath() + "2").exists());
	}
}
