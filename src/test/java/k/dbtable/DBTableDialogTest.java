/*
 * Runs the database table dialog against an in-memory H2 database. app seeds table p, writes the
 * given SQL into a temporary file and wraps that file in a Text dataset whose uid goes into
 * preference P. It also stores the connection URL, user and password in the connection preference.
 * One test reads the rendered JavaFX table once loading ends, one checks the column titles the
 * controller parses from the select list, and one checks that a missing preference or a file
 * without a query gives only a message.
 */
package k.dbtable;

import static k.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.util.List;
import java.util.stream.Collectors;

import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class DBTableDialogTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
	 * the rows seeded here are still there when the controller opens its own connection.
	 */
	static final String URL = "jdbc:h2:mem:table;DB_CLOSE_DELAY=-1";

	AbstractAIFApplication app(String sql) throws Exception {
		try (var st = DriverManager.getConnection(URL, "sa", "").createStatement()) {
			// "if not exists" and merge on the primary key let app run once per test without
			// duplicate-key errors, leaving the same three rows each time.
			st.execute("create table if not exists p (code varchar(9) primary key, name varchar(9), descr varchar(40))");
			st.execute("merge into p values ('P1', 'Nut', 'Small nut'), ('P2', 'Bolt', 'Long steel bolt'), ('P3', 'Pin', 'Pin')");
		}
		TCSession s = new TCSession();
		File f = File.createTempFile("sql", null);
		f.deleteOnExit();
		Files.writeString(f.toPath(), sql);
		s.getPreferenceService().setStringValues("Connor_DBConn_Oracle_TC", URL, "sa", "");
		s.getPreferenceService().setStringValues("P", new TCComponentDataset(s, "Text", f).getUid());
		return new AbstractAIFApplication(s) {
		};
	}

	@Test
	void showsRowsOfTheSelect() throws Exception {
		// A comment line comes before the query; t.code has no alias and keeps its text as its
		// title, while part and label come from their aliases.
		AbstractAIFApplication app = app("-- parts\nselect t.code, t.name part, concat(t.code, '-', t.descr) label from p t order by 1");
		onEdt(() -> {
			new DBTableDialog(new DBTableDialogController(app, "P")).run();
			return null;
		});
		Window w = waitWindow(x -> x instanceof DBTableDialog);
		try {
			Scene sc = find(w, JFXPanel.class, p -> true).getScene();
			TableView<?> tv = (TableView<?>) sc.lookup("#tableView");
			// Polls at most 200 times at 50 ms, about ten seconds, until all three rows are in and
			// the cover node is hidden.
			for (int i = 0; i < 200 && onFx(() -> tv.getItems().size() < 3 || sc.lookup("#cover").isVisible()); i++)
				Thread.sleep(50);
			assertFalse(sc.lookup("#cover").isVisible());
			List<String> got = onFx(() -> {
				List<String> r = tv.getColumns().stream().map(TableColumn::getText).collect(Collectors.toList());
				for (int i = 0; i < tv.getItems().size(); i++)
					for (TableColumn<?, ?> c : tv.getColumns())
						r.add(String.valueOf(c.getCellData(i)));
				return r;
			});
			// The titles come first, then each row's cells in column order.
			assertEquals(List.of("t.code", "part", "label", "P1", "Nut", "P1-Small nut", "P2", "Bolt", "P2-Long steel bolt", "P3", "Pin", "P3-Pin"), got);
			// The label values are the longest, so the label column's preferred width must exceed
			// the code column's by more than 40.
			assertTrue(onFx(() -> tv.getColumns().get(2).getPrefWidth() > tv.getColumns().get(0).getPrefWidth() + 40));
		} finally {
			// The window is disposed on the event thread even when an assertion above fails.
			onEdt(() -> {
				w.dispose();
				return null;
			});
		}
	}

	@Test
	void parsesTitles() throws Exception {
		// Covers a tab before an upper-case SELECT, an alias after two spaces, commas inside
		// count(...), a subquery with its own from, and a FROM on a new line that ends the list.
		DBTableDialogController c = new DBTableDialogController(app("-- tops\n\tSELECT t.name, x  y, count(a, b) cnt,"
				+ " (select max(b) from u) m,coalesce(upper(a), 'x') u\nFROM t"), "P");
		assertTrue(c.init());
		assertArrayEquals(new String[] { "t.name", "y", "cnt", "m", "u" }, c.dbTitles);
		// Neither the comment line nor the leading tab is kept in sql.
		assertTrue(c.sql.startsWith("SELECT t.name"));
		// Names that hold "from" inside a word must not be taken for the FROM keyword.
		c = new DBTableDialogController(app("select a.fromdate, valid_from,b from_x, c from t"), "P");
		assertTrue(c.init());
		assertArrayEquals(new String[] { "a.fromdate", "valid_from", "from_x", "c" }, c.dbTitles);
	}

	@Test
	void errorsShowNoDialog() throws Exception {
		AbstractAIFApplication app = app("-- no query here");
		// Each pair gives a preference name and the message expected for it: Missing is never set,
		// and P names a file that holds only a comment line.
		for (String[] t : new String[][] { { "Missing", "Preference Missing is not set or not valid." }, { "P", "Sql Error: P" } }) {
			SwingUtilities.invokeLater(() -> new DBTableDialog(new DBTableDialogController(app, t[0])).run());
			assertEquals(t[1], answer("OK"));
			assertFalse(onEdt(() -> List.of(Window.getWindows()).stream().anyMatch(w -> w instanceof DBTableDialog && w.isShowing())));
		}
	}
}
