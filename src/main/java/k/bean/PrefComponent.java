/*
 * Builds one labelled input field from a config string and binds it to a Teamcenter property. init
 * parses the string, resolves the property descriptor from the item type, creates a combo box, an
 * LOVDisplayer or a text field, then applies the read-only and required flags and preloads a value
 * from a revision or BOM line. Static helpers turn '+'-joined configs into text made from other
 * fields, object properties, literals and new sequence numbers queried from the database. Listener
 * methods link fields, so one field's changes can fill other fields or disable empty siblings.
 */
package k.bean;

import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.common.lov.view.components.LOVSelectionDisplayView;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemRevisionType;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.soa.client.model.LovValue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import k.KLocale;
import k.util.KSql;
import k.util.KUtil;

public class PrefComponent {
	
	/**
	 * Markers stripped from the front of the config. The required marker must come before the
	 * read-only one, because init checks them in that order.
	 */
	public static final String REQUIRE = "*";
	public static final String READONLY = "#";
	
	/**
	 * A propConfig starting with this skips descriptor lookup, so the field gets no propName.
	 */
	public static final String NOT_A_PROPERTY = "$";

	/**
	 * A '+' segment starting with this holds a String.format pattern for a new sequence number,
	 * e.g. Item_ID_Suffix_%03d.
	 */
	public static final String FLOWNO_PREFIX = "Item_ID_Suffix_";
	
	private String configStr;
	protected boolean require = false, readonly = false;

	protected String title, propConfig, fromPropConfig;
	/**
	 * lov holds stored values and displayLov the shown labels at the same indexes; additional
	 * holds relation names parsed from object_type entries.
	 */
	private String[] additional, lov, displayLov;
	protected iTextField textField;
	protected iComboBox comboBox;
	protected LOVDisplayer lovBox;
	/**
	 * -1 means no length was configured; the text field then gets 12 columns.
	 */
	private int textLength = -1;
	private TCComponentItemType type;
	private TCComponentItemRevision rev;
	private TCComponentBOMLine bomline;
	private JLabel label;
	private String propName;
	private boolean loadCurrentValue;
	
	public String getPropConfig() {
		return propConfig;
	}
	
	public boolean isReadOnly() {
		return readonly;
	}
	
	public PrefComponent(String pref, TCComponentItemType type){
		this(pref, type, null, null);
	}
	
	public PrefComponent(String pref, TCComponentItemType type, TCComponentItemRevision rev){
		this(pref, type, rev, null);
	}
	
	public PrefComponent(String pref, TCComponentItemType type, TCComponentItemRevision rev, TCComponentBOMLine bomline) {
		this.configStr = pref;
		this.type = type;
		this.rev = rev;
		this.bomline = bomline;
	}
	
	/**
	 * The type is the revision's item type. With loadCurrentValue, a field whose config has no
	 * copy-from part starts with the current value of its own property.
	 */
	public PrefComponent(String pref, TCComponentBOMLine bomline, TCComponentItemRevision rev, boolean loadCurrentValue) throws Exception {
		this(pref, (TCComponentItemType) rev.getItem().getTypeComponent(), rev, bomline);
		this.loadCurrentValue = loadCurrentValue;
	}
	
	// Config = [Title]=[Prop of config]=[Copy from config]=[Choice option]=[Text length]
	public boolean init(TCSession session) throws Exception {
		// Returns false, leaving no component, for an empty config, an empty title or an
		// unresolvable property.
		if(KUtil.isEmpty(this.configStr))
			return false;
		if(configStr.startsWith(REQUIRE)){
			configStr = configStr.substring(REQUIRE.length());
			require = true;
		}
		if(configStr.startsWith(READONLY)){
			configStr = configStr.substring(READONLY.length());
			readonly = true;
		}
		// The -1 limit keeps trailing empty fields, so "T=REV.x==" yields four parts with empty
		// copy-from and choice parts.
		String[] split = configStr.split("=", -1);
		int len = KUtil.getLen(split);
		if(len>0)
			title = split[0];
		if(len>1)
			propConfig = split[1];
		if(len>2)
			fromPropConfig = split[2];
		if(loadCurrentValue && KUtil.isEmpty(fromPropConfig) && propConfig != null && !propConfig.startsWith(NOT_A_PROPERTY))
			fromPropConfig = propConfig;
		// Choices are ';'-separated, so "A;B;C" gives three entries.
		if(len>3 && !KUtil.isEmpty(split[3]))
			lov = split[3].split(";");
		
		if(len>4 && !KUtil.isEmpty(split[4])){
			try {
				// A non-numeric length is printed and ignored, leaving the default of 12 columns.
				this.textLength = Integer.parseInt(split[4].trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(KUtil.isEmpty(this.getTitle())){
			return false;
		}
		
		// Each object_type choice may be "type-relation", split at the first '-' after position 0:
		// "MyType-rel" stores "MyType" as the value, its display type name as the label and "rel"
		// as the additional value. An entry with no '-' gets an empty relation.
		if("object_type".equals(propConfig)){
			int lovCnt = KUtil.getLen(lov);
			displayLov = new String[lovCnt];
			additional = new String[lovCnt];
			for(int i=0; i<lovCnt; i++){
				String typeName = lov[i];
				String relName = "";
				int ind = typeName.indexOf('-');
				if(ind>0){
					relName = typeName.substring(ind+1);
					typeName = typeName.substring(0, ind);
				}
				lov[i] = typeName;
				displayLov[i] = KUtil.getTypeName(session, typeName);
				additional[i] = relName;
			}
		}else{
			// Here values and labels share one array.
			displayLov = lov;
		}
		
		// initPanel may replace these choices with the property's own LOV.
		if(!this.initPanel(session)){
			return false;
		}
		
		this.initComponent();
		return true;
	}
	
	/**
	 * Reads the preference named prefPrefix plus this field's property name. Each value
	 * "key=config" means that whenever this field changes, the component keyed by key in
	 * prefComponents is set to getDisplayValue(config). Values are split at the first '='; entries
	 * with no key or an empty config are dropped, and a repeated key keeps the last config. A
	 * field that has only an LOVDisplayer gets no listener.
	 */
	public void checkLovListener(String prefPrefix, TCSession session, final Map<String, PrefComponent> prefComponents) throws Exception{
		if(comboBox == null && textField == null){
			return;
		}
		final String prefName = prefPrefix+propName;
		String[] prefs = KUtil.getPrefVals(session, prefName);
		System.out.println(prefName + " >> "+Arrays.toString(prefs));
		int len = KUtil.getLen(prefs);
		final Map<String, String> subMap = new HashMap<String, String>();
		for(int i=0; i<len; i++){
			String prefVal = prefs[i];
			int ind = prefVal.indexOf('=');
			if(ind>0){
				String relateProp = prefVal.substring(0, ind).trim();
				String relateValue = prefVal.substring(ind+1);
				if(!KUtil.isEmpty(relateProp) && !KUtil.isEmpty(relateValue))
					subMap.put(relateProp, relateValue);
			}
		}
		// A combo box fires on selection actions. A text field fires on every insert or removal,
		// so each keystroke recomputes all targets.
		if(comboBox != null)
		comboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String item = getValue();
				System.out.println("Select: "+item);
				if(item==null)item="";
				setValues(subMap, prefComponents);
			}
		});
		if(textField != null)
		textField.getDocument().addDocumentListener(new DocumentListener() {
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				setValues(subMap, prefComponents);
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				setValues(subMap, prefComponents);
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				setValues(subMap, prefComponents);
			}
		});
	}

	/**
	 * The first failing target stops the loop and its error is shown in a message box; targets
	 * already set keep their new values.
	 */
	public void setValues(Map<String, String> subMap, Map<String, PrefComponent> prefComponents) {
		try {
			for(String propConfig : subMap.keySet()){
				if(prefComponents.containsKey(propConfig)){
					prefComponents.get(propConfig).setValue(getDisplayValue(prefComponents, subMap.get(propConfig)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.post(e);
		}
	}

	/**
	 * Joins the '+'-separated segments. Each segment is a key of prefComponents, giving that
	 * field's display text, or a sequence-number segment numbered after the text built so far, or
	 * literal text. A segment of exactly three ';' parts, "key;sep;index", splits the keyed
	 * field's text by sep, which is a regex, and hands the pieces and index to
	 * KUtil.getValueInArray. A field with no text adds nothing, and an empty config gives "".
	 */
	public static String getDisplayValue(Map<String, PrefComponent> prefComponents, String config) throws Exception {
		if(KUtil.isEmpty(config)){
			return "";
		}
		String[] split = config.split("\\+");
		
		int len = KUtil.getLen(split);
		
		StringBuilder res = new StringBuilder();
		for(int i=0; i<len; i++){
			String propConfig = split[i];
			String[] propConfigSplit = propConfig.split(";");
			String splitter = null;
			int index = -1;
			if(KUtil.getLen(propConfigSplit)==3){
				propConfig = propConfigSplit[0];
				splitter = propConfigSplit[1];
				// A non-numeric index throws NumberFormatException out of this method.
				index = Integer.parseInt(propConfigSplit[2]);
			}
			if(prefComponents.containsKey(propConfig)){
				String value = prefComponents.get(propConfig).getDisplayValue();
				if(!KUtil.isEmpty(splitter) && value != null){
					String[] valueSplit = value.split(splitter);
					value = KUtil.getValueInArray(valueSplit, index);
				}
				res.append(value == null ? "" : value);
			}else if(propConfig.startsWith(FLOWNO_PREFIX)){
				// The number is based on everything appended before it, so the sequence segment
				// must follow its prefix, as in "REV.code+-+Item_ID_Suffix_%03d".
				res.append(assignNewID(res.toString(), propConfig.substring(FLOWNO_PREFIX.length())));
			}else{
				res.append(propConfig);
			}
		}
		System.out.println(config + " -> "+res);
		return res.toString();
	}

	/**
	 * Finds every pitem_id that starts with flowKey, parses the rest of each id as an int, and
	 * formats one more than the largest. For flowKey "AB-" with ids "AB-001" and "AB-017", maxNo
	 * becomes 17, then 18, and "%03d" gives "018". With no matching ids the result is the format
	 * of 1. Returns "" for an empty key or for a format shorter than two characters.
	 */
	public static String assignNewID(String flowKey, String flowNoFormat)
			throws Exception {
		if(flowNoFormat == null || flowNoFormat.length()<2 ||
				KUtil.isEmpty(flowKey)){
			return "";
		}
		System.out.println("Get Flow No: "+flowKey+" | "+flowNoFormat);
		String sql = "select pitem_id from pitem where pitem_id like ?";
		// Ids with other text after the key, such as "AB-X2", also match; their suffix fails to
		// parse and is skipped. Any '%' or '_' inside flowKey acts as a LIKE wildcard.
		String[] params = {flowKey+"%"};
		List<String> ids = KSql.queryString(null, sql, params);
		int cnt = ids == null ? 0 : ids.size();
		int maxNo = 0;
		for(int i=0; i<cnt; i++){
			String id = ids.get(i);
			String no = id.substring(flowKey.length());
			if(!KUtil.isEmpty(no)){
				try {
					maxNo = Math.max(maxNo, Integer.parseInt(no));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		maxNo++;
		System.out.println("New Flow No: "+maxNo);
		return String.format(flowNoFormat, maxNo);
	}

	/**
	 * Applies the read-only and required flags to the one value component initPanel created, then
	 * preloads that component from fromPropConfig when a revision was given.
	 */
	private void initComponent() throws Exception{
		if(readonly){
			if(textField != null)
				textField.setEditable(false);
			if(comboBox != null){
				comboBox.setEditable(false);
				comboBox.setEnabled(false);
			}
			if(lovBox != null)
				lovBox.setEnabled(false);
		}
		if(require){
			if(textField != null)
				textField.setRequired(true);
			if(comboBox != null)
				comboBox.setMandatory(true);
			if(lovBox != null)
				lovBox.setMandatory(true);
		}
		if(rev != null && !KUtil.isEmpty(fromPropConfig)){
			String value = getConfigPropValue(bomline, rev, fromPropConfig);
			System.out.println(">> Load Property: "+fromPropConfig + " = "+value);
			if(textField != null)
				textField.setText(value);
			// setValue matches a combo box against stored values, not labels.
			if(comboBox != null)
				setValue(value);
			if(lovBox != null)
				lovBox.setSelectedValue(value);
		}
	}

	/**
	 * Builds text from '+'-separated segments. Each segment is either a sequence-number segment, a
	 * "LOCATION.prop" segment read as a property's string value, or literal text. The location is
	 * case-insensitive and must be ITEM, REV, ITEMMASTER, REVMASTER or BOMLINE. Any other location
	 * throws, and so does a property the target lacks. A target that resolves to null, such as an
	 * absent BOM line, adds nothing. Returns "" when there is no revision.
	 */
	public static String getConfigPropValue(TCComponentBOMLine bomLine, TCComponentItemRevision rev, String propConfigStr) throws Exception {
		if(rev == null || KUtil.isEmpty(propConfigStr)){
			return "";
		}
		StringBuilder res = new StringBuilder();
		String[] propConfigSplit = propConfigStr.split("\\+");
		int len = KUtil.getLen(propConfigSplit);
		for(int i=0; i<len; i++){
			String propConfig = propConfigSplit[i];
			if(propConfig.startsWith(FLOWNO_PREFIX)){
				res.append(assignNewID(res.toString(), propConfig.substring(FLOWNO_PREFIX.length())));
				continue;
			}
			String propFrom = null;
			String propName = null;
			// Any segment with exactly one '.' and text on both sides is read as a location, so a
			// literal like "1.5" throws instead of being copied.
			String[] split = propConfig.split("\\.");
			if(KUtil.getLen(split) == 2){
				propFrom = split[0].trim().toUpperCase();
				propName = split[1].trim();
			}
			if(!KUtil.isEmpty(propFrom) && !KUtil.isEmpty(propName)){
				TCComponent target = null;
				if("ITEM".equals(propFrom)){
					target = rev.getItem();
				}else if("REV".equals(propFrom)){
					target = rev;
				}else if("ITEMMASTER".equals(propFrom)){
					target = rev.getItem().getRelatedComponent("IMAN_master_form");
				}else if("REVMASTER".equals(propFrom)){
					target = rev.getRelatedComponent("IMAN_master_form_rev");
				}else if("BOMLINE".equals(propFrom)){
					target = bomLine;
				}else{
					throw new Exception(String.format(KLocale.getString("proplocationnotdefined.ERROR1"), propFrom));
				}
				if(target != null){
					TCProperty prop = target.getTCProperty(propName.trim());
					if(prop == null){
						throw new Exception(String.format(KLocale.getString("propnotdefinedintype.ERROR2"), target.getType(), propName));
					}
					res.append(prop.getStringValue());
				}
				continue;
			}
			res.append(propConfig);
		}
		return res.toString();
	}

	/**
	 * Returns the descriptor for the first "LOCATION.prop" segment that resolves, looked up on
	 * types instead of objects. Other segments are skipped, and null is returned if no segment
	 * resolves. Master form types are found by appending "Master", then " Master", to the item or
	 * revision type name. BOMLINE is not accepted here and throws, as does a property missing from
	 * the resolved type.
	 */
	public static TCPropertyDescriptor getConfigPropDesc(TCSession session, TCComponentItemType itemType, String propConfigStr) throws Exception {
		if(itemType == null || KUtil.isEmpty(propConfigStr)){
			return null;
		}
		TCComponentItemRevisionType revType = itemType.getItemRevisionType();
		String[] propConfigSplit = propConfigStr.split("\\+");
		int len = KUtil.getLen(propConfigSplit);
		for(int i=0; i<len; i++){
			String propConfig = propConfigSplit[i];
			String propFrom = null;
			String propName = null;
			String[] split = propConfig.split("\\.");
			if(KUtil.getLen(split) == 2){
				propFrom = split[0].trim().toUpperCase();
				propName = split[1].trim();
			}
			if(!KUtil.isEmpty(propFrom) && !KUtil.isEmpty(propName)){
				TCComponentType targetType = null;
				if("ITEM".equals(propFrom)){
					targetType = itemType;
				}else if("REV".equals(propFrom)){
					targetType = revType;
				}else if("ITEMMASTER".equals(propFrom)){
					targetType = session.getTypeComponent(itemType.getTypeName()+"Master");
					if(targetType == null){
						targetType = session.getTypeComponent(itemType.getTypeName()+" Master");
					}
				}else if("REVMASTER".equals(propFrom)){
					targetType = session.getTypeComponent(revType.getTypeName()+"Master");
					if(targetType == null){
						targetType = session.getTypeComponent(revType.getTypeName()+" Master");
					}
				}else{
					throw new Exception(String.format(KLocale.getString("proplocationnotdefined.ERROR1"), propFrom));
				}
				if(targetType != null){
					TCPropertyDescriptor prop = targetType.getPropDesc(propName.trim());
					if(prop == null){
						throw new Exception(String.format(KLocale.getString("propnotdefinedintype.ERROR2"), 
								targetType.getDisplayTypeName(), propName));
					}
					return prop;
				}
			}
		}
		
		return null;
	}

	/**
	 * Creates the label and exactly one value component. An attached LOV's values and labels
	 * replace any configured choices, and an LOV entry with no label falls back to its value. Any
	 * choices give a combo box, an LOV with no listed values gives an LOVDisplayer, and every
	 * other case gives a text field.
	 */
	private boolean initPanel(TCSession session) throws Exception {
		label = new JLabel(getTitle());
		
		TCPropertyDescriptor propDesc = null;
		// A '$' prefix skips property lookup, so propName stays unset. Otherwise an unresolvable
		// property drops the whole field, but for object_type, whose choices are the config's types.
		if(!KUtil.isEmpty(propConfig) && !propConfig.startsWith(NOT_A_PROPERTY)){
			propDesc = getConfigPropDesc(session, type, propConfig);
			if(propDesc == null && !"object_type".equals(propConfig)){
				return false;
			}
		}
		
		if(propDesc != null){
			propName = propDesc.getName();
			if(propDesc.hasLOVAttached()){
				List<LovValue> values = propDesc.getLovReference().getLovInfo().getValues();
				int lovCnt = values == null ? 0 : values.size();
				System.out.println("LOV: "+propName + " -> "+lovCnt);
				displayLov = new String[lovCnt];
				lov = new String[lovCnt];
				for(int i=0; i<lovCnt; i++){
					LovValue lv = values.get(i);
					displayLov[i] = lv.getDisplayValue();
					lov[i] = lv.getValue().toString();
					if(displayLov[i] == null){
						displayLov[i] = lov[i];
					}
				}
			}
		}
		int len = KUtil.getLen(displayLov);
		if(len>0){
			comboBox = new iComboBox();
			for(int i=0; i<len; i++)
				comboBox.addItem(displayLov[i]);
		}else if(propDesc != null && propDesc.hasLOVAttached()){
			System.out.println("LOVDisplayer: "+propDesc);
			lovBox = new LOVDisplayer(propDesc);
			// The displayer's second child is capped at zero size and every layout margin and the
			// gap are removed, so it fits a 25-pixel-high row.
			lovBox.setPreferredSize(new Dimension(0,25));
			lovBox.getComponent(1).setMaximumSize(new Dimension(0,0));
			HorizontalLayout l = (HorizontalLayout)lovBox.getLayout();
			l.setRightMargin(0);
			l.setLeftMargin(0);
			l.setTopMargin(0);
			l.setBottomMargin(0);
			l.setHorizontalGap(0);
		}else{
			textField = new iTextField(textLength>0 ? textLength : 12);
		}
		return true;
	}
	
	public JLabel getLabel(){
		return label;
	}
	
	public JComponent getValueComponent(){
		if(textField != null){
			return textField;
		}else if(comboBox != null){
			return comboBox;
		}else if(lovBox != null){
			return lovBox;
		}
		return null;
	}
	
	/**
	 * Adds the label first, then the value component. A text field with a configured length is
	 * added with 0 instead of 1, followed by an empty label added with 1.0, so the filler takes
	 * the spare width and the field keeps its column width.
	 */
	public Component getPanel(){
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setPreferredSize(new Dimension(260, 40));
		GridBagConstraints s = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0);
		KUtil.newRow(panel, label, s, 1);
		if(lovBox != null){
			KUtil.addCol(panel, lovBox, s, 1, 1.0);
		}else if(comboBox!=null){
			KUtil.addCol(panel, comboBox, s, 1, 1.0);
		}else{
			KUtil.addCol(panel, textField, s, 1, this.textLength > 0 ? 0 : 1);
			if(this.textLength>0)
				KUtil.addCol(panel, new JLabel(""), s, 1, 1.0);
		}
		return panel;
	}

	/**
	 * Returns the stored value: the text field's text, the lov entry at the combo's selected index
	 * (null with no selection), or the LOVDisplayer's selected value. For the displayer, its
	 * private text pane is read by reflection, so a cleared display counts as null even if a
	 * selection object remains.
	 */
	public String getValue(){
		String value = null;
		if(textField != null){
			value = textField.getText();
		}else if(comboBox!=null){
			int ind = comboBox.getSelectedIndex();
			if(ind>=0 && ind<KUtil.getLen(lov)){
				value = lov[ind];
			}
		}else if (lovBox != null){
			LOVSelectionDisplayView m_selectionDisplayComponent = (LOVSelectionDisplayView) Utilities.getPrivateField(lovBox, "m_selectionDisplayComponent");
			JTextPane m_textField = (JTextPane) Utilities.getPrivateField(m_selectionDisplayComponent,"m_textField");
			String text = m_textField.getText();
			value = lovBox.getSelectedValue()==null || KUtil.isEmpty(text) ? null : lovBox.getSelectedValue().toString();
		}
		return value;
	}
	
	/**
	 * Works like getValue, but a combo box yields its label from displayLov; for object_type that
	 * label is the type's display name.
	 */
	public String getDisplayValue(){
		String value = null;
		if(textField != null){
			value = textField.getText();
		}else if(comboBox!=null){
			int ind = comboBox.getSelectedIndex();
			if(ind>=0 && ind<KUtil.getLen(displayLov)){
				value = displayLov[ind];
			}
		}else if (lovBox != null){
			LOVSelectionDisplayView m_selectionDisplayComponent = (LOVSelectionDisplayView) Utilities.getPrivateField(lovBox, "m_selectionDisplayComponent");
			JTextPane m_textField = (JTextPane) Utilities.getPrivateField(m_selectionDisplayComponent,"m_textField");
			String text = m_textField.getText();
			value = lovBox.getSelectedValue()==null || KUtil.isEmpty(text) ? null : lovBox.getSelectedValue().toString();
		}
		return value;
	}
	
	/**
	 * A combo box is matched against lov values through KUtil.inArray, not against labels.
	 * Failures are printed, not thrown.
	 */
	public void setValue(String value){
		try {
			if(textField != null){
				textField.setText(value);
			}else if(comboBox!=null){
				int ind = KUtil.inArray(value, lov);
				comboBox.setSelectedIndex(ind);
			}else if (lovBox != null){
				lovBox.setSelectedValue(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For an object_type combo box this is the relation name parsed in init. A text field returns
	 * its text, and an LOVDisplayer its selected value without the text-pane check that getValue
	 * makes.
	 */
	public String getAddtionalValue(){
		String value = null;
		if(textField != null){
			value = textField.getText();
		}else if(comboBox!=null){
			int ind = comboBox.getSelectedIndex();
			if(ind>=0 && ind<KUtil.getLen(lov)){
				value = additional[ind];
			}
		}else if (lovBox != null){
			value = lovBox.getSelectedValue()==null ? null : lovBox.getSelectedValue().toString();
		}
		return value;
	}

	/**
	 * Uses getValue, so a combo box with no selection or a cleared LOVDisplayer fails a required
	 * check.
	 */
	public boolean checkRequire() {
		if(!require)return true;
		String val = getValue();
		if(val == null || "".equals(val)){
			return false;
		}
		return true;
	}

	public String getTitle() {
		return title;
	}
	
	
	/**
	 * Swaps in a document that rejects any insert that does not parse as a whole int: pasting
	 * "12a" inserts nothing, while "-5" is accepted, though a lone "-" typed by itself is
	 * rejected. The current text is reinserted, so it must pass the same filter. Listeners already
	 * on the old document stay there, so call this before checkLovListener or setDisableOthers.
	 */
	public void setOnlyAcceptNumbers(){
		if(textField == null)return;
		final String text = textField.getText();
		textField.setDocument(new PlainDocument() {
		     public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		           System.out.println("Insert: "+ str);
		           try {
		        	   Integer.parseInt(str);
		           } catch (Exception e) {
		        	   System.out.println("Not Number: "+ str);
		               return;
		           }
		           super.insertString(offs, str, a);
		   }});
		textField.setText(text);
	}
	
	public void setDisableIfEmpty(boolean enable){
		String value = getValue();
		// A field holding a value is always enabled, whatever the argument, unless it is read-only.
		if(!(value == null || "".equals(value))){
			enable = true;
		}
		if(textField != null)
			textField.setEditable(!readonly && enable);
		if(comboBox!=null){
			comboBox.setEditable(!readonly && enable);
			comboBox.setEnabled(!readonly && enable);
		}
		if (lovBox != null)
			lovBox.setEnabled(!readonly && enable);
	}
	
	/**
	 * If any field in compList has a value, every empty field in it is disabled and fields with
	 * values stay enabled. When all the fields are empty, every field that is not read-only is
	 * enabled again. For example, in a group of three, typing in the first disables the other two,
	 * and clearing it enables them again.
	 */
	public void disableOthers(List<PrefComponent> compList){
		int size = compList == null ? 0 : compList.size();
		boolean hasValue = false;
		for(int i=0; i<size; i++){
			PrefComponent comp = compList.get(i);
			String value = comp.getValue();
			if(value != null && !"".equals(value)){
				hasValue = true;
				break;
			}
		}
		for(int i=0; i<size; i++){
			PrefComponent comp = compList.get(i);
			comp.setDisableIfEmpty(!hasValue);
		}
	}
	
	/**
	 * Registers one listener on the document this field edits, so every change here re-runs
	 * disableOthers over compList. A combo box is watched through its text field's document, and
	 * an LOVDisplayer through its private text pane, reached by reflection.
	 */
	public void setDisableOthers(final List<PrefComponent> compList){
		if(compList == null){
			return;
		}
		DocumentListener docListener = new DocumentListener() {
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				disableOthers(compList);
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				disableOthers(compList);
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				disableOthers(compList);
			}
		};
		if(textField != null){
			textField.getDocument().addDocumentListener(docListener);
		}else if(comboBox!=null){
			comboBox.getTextField().getDocument().addDocumentListener(docListener);
		}else if (lovBox != null){
			LOVSelectionDisplayView m_selectionDisplayComponent = (LOVSelectionDisplayView) Utilities.getPrivateField(lovBox, "m_selectionDisplayComponent");
			JTextPane m_textField = (JTextPane) Utilities.getPrivateField(m_selectionDisplayComponent,"m_textField");
			m_textField.getDocument().addDocumentListener(docListener);
		}
	}
}
