/*
 * Binds one property of a TCComponentForm to a JavaFX control. The constructor looks up the
 * TCProperty and its LOV, then initControl fills the control from the stored value according to
 * the control's type: ListView for array values, ComboBox built from the LOV, text input, or
 * DatePicker. getInputValue reads the control back into a value shaped for the property,
 * isModified compares it with the stored value, and save writes it only when they differ. update
 * re-reads the property and pushes a differing value into the control on the JavaFX thread, using
 * lovMap to find the matching ComboBox item. The readonly flag overrides both read/write toggles.
 */
package k.bean;

import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.soa.client.model.LovValue;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Control;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.Tooltip;

import k.ui.KFXUtil;
import k.util.KUtil;

public class PropBean {

  static {
    new KFXUtil();
  }
  /**
   * propControl holds the value; additionalControl is optional, filled from relateMap on ComboBox
   * selection or disabled together with propControl.
   */
  private Control propControl, additionalControl;

  /**
   * relateMap maps a selected LOV real value, as a string, to the text put in additionalControl;
   * toolTipMap maps a property name to tooltip text in which '_' becomes a line break.
   */
  private Map<String, String> relateMap, toolTipMap;

  private TCProperty tcProp;

  private TCComponentListOfValues lov;

  /**
   * Maps each LOV real value to the ComboBox item built for it, so update can select the item for
   * a stored value; filled only when propControl is a ComboBox.
   */
  private Map<Object, KLovValue> lovMap = new HashMap<>();

  private String propName;

  private TCComponentForm form;

  private Label label;

  /**
   * When true, both setReadWrite methods ignore their argument and lock the controls.
   */
  private boolean readonly;

  /**
   * Shows text looked up from a preference for the selected LOV value; may be null.
   */
  private Label additionalLabel;

  public String getPropName() {
    return this.propName;
  }

  /**
   * Delegates with readonly set to false.
   */
  public PropBean(TCComponentForm form, String propName, Control propControl, Control additionalControl, Label label,
      Map<String, String> relateMap, Map<String, String> toolTipMap) throws Exception {
    this(form, propName, propControl, additionalControl, label, relateMap, toolTipMap, false);
  }

  /**
   * Delegates with no additional label.
   */
  public PropBean(TCComponentForm form, String propName, Control propControl, Control additionalControl, Label label,
      Map<String, String> relateMap, Map<String, String> toolTipMap, boolean readonly) throws Exception {
    this(form, propName, propControl, additionalControl, label, null, relateMap, toolTipMap, readonly);
  }

  /**
   * Throws on an empty name or a property the form's type lacks; initControl runs last because it
   * reads every field set here.
   */
  public PropBean(TCComponentForm form, String propName, Control propControl, Control additionalControl, Label label,
      Label additionalLabel, Map<String, String> relateMap, Map<String, String> toolTipMap, boolean readonly)
      throws Exception {
    if (KUtil.isEmpty(propName)) {
      throw new Exception("Property name can not be null or empty");
    }
    this.form = form;
    this.propName = propName;
    this.tcProp = form.getTCProperty(propName);
    if (this.tcProp == null) {
      throw new Exception(
          "Property \"" + propName + "\" is not defined in type \"" + form.getDisplayType() + "\"");
    }
    this.lov = this.tcProp.getLOV();
    this.propControl = propControl;
    this.additionalControl = additionalControl;
    this.label = label;
    this.additionalLabel = additionalLabel;
    this.relateMap = relateMap;
    this.toolTipMap = toolTipMap;
    this.readonly = readonly;
    initControl();
  }

  /**
   * Nothing is written when the control still matches the stored value; a String[] goes through
   * setStringValueArray, any other value through setPropertyData.
   */
  public void save() throws Exception {
    if (!isModified())
      return;
    Object input = getInputValue();
    if (input instanceof String[]) {
      System.out.println(">> Save [" + this.propName + "]: " + Arrays.toString((String[]) input));
      this.tcProp.setStringValueArray((String[]) input);
    } else {
      System.out.println(">> Save [" + this.propName + "]: " + input);
      this.tcProp.setPropertyData(input);
    }
  }

  /**
   * The result depends on the control type: a ComboBox gives the real value as a string, or "" for
   * no selection or the blank first item; a DatePicker value is converted by KUtil; a ListView
   * gives a copy of its items, an empty array if it has none; any other control gives null.
   */
  public Object getInputValue() throws Exception {
    if (this.propControl instanceof ComboBox) {
      KLovValue lov = (KLovValue) ((ComboBox) this.propControl).getSelectionModel().getSelectedItem();

      return lov == null || lov.getRealValue() == null ? "" : lov.getRealValue().toString();
    }

    if (this.propControl instanceof TextInputControl) {
      return ((TextInputControl) this.propControl).getText();
    }

    if (this.propControl instanceof DatePicker) {
      return KUtil.localDateToDate(((DatePicker) this.propControl).getValue());
    }
    if (this.propControl instanceof ListView) {
      ObservableList<String> items = ((ListView) this.propControl).getItems();
      int cnt = items == null ? 0 : items.size();
      String[] resList = new String[cnt];
      for (int i = 0; i < cnt; i++)
        resList[i] = items.get(i);
      return resList;
    }
    return null;
  }

  public boolean isModified() throws Exception {
    // Array properties are compared element by element, which requires getInputValue to return a
    // String[] for them.
    if (this.tcProp.getDescriptor().isArray()) {
      String[] oldValue = this.tcProp.getStringArrayValue();
      return !Arrays.equals(oldValue, (String[]) getInputValue());
    }
    Object oldValue = this.tcProp.getPropertyValue();
    Object inputValue = getInputValue();
    // A stored null counts as unchanged when the input is null or "", so an empty text field on an
    // unset property is not saved.
    return oldValue == null ? (inputValue != null) && (!"".equals(inputValue)) : !oldValue.equals(inputValue);
  }

  private void initControl() throws Exception {
    // One Tooltip is shared by the label and both controls, and is set only when a label exists.
    if ((this.label != null) && (this.toolTipMap != null) && (this.toolTipMap.containsKey(this.propName))) {
      Tooltip tooltip = new Tooltip(this.toolTipMap.get(this.propName).replace('_', '\n'));
      this.label.setTooltip(tooltip);
      if (this.propControl != null)
        this.propControl.setTooltip(tooltip);
      if (this.additionalControl != null)
        this.additionalControl.setTooltip(tooltip);
    }
    // A ListView gets the stored array appended to whatever items it already has.
    if (this.propControl instanceof ListView) {
      String[] oldValue = this.tcProp.getStringArrayValue();
      if (oldValue != null) {
        ObservableList<String> items = ((ListView) this.propControl).getItems();
        for (String item : oldValue) {
          items.add(item);
        }
      }
    } else {
      Object oldValue = this.tcProp.getPropertyValue();
      if (this.propControl instanceof ComboBox) {

        System.out.println("Load LOV for Property: " + this.tcProp.getPropertyName());
        // A ComboBox cannot be filled without an LOV, so the constructor fails instead.
        if (this.lov == null) {
          throw new Exception("LOV is not defined in property \"" + this.tcProp.getPropertyDisplayName() + "\"");
        }

        // The label listener is added before initRelatedComboBox selects the initial item, so that
        // first selection also sets the label text.
        addAdditionalLabelListener(this.lov, (ComboBox) this.propControl, this.additionalLabel);

        initRelatedComboBox(this.lov, (ComboBox) this.propControl, this.additionalControl, this.relateMap, this.lovMap,
            oldValue);
      } else if (this.propControl instanceof TextInputControl) {
        ((TextInputControl) this.propControl).setText(oldValue == null ? "" : oldValue.toString());
      } else {
        // Control types not handled here are left as they are.
        if (this.propControl instanceof DatePicker) {
          ((DatePicker) this.propControl).setValue(KUtil.dateToLocalDate((Date) oldValue));
        }
      }
    }
  }

  /**
   * Builds the label text table from a preference named "SF6_LL_" plus the LOV's lov_name; an
   * entry "A=Alpha" makes selecting real value "A" show "Alpha". Does nothing when additionalLabel
   * is null or the preference yields no usable entries.
   */
  public static void addAdditionalLabelListener(TCComponentListOfValues lov, final ComboBox<KLovValue> propControl,
      final Label additionalLabel)
      throws Exception {
    if (additionalLabel != null) {
      String prefName = "SF6_LL_" + lov.getStringProperty("lov_name");
      System.out.println(prefName);
      String[] prefVals = KUtil.getPrefVals(KUtil.session, prefName);
      int len = KUtil.getLen(prefVals);
      if (len == 0)
        return;
      final Map<String, String> relateMap = new HashMap<>();
      for (int i = 0; i < len; i++) {
        String pref = prefVals[i];
        // preference entries have the form "key=value"
        int ind = pref.indexOf('=');
        // The split is at the first '=', so "A=x=y" gives key "A" and text "x=y"; entries with no
        // '=' or a leading '=' are skipped.
        if (ind > 0) {
          String key = pref.substring(0, ind);
          String val = pref.substring(ind + 1);
          relateMap.put(key, val);
        }
      }
      if (relateMap.size() == 0)
        return;

      propControl.getSelectionModel().selectedItemProperty()
          .addListener(new ChangeListener<KLovValue>() {
            public void changed(ObservableValue<? extends KLovValue> observable, KLovValue oldValue,
                KLovValue newValue) {
              // No selection, or the blank item, clears the label, as does a value with no entry.
              String val = newValue == null || newValue.getRealValue() == null ? "" : newValue.getRealValue().toString();
              System.out.println("Select: " + val);
              if ((!KUtil.isEmpty(val)) && (relateMap.containsKey(val)))
                additionalLabel.setText(relateMap.get(val));
              else
                additionalLabel.setText("");
            }
          });
    }
  }

  /**
   * Fills the ComboBox with a blank item followed by one KLovValue per LOV entry, records each in
   * lovMap when it is given, and selects the entry equal to initValue.
   */
  public static void initRelatedComboBox(TCComponentListOfValues lov, final ComboBox<KLovValue> propControl,
      final Control additionalControl, final Map<String, String> relateMap, Map<Object, KLovValue> lovMap,
      Object initValue) throws Exception {
    // The related-text listener is attached only when additionalControl is a text input and
    // relateMap has entries; it is added before the items, so the initial selection fills the text
    // too.
    if ((additionalControl != null) && (additionalControl instanceof TextInputControl)
        && (relateMap != null) && (relateMap.size() > 0)) {
      propControl.getSelectionModel().selectedItemProperty()
          .addListener(new ChangeListener<KLovValue>() {
            public void changed(ObservableValue<? extends KLovValue> observable, KLovValue oldValue,
                KLovValue newValue) {
              String val = newValue == null || newValue.getRealValue() == null ? "" : newValue.getRealValue().toString();
              System.out.println("Select: " + val);
              if ((!KUtil.isEmpty(val)) && (relateMap.containsKey(val)))
                ((TextInputControl) additionalControl).setText(relateMap.get(val));
              else
                ((TextInputControl) additionalControl).setText("");
            }
          });
    }
    List<LovValue> disValues = lov.getListOfValues().getValues();
    int size = disValues == null ? 0 : disValues.size();

    // The blank item wraps null, which getInputValue turns into "" and update falls back to as
    // index 0.
    propControl.getItems().add(new KLovValue(null));
    for (int i = 0; i < size; i++) {
      KLovValue lovValue = new KLovValue(disValues.get(i));
      propControl.getItems().add(lovValue);
      Object val = lovValue.getRealValue();
      if (lovMap != null)
        lovMap.put(val, lovValue);

      // If no entry equals initValue, nothing is selected; if several do, each is selected in turn
      // and the last one stays selected.
      if ((initValue != null) && (initValue.equals(val)))
        propControl.getSelectionModel().select(lovValue);
    }
  }

  /**
   * Errors are printed, not thrown.
   */
  public void update() {
    try {
      // The TCProperty is fetched again so the comparison and the new value come from the form's
      // current state.
      this.tcProp = this.form.getTCProperty(this.propName);
      Object newValue = this.tcProp.getPropertyValue();
      if (isModified()) {
        System.out.println("Refresh [" + this.propName + "] -> " + newValue);
        // The control is changed through Platform.runLater, so the change runs on the JavaFX
        // application thread.
        Platform.runLater(new Runnable() {
          public void run() {
            if (PropBean.this.propControl instanceof ComboBox) {
              // A value not found among the LOV entries selects index 0, the blank item.
              if (PropBean.this.lovMap.containsKey(newValue))
                ((ComboBox) PropBean.this.propControl).getSelectionModel()
                    .select(PropBean.this.lovMap.get(newValue));
              else
                ((ComboBox) PropBean.this.propControl).getSelectionModel().select(0);
            } else if (PropBean.this.propControl instanceof TextInputControl) {
              ((TextInputControl) PropBean.this.propControl)
                  .setText(newValue == null ? "" : newValue.toString());
            } else if (PropBean.this.propControl instanceof ListView) {
              // A ListView takes the array from the property rather than newValue, and an unset
              // array empties it.
              String[] items = PropBean.this.tcProp.getStringArrayValue();
              ((ListView) PropBean.this.propControl).getItems().setAll(items == null ? new String[0] : items);
            } else {
              if (PropBean.this.propControl instanceof DatePicker)
                ((DatePicker) PropBean.this.propControl).setValue(KUtil.dateToLocalDate((Date) newValue));
            }
          }
        });
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A text input only toggles editability and a ListView is left unchanged; other controls are
   * disabled when locked. A text-input additionalControl is not touched.
   */
  public void setReadWrite(boolean b) {
    if (this.readonly) {
      b = false;
    }
    if (this.propControl != null) {
      if (this.propControl instanceof TextInputControl) {
        ((TextInputControl) this.propControl).setEditable(b);
      } else if (!(this.propControl instanceof ListView))
        this.propControl.setDisable(!b);
    }

    if ((this.additionalControl != null) && (!(this.additionalControl instanceof TextInputControl)))
      this.additionalControl.setDisable(!b);
  }

  /**
   * Unlike setReadWrite, a ListView is disabled too.
   */
  public void setReadWriteDisable(boolean b) {
    if (this.readonly) {
      b = false;
    }
    if (this.propControl != null) {
      if (this.propControl instanceof TextInputControl) {
        ((TextInputControl) this.propControl).setEditable(b);
        // A text input is disabled only when locking; passing true makes it editable but leaves
        // its disabled state unchanged.
        if (!b)
          ((TextInputControl) this.propControl).setDisable(!b);
      } else {
        this.propControl.setDisable(!b);
      }
    }
    if ((this.additionalControl != null) && (!(this.additionalControl instanceof TextInputControl)))
      this.additionalControl.setDisable(!b);
  }
}
