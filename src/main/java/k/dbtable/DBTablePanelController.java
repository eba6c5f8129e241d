/*
 * Fills a JavaFX table from the dialog controller's SQL. initData makes one column per parsed
 * title and then calls refreshData, whose operation opens a database connection, shows the cover
 * and calls readData. readData collects all rows away from the table and hands them to the JavaFX
 * thread in one batch. Each cell looks up its row's map by its column title.
 */
package k.dbtable;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.util.MessageBox;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.fxml.FXML;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.AnchorPane;

import k.KLocale;
import k.KOperation2;
import k.ui.KFXPanel;
import k.ui.KFXPanelController;
import k.ui.KFXUtil;
import k.util.KUtil;
import k.util.SqlUtil;

public class DBTablePanelController extends KFXPanelController
{
	@FXML
	private TableView<DBTableRow> tableView;
	@FXML
	private AnchorPane cover;

	private DBTableDialog dialog;

	private String sql;

	private String[] dbTitle;

	public void initData(KFXPanel panel) throws Exception
	{
		dialog = (DBTableDialog) panel.getParentDialog();
		sql = dialog.controller.sql;
		dbTitle = dialog.controller.dbTitles;
		final int dbColCnt = KUtil.getLen(dbTitle);
		for (int i = 0; i < dbColCnt; i++)
		{
			final String title = dbTitle[i];
			TableColumn<DBTableRow, String> col = new TableColumn<>(title);
			// Duplicate titles share one map key, so both columns show the value of the later
			// result column.
			col.setCellValueFactory(cellData -> cellData.getValue().data.get(title));
			tableView.getColumns().add(col);
		}
		refreshData();
	}

	public void refreshData() throws Exception
	{
		new KOperation2(AIFUtility.getCurrentApplication(), KLocale.getString("readdata"))
		{
			@Override
			public boolean init() throws Exception
			{
				SqlUtil.getOracleConnection("Connor_DBConn_Oracle_TC");
				setProgressVisible(true);
				return true;
			}

			@Override
			public void execute() throws Exception
			{
				readData();
			}

			@Override
			public void clearCache() throws Exception
			{
				setProgressVisible(false);
				SqlUtil.freeAll();
			}

		}.executeModeless();
	}

	public void readData() throws Exception
	{
		// Table items may only change on the JavaFX thread, so both the clear and the later add
		// are queued with runLater.
		Platform.runLater(() -> tableView.getItems().clear());
		ResultSet rs = SqlUtil.read(sql);
		final int dbColCnt = KUtil.getLen(dbTitle);
		final List<DBTableRow> data = new ArrayList<>();
		while (rs.next())
		{
			DBTableRow row = new DBTableRow();
			for (int i = 0; i < dbColCnt; i++)
			{
				String title = dbTitle[i];
				// Values are taken by position, and JDBC columns start at 1, so title i must match
				// the i-th selected column; SQL NULL gives a null property value.
				String val = rs.getString(i + 1);
				row.data.put(title, new SimpleStringProperty(val));
			}
			data.add(row);
		}
		Platform.runLater(() -> {
			try
			{
				tableView.getItems().addAll(data);
				KFXUtil.autoResizeColumn(tableView);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				MessageBox.post(dialog, e);
			}
		});
		SqlUtil.free();
	}

	/**
	 * Shows or hides the cover pane on the JavaFX thread, then sleeps 10 ms; an interrupted sleep
	 * is printed and ignored.
	 */
	public void setProgressVisible(final boolean visible)
	{
		if (cover != null)
		{
			Platform.runLater(new Runnable()
			{
				public void run()
				{
					cover.setVisible(visible);
				}
			});
			try
			{
				Thread.sleep(10);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

}
