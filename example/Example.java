// Example: plays the host client's part with the stand-in in stubs/ and an H2 database, then opens
// the edit dialog on a part revision, or, given the argument "sql", the SQL table dialog.
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemRevisionType;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.soa.client.model.LovValue;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import k.KDialog;
import k.dbtable.DBTableDialog;
import k.dbtable.DBTableDialogController;
import k.edititem.EditItemDialog;
import k.edititem.EditItemDialogController;

/**
 * Builds a small Part model in memory, stores the dialog settings as preferences, then opens one
 * dialog on the revision.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		TCSession session = new TCSession();
		session.setUser(new TCComponentUser(session, "jdoe", "John Doe"));
		TCComponentListOfValues materials = new TCComponentListOfValues(session, "Materials",
				new LovValue("ST", "Steel"), new LovValue("AL", "Aluminium"));
		// The material descriptor carries the Materials list of values, while object_name is a
		// plain property.
		TCComponentItemRevisionType revType = new TCComponentItemRevisionType(session, "PartRevision", "Part Revision",
				new TCPropertyDescriptor("object_name", "Name", false, null),
				new TCPropertyDescriptor("material", "Material", false, materials));
		new TCComponentItemType(session, "Part", "Part", revType, new TCPropertyDescriptor("item_id", "ID", false, null));
		// The master form types are named "<type>Master", the first spelling
		// PrefComponent.getConfigPropDesc tries for ITEMMASTER and REVMASTER.
		new TCComponentType(session, "PartMaster", "Part Master", new TCPropertyDescriptor("supplier", "Supplier", false, null));
		new TCComponentType(session, "PartRevisionMaster", "Part Revision Master",
				new TCPropertyDescriptor("weight", "Weight", false, null), new TCPropertyDescriptor("maker", "Maker", false, null));

		TCComponentItem item = new TCComponentItem(session, "Part");
		item.set("item_id", "P-1001");
		TCComponentForm itemMaster = new TCComponentForm(session, "PartMaster");
		// This relation name and the one on the revision below are the names
		// PrefComponent.getConfigPropValue follows for ITEMMASTER and REVMASTER.
		item.set("IMAN_master_form", itemMaster);
		TCComponentItemRevision rev = new TCComponentItemRevision(session, "PartRevision", item);
		rev.set("object_name", "Bracket");
		// Holds "ST", as given to the Steel entry, not the text "Steel"; PrefComponent.setValue
		// finds combo entries by stored value.
		rev.set("material", "ST");
		TCComponentForm revMaster = new TCComponentForm(session, "PartRevisionMaster");
		revMaster.set("weight", "12");
		rev.set("IMAN_master_form_rev", revMaster);

		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after this connection closes, so
		// later connections to the same URL still find the part table.
		String url = "jdbc:h2:mem:example;DB_CLOSE_DELAY=-1";
		try (Connection conn = DriverManager.getConnection(url, "sa", ""); Statement st = conn.createStatement()) {
			st.execute("create table part (code varchar(20), name varchar(50), descr varchar(100))");
			st.execute("insert into part values ('P-1001', 'Bracket', 'Steel bracket for the frame'),"
					+ " ('P-1002', 'Bolt', 'M8 bolt'), ('P-1003', 'Washer', 'Flat washer, 8 mm')");
		}
		// The query goes into a temporary file wrapped as a Text dataset; deleteOnExit removes the
		// file when the JVM ends, including through System.exit.
		File sqlFile = File.createTempFile("parts", ".sql");
		sqlFile.deleteOnExit();
		Files.writeString(sqlFile.toPath(), "-- all parts\nselect t.code, t.name part_name, concat(t.code, ' ', t.descr) label from part t");
		TCComponentDataset dataset = new TCComponentDataset(session, "Text", sqlFile);

		TCPreferenceService prefs = session.getPreferenceService();
		prefs.setStringValues("Connor_DBConn_Oracle_TC", url, "sa", "");
		// Holds only the dataset's uid; the same preference name is handed to
		// DBTableDialogController below.
		prefs.setStringValues("K_PartSql", dataset.getUid());
		// The name is the "K_EditItem_" prefix given to EditItemDialogController followed by the
		// revision type name. Field entries use PrefComponent's Title=LOCATION.prop form, where a
		// leading '*' marks a field required and '#' read-only.
		prefs.setStringValues("K_EditItem_PartRevision", "#TITLE=Edit part", "#SIZE=900,360", "#COLUME=3", "--Basic--",
				"*Name=REV.object_name", "#ID=ITEM.item_id", "Material=REV.material", "--Details--",
				"Weight=REVMASTER.weight", "Supplier=ITEMMASTER.supplier", "Maker=REVMASTER.maker");
		prefs.setStringValues("K_EditItem_PartRevision_plus", "NUMBER=Weight", "SELECT=Supplier;Maker");

		AbstractAIFApplication app = new AbstractAIFApplication(session) {
		};
		app.setTargetComponent(rev);
		// The dialog is built and shown on the Swing event thread; main returns right after
		// queuing it.
		SwingUtilities.invokeLater(() -> {
			// Only a first argument equal to "sql" picks the table dialog; no argument or any
			// other gives the edit dialog.
			KDialog dialog = args.length > 0 && "sql".equals(args[0])
					? new DBTableDialog(new DBTableDialogController(app, "K_PartSql"))
					: new EditItemDialog(new EditItemDialogController(app, "K_EditItem_"));
			dialog.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					// Runs once the dialog is disposed, printing the values now held by the
					// revision and both master forms.
					try {
						System.out.println("Saved: name=" + rev.getProperty("object_name") + ", material=" + rev.getProperty("material")
								+ ", weight=" + revMaster.getProperty("weight") + ", maker=" + revMaster.getProperty("maker")
								+ ", supplier=" + itemMaster.getProperty("supplier"));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// Sits after the catch, so the program ends even when reading a property
					// failed.
					System.exit(0);
				}
			});
			// Builds nothing if the controller's init returns false.
			dialog.run();
		});
	}
}
