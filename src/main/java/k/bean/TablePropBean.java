/*
 * Binds several array properties of a form to one TableView, with row i holding element i of each
 * property. The constructor looks up every property and initControl builds one TableRow per index,
 * each row holding a StringProperty per property name. getInputValue reads the rows back column by
 * column, isModified compares them with the stored arrays, and save writes all columns when any
 * differ. update rebuilds the rows from the form on the JavaFX thread, while addRow and
 * removeSelectedRow edit rows in place.
 */
package k.bean;

import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCProperty;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;
import javafx.scene.control.TableView;

import k.util.KUtil;

public class TablePropBean {
  /**
   * The property for each name, replaced by update.
   */
  private Map<String, TCProperty> tcProps = new HashMap<>();

  private String[] propNames;

  protected TCComponentForm form;

  public String[] getPropNames(){
    return this.propNames;
  }

  /**
   * One table row; each row built in this class has an entry for every property name.
   */
  public static class TableRow {
    public Map<String, StringProperty> propMap;

    public TableRow() {
      this.propMap = new HashMap<>();
    }
  }

  private TableView<TableRow> tableView;

  /**
   * Throws when no names are given or any name is missing from the form's type.
   */
  public TablePropBean(TCComponentForm form, String[] propNames, TableView<TableRow> tableView) throws Exception {
    if (KUtil.getLen(propNames) == 0) {
      throw new Exception("Property name can not be null or empty");
    }
    this.form = form;
    this.propNames = propNames;
    for (String propName : propNames) {
      TCProperty tcProp = form.getTCProperty(propName);
      if (tcProp == null) {
        throw new Exception(
            "Property \"" + propName + "\" is not defined in type \"" + form.getDisplayType() + "\"");
      }
      this.tcProps.put(propName, tcProp);
    }

    this.tableView = tableView;
    initControl();
  }

  /**
   * Once any column differs, every property is written, including unchanged ones.
   */
  public void save() throws Exception {
    if (!isModified())
      return;
    Map<String, String[]> input = getInputValue();
    for (String propName : this.propNames) {
      System.out.println(">> Save [" + propName + "]: " + Arrays.toString(input.get(propName)));
      this.tcProps.get(propName).setStringValueArray(input.get(propName));
    }
  }

  public Map<String, String[]> getInputValue() throws Exception {
    Map<String, String[]> res = new HashMap<>();

    // Row i of the table supplies element i of each property's array, in table order.
    TableRow[] rows = this.tableView.getItems().toArray(new TableRow[0]);
    int rowCnt = KUtil.getLen(rows);
    for (String propName : this.propNames) {
      String[] newValue = new String[rowCnt];
      for (int row = 0; row < rowCnt; row++) {
        // getValueSafe turns a null cell into "".
        newValue[row] = rows[row].propMap.get(propName).getValueSafe();
      }
      res.put(propName, newValue);
    }

    return res;
  }

  public boolean isModified() throws Exception {
    TableRow[] rows = this.tableView.getItems().toArray(new TableRow[0]);
    int rowCnt = KUtil.getLen(rows);
    for (String propName : this.propNames) {
      String[] oldValue = this.tcProps.get(propName).getStringArrayValue();
      String[] newValue = new String[rowCnt];
      for (int row = 0; row < rowCnt; row++) {
        // This reads raw values with getValue, so a null cell here is compared as null.
        newValue[row] = rows[row].propMap.get(propName).getValue();
      }
      // The check stops at the first property whose column differs.
      if (!Arrays.equals(newValue, oldValue)) {
        return true;
      }
    }
    return false;
  }

  private void initControl() throws Exception {
    Map<String, String[]> values = new HashMap<>();
    int rowCnt = 0;
    for (String propName : this.propNames) {
      String[] val = this.tcProps.get(propName).getStringArrayValue();
      values.put(propName, val);
      // The row count is the longest stored array; with lengths 3 and 1 there are 3 rows, and
      // indexes past a shorter array's end are filled through KUtil.getValueInArray.
      rowCnt = Math.max(rowCnt, KUtil.getLen(val));
    }

    for (int i = 0; i < rowCnt; i++) {
      TableRow bean = new TableRow();
      for (String propName : this.propNames) {
        bean.propMap.put(propName, new SimpleStringProperty(KUtil.getValueInArray(values.get(propName), i)));
      }
      this.tableView.getItems().add(bean);
    }
  }

  /**
   * The new row gets "" in every column and is appended at the end.
   */
  public void addRow() throws Exception {
    TableRow bean = new TableRow();
    for (String propName : this.propNames) {
      bean.propMap.put(propName, new SimpleStringProperty(""));
    }

    this.tableView.getItems().add(bean);
  }

  public void removeSelectedRow() throws Exception {
    ObservableList<TableRow> selected = this.tableView.getSelectionModel().getSelectedItems();
    // Every selected row is removed at once.
    if ((selected != null) && (selected.size() > 0))
      this.tableView.getItems().removeAll(selected);
  }

  /**
   * Re-reads each property from the form and rebuilds the rows from it on the JavaFX application
   * thread. Errors are printed, not thrown.
   */
  public void update() {
    try {
      for (String propName : this.propNames) {
        this.tcProps.put(propName, this.form.getTCProperty(propName));
      }
      Platform.runLater(new Runnable() {
        public void run() {
          try {
            // Rows are cleared first because initControl only appends.
            TablePropBean.this.tableView.getItems().clear();
            initControl();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Only editability changes; the table stays enabled.
   */
  public void setReadWrite(boolean b) {
    this.tableView.setEditable(b);
  }

  /**
   * false makes the table neither editable nor enabled; true makes it both.
   */
  public void setReadWriteDisable(boolean b) {
    this.tableView.setEditable(b);
    this.tableView.setDisable(!b);
  }
}
