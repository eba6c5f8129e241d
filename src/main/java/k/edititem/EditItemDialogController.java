/*
 * Prepares and applies an item edit driven by preferences. init resolves the selected object to an
 * item revision, keeping the BOM line when one was selected. It then reads the preference named by
 * the prefix plus the revision type: lines starting with # set dialog options, lines wrapped in
 * dashes add separators, and each other line becomes a PrefComponent. A second preference with the
 * same name plus _plus marks number-only fields and select groups; it is loaded first so each
 * component can be matched by title as it is added. The dialog builds its form from these fields,
 * and doEdit validates required fields and writes the values back.
 */
package k.edititem;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import k.KDialogController;
import k.KLocale;
import k.bean.PrefComponent;
import k.util.KUtil;

public class EditItemDialogController extends KDialogController
{
	public static Registry REG = Registry.getRegistry(EditItemDialogController.class);
	
	/**
	 * The first four flags are case-sensitive prefixes followed by a value; the next two must be
	 * the whole line, in any case. The two plus flags apply only to the _plus preference.
	 */
	private static final String TITLE_FLAG = "#TITLE=";
	private static final String SIZE_FLAG = "#SIZE=";
	private static final String COL_FLAG = "#COLUME=";
	private static final String SUCCESSINFO_FLAG = "#INFO=";
	private static final String CLOSEDIALOG_FLAG = "#DONT_CLOSE_DIALOG";
	private static final String NORESIZE_FLAG = "#NORESIZE";
	private static final String PLUS_NUMBER_FLAG = "NUMBER=";
	private static final String PLUS_SELECT_FLAG = "SELECT=";
	
	private String prefPrefix;
	
	protected List<PrefComponent> prefComponents = new ArrayList<>();
	
	protected String dialogTitle = "Edit Item";
	protected int dialogWidth=500;
	protected int dialogHeight=300;
	
	/**
	 * Components per grid row; checkSpecialConfig replaces values below 1 with 2, so the dialog's
	 * modulo never divides by zero.
	 */
	protected int colCnt=2;
	
	private TCComponentItemRevision rev;
	private TCComponentBOMLine bomline;
	private String successMsg;
	private boolean closeDialog=true;
	
	private List<String> numberTitles = new ArrayList<>();
	/**
	 * Field title to group key. The key is the index of the SELECT line, so each line is its own
	 * group, and a title listed in two lines stays in the later one.
	 */
	private Map<String, String> selectTitleKeyMap = new HashMap<>();
	/**
	 * Group key to the components in that group, filled in checkPlusConfig.
	 */
	private Map<String, List<PrefComponent>> selectKeyCompMap = new HashMap<>();
	
	private List<PrefComponent> numberComponents = new ArrayList<>();
	
	protected boolean resizeDialog = true;
	
	/**
	 * Component index to separator label; the separator is drawn before the component at that
	 * index.
	 */
	protected Map<Integer, String> separaterIndics=new HashMap<>();

	public EditItemDialogController(AbstractAIFApplication app, String prefPrefix)
	{
		super(app);
		this.prefPrefix = prefPrefix;
	}

	public boolean init() throws Exception
	{
		InterfaceAIFComponent targetComponent = app.getTargetComponent();
		System.out.println("Edit: "+targetComponent);
		if(targetComponent==null)return false;
		System.out.println("Type: "+targetComponent.getType());
		// An attachment line is unwrapped first; if its underlying component is null or of another
		// type, the branches below end in the not-available message.
		if(targetComponent instanceof TCComponentCfgAttachmentLine)
		{
			targetComponent = ((TCComponentCfgAttachmentLine)targetComponent).getUnderlyingComponent();
			System.out.println(">> "+targetComponent+" | "+(targetComponent==null?"":targetComponent.getType()));
		}
		if(targetComponent instanceof TCComponentBOMLine)
		{
			bomline = (TCComponentBOMLine) targetComponent;
			rev = bomline.getItemRevision();
		}
		else if(targetComponent instanceof TCComponentItemRevision)
		{
			rev = (TCComponentItemRevision) targetComponent;
		}
		else if(targetComponent instanceof TCComponentItem)
		{
			rev = ((TCComponentItem)targetComponent).getLatestItemRevision();
		}
		else
		{
			KUtil.info(aifDialog, KLocale.getString("functionnotavailable.INFO"));
			return false;
		}
		String type = rev.getType();
		System.out.println("Rev Type: "+type);
		
		// Example: prefix Edit_ and revision type ItemRevision give preference Edit_ItemRevision,
		// with plus settings in Edit_ItemRevision_plus.
		String prefName = prefPrefix + type;
		System.out.println("Pref Name: "+prefName);
		
		loadPlusConfig(prefName+"_plus");
		
		String[] configs = KUtil.getPrefVals(session, prefName);
		int len = KUtil.getLen(configs);
		if(len==0)
		{
			KUtil.info(aifDialog, KLocale.getString("functionnotavailable.INFO"));
			return false;
		}
		for(int i=0;i<len;i++)
		{
			String config = configs[i];
			System.out.println("Load Config: "+config);
			try
			{
				// Special lines are consumed here; a bad number in #SIZE or #COLUME throws, and
				// that line is skipped with a printed trace.
				if(checkSpecialConfig(config))continue;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				continue;
			}
			//Separator
			if(config.startsWith("-")&&config.endsWith("-"))
			{
				while(config.startsWith("-"))config=config.substring(1);
				while(config.endsWith("-"))config=config.substring(0,config.length()-1);
				// Example: --Basic-- becomes label Basic keyed at the current component count, so
				// it sits before the next component. Two separators with no component between them
				// share a key, and only the later one stays.
				int index=prefComponents.size();
				System.out.println(">> Insert Separator "+config+" -> "+index);
				separaterIndics.put(index, config);
				continue;
			}
			PrefComponent comp = new PrefComponent(config, bomline, rev, true);
			// Components whose init fails are dropped and do not shift separator indices.
			if(comp.init(session))
			{
				prefComponents.add(comp);
				checkPlusConfig(comp);
			}
		}
		if(prefComponents.size()==0)
		{
			KUtil.info(aifDialog, String.format(KLocale.getString("preferror.ERROR1"), prefName));
			return false;
		}
		addPlusListeners();
		return true;
	}


	private void addPlusListeners() throws Exception
	{
		for(PrefComponent comp:numberComponents)
		{
			comp.setOnlyAcceptNumbers();
		}
		
		// Each member of a select group is given the whole group list; if any member already holds
		// a non-empty value, disable-if-empty is turned off for every member of that group.
		for(List<PrefComponent> compList:selectKeyCompMap.values())
		{
			int size = compList==null?0:compList.size();
			
			boolean hasValue=false;
			for(int i=0;i<size;i++)
			{
				PrefComponent comp = compList.get(i);
				comp.setDisableOthers(compList);
				String value = comp.getValue();
				if(value!=null&&!"".equals(value))
				{
					hasValue=true;
				}
			}
			if(hasValue)
			{
				for(int j=0;j<size;j++)
				{
					PrefComponent comp = compList.get(j);
					comp.setDisableIfEmpty(false);
				}
			}
		}
	}

	private void checkPlusConfig(PrefComponent comp) throws Exception
	{
		String title = comp.getTitle();
		if(numberTitles.contains(title))
		{
			numberComponents.add(comp);
		}
		if(selectTitleKeyMap.containsKey(title))
		{
			String titleKey = selectTitleKeyMap.get(title);
			List<PrefComponent> selectList;
			if(selectKeyCompMap.containsKey(titleKey))
			{
				selectList = selectKeyCompMap.get(titleKey);
			}
			else
			{
				selectList = new ArrayList<>();
				selectKeyCompMap.put(titleKey,selectList);
			}
			selectList.add(comp);
		}
		
	}

	private void loadPlusConfig(String prefName) throws Exception
	{
		System.out.println("Check for plus config: "+prefName);
		if(KUtil.isEmpty(prefName))return;
		String[] prefVals = KUtil.getPrefVals(session, prefName);
		int len = KUtil.getLen(prefVals);
		for(int i=0;i<len;i++)
		{
			String config = prefVals[i];
			if(config.startsWith(PLUS_NUMBER_FLAG))
			{
				// Example: NUMBER=Weight;Length gives titles Weight and Length, which must equal a
				// component's getTitle exactly.
				String[] titles = config.substring(PLUS_NUMBER_FLAG.length()).split(";");
				System.out.println("Numbers: "+Arrays.toString(titles));
				for(String title:titles)
				{
					numberTitles.add(title);
				}
			}
			else if(config.startsWith(PLUS_SELECT_FLAG))
			{
				String[] titles = config.substring(PLUS_SELECT_FLAG.length()).split(";");
				System.out.println("Select: "+Arrays.toString(titles));
				String titleKey = ""+i;
				for(String title:titles)
				{
					selectTitleKeyMap.put(title,titleKey);
				}
			}
			else
			{
				System.out.println("unknown config: "+config);
			}
		}
	}

	private boolean checkSpecialConfig(String config) throws Exception
	{
		if(config.startsWith(TITLE_FLAG))
		{
			dialogTitle = config.substring(TITLE_FLAG.length());
			return true;
		}
		else if(config.startsWith(SIZE_FLAG))
		{
			// Example: #SIZE=600,400 sets 600 by 400; any other count of parts is ignored, but the
			// line is still consumed.
			String[] size = config.substring(SIZE_FLAG.length()).split(",");
			if(KUtil.getLen(size)==2)
			{
				dialogWidth = Integer.parseInt(size[0]);
				dialogHeight = Integer.parseInt(size[1]);
			}
			return true;
		}
		else if(config.startsWith(COL_FLAG))
		{
			colCnt = Integer.parseInt(config.substring(COL_FLAG.length()));
			if(colCnt<1)colCnt=2;
			return true;
		}
		else if(config.startsWith(SUCCESSINFO_FLAG))
		{
			successMsg = config.substring(SUCCESSINFO_FLAG.length());
			return true;
		}
		else if(config.equalsIgnoreCase(CLOSEDIALOG_FLAG))
		{
			closeDialog=false;
			return true;
		}
		else if(config.equalsIgnoreCase(NORESIZE_FLAG))
		{
			resizeDialog=false;
			return true;
		}
		return false;
	}

	private boolean checkRequire()
	{
		List<String> requireTitles = new ArrayList<>();
		for(PrefComponent prefComponent : prefComponents)
		{
			if(!prefComponent.checkRequire())
			{
				// Failing titles are stripped of spaces, colons and two registry symbols, then
				// shown together in one message, such as [Name, Weight].
				requireTitles.add(prefComponent.getTitle()
						.replace(" ", "")
						.replace(":", "")
						.replace(KUtil.getReg("CN_SYMBEL4"), "")
						.replace(KUtil.getReg("CN_SYMBEL5"),""));
			}
		}
		if(requireTitles.size()>0)
		{
			KUtil.info(aifDialog, String.format(KLocale.getString("requireprop.INFO1"),requireTitles.toString()));
			return false;
		}
		return true;
	}

	public void doEdit() throws Exception
	{
		if(!checkRequire())return;
		
		Map<String, String> revPropMap = new HashMap<>();
		Map<String, String> revMasterPropMap = new HashMap<>();
		Map<String, String> itemPropMap = new HashMap<>();
		Map<String, String> itemMasterPropMap = new HashMap<>();
		Map<String, String> bomlinePropMap = new HashMap<>();
		
		// Read-only components are skipped; KUtil.initPropMap receives each config and value
		// together with the five maps to fill.
		for(PrefComponent prefComponent:prefComponents)
		{
			if(prefComponent.isReadOnly())continue;
			String propConfig = prefComponent.getPropConfig();
			String value = prefComponent.getValue();
			KUtil.initPropMap(propConfig,value,itemPropMap, itemMasterPropMap, revPropMap, revMasterPropMap, bomlinePropMap);
		}
		
		// Writes go to the revision, item, revision master form, item master form and BOM line, in
		// that order; an exception stops the rest and reaches the OK handler's message box.
		if(revPropMap.size()>0)
		{
			rev.setProperties(revPropMap);
		}
		if(itemPropMap.size()>0)
		{
			rev.getItem().setProperties(itemPropMap);
			rev.getItem().refresh();
		}
		if(revMasterPropMap.size()>0)
		{
			TCComponent form = rev.getRelatedComponent("IMAN_master_form_rev");
			form.setProperties(revMasterPropMap);
			form.refresh();
		}
		if(itemMasterPropMap.size()>0)
		{
			TCComponent form = rev.getItem().getRelatedComponent("IMAN_master_form");
			form.setProperties(itemMasterPropMap);
			form.refresh();
		}
		// BOM line values are dropped when the edit started from a revision or item, since bomline
		// is then null.
		if(bomlinePropMap.size()>0&&bomline!=null)
		{
			bomline.setProperties(bomlinePropMap);
			bomline.refresh();
		}
		rev.refresh();
		if(!KUtil.isEmpty(successMsg))KUtil.info(aifDialog, successMsg);
		// With #DONT_CLOSE_DIALOG the dialog stays open after saving.
		if(closeDialog)aifDialog.disposeDialog();
	}

}
