/*
 * Shows a modal dialog around the Teamcenter organization tree with OK and Cancel buttons. The
 * constructor builds the UI. Each public getter calls showDialog itself, waits for the user, then
 * reads the tree's selection and returns it in its own shape. The buttons record the outcome in
 * dialogResult, which the getters check before reading the selection. Call only one getter per
 * dialog, because each call shows the dialog again.
 */
package k.util;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.common.organization.OrgObject;
import com.teamcenter.rac.common.organization.OrgSelectionDialog;
import com.teamcenter.rac.common.organization.OrganizationPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

public class KOrgDialog extends AbstractAIFDialog {
	/**
	 * Title, button labels and mnemonics all come from the registry of the stock
	 * OrgSelectionDialog.
	 */
	private static Registry appReg = Registry.getRegistry(OrgSelectionDialog.class);
	private OrganizationPanel organizationPanel;
	/**
	 * Returned by the string getters when the user does not press OK, so the caller's current
	 * value is kept.
	 */
	private String oldValue;
	/**
	 * Set to 1 by OK and 0 by Cancel; it starts at 0, so a first showing closed without either
	 * button counts as cancelled.
	 */
	private int dialogResult = 0;

	 public KOrgDialog(String userId)
	    {
	        super(true);
	        oldValue = userId;
	        initUI();
	    }

	 private void initUI()
	    {
	        setTitle(appReg.getString("orgSelectionDialog.TITLE"));
	        setLayout(new BorderLayout());
	        setPreferredSize(new Dimension(400, 470));
	        setMinimumSize(new Dimension(300, 300));
	        add("Center", organizationPanel = new OrganizationPanel(KUtil.session));
	        organizationPanel.hideDetailsInfoPanel();
	        JButton okButton = new JButton(appReg.getString("ok"));
	        JButton celButton = new JButton(appReg.getString("cancel"));
	        // Takes the first character of each mnemonic string, so these registry entries must
	        // not be empty.
	        okButton.setMnemonic(appReg.getString("ok.MNEMONIC").charAt(0));
	        celButton.setMnemonic(appReg.getString("cancel.MNEMONIC").charAt(0));
	        okButton.addActionListener(new ActionListener() {

	        	public void actionPerformed(ActionEvent e)
	        	{
	        		dialogResult = 1;
	        		disposeDialog();
	        	}

	        }
	        );
	        celButton.addActionListener(new ActionListener() {

	        	public void actionPerformed(ActionEvent e)
	        	{
	        		dialogResult = 0;
	        		disposeDialog();
	        	}

	        }
	        );
	        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 6));
	        btnPanel.add(okButton);
	        btnPanel.add(celButton);
	        add("South", btnPanel);
	    }

	    /**
	     * Returns user, role and group of the selected node in that order, or null after Cancel or
	     * when nothing is selected.
	     */
	    public TCComponent[] getUserRoleGroup()
	    {
	        showDialog();
	        OrgObject obj = organizationPanel.getOrgTreePanel().getSelectedObject();
	        if(dialogResult == 1 && obj != null)
	        {
	            return (new TCComponent[] {
	                obj.getUser(), obj.getRole(), obj.getGroup()
	            });
	        } else
	        {
	            return null;
	        }
	    }

	    public TCComponentUser getUser()
	    {
	        showDialog();
	        OrgObject obj = organizationPanel.getOrgTreePanel().getSelectedObject();
	        if(dialogResult == 1 && obj != null)
	        {
	            return obj.getUser();
	        } else
	        {
	            return null;
	        }
	    }

	    /**
	     * Unlike getUser, this keeps oldValue on Cancel; after OK it gives "" when nothing is
	     * selected, the node has no user, or the id lookup throws.
	     */
	    public String getUserId()
	    {
	        showDialog();
	        if(dialogResult == 1)
	        {
	            OrgObject obj = organizationPanel.getOrgTreePanel().getSelectedObject();
	            if(obj != null)
	            {
	                TCComponentUser user = obj.getUser();
	                try {
						return user == null ? "" : user.getUserId();
					} catch (Exception e) {
						e.printStackTrace();
						return "";
					}
	            } else
	            {
	                return "";
	            }
	        } else
	        {
	            return oldValue;
	        }
	    }

	    /**
	     * Returns null both on Cancel and when OK is pressed with nothing selected.
	     */
	    public TCComponentGroup getGroup()
	    {
	        showDialog();
	        if(dialogResult == 1)
	        {
	            OrgObject obj = organizationPanel.getOrgTreePanel().getSelectedObject();
	            if(obj != null)
	            {
	                return obj.getGroup();
	            } else
	            {
	                return null;
	            }
	        } else
	        {
	            return null;
	        }
	    }
	    
	    public OrgObject getOrgObject()
	    {
	        showDialog();
	        if(dialogResult == 1)
	        {
	            return organizationPanel.getOrgTreePanel().getSelectedObject();
	        } else
	        {
	            return null;
	        }
	    }

	    /**
	     * Same outcomes as getUserId but returns the user's object_string display property instead
	     * of the id.
	     */
	    public String getUserString()
	    {
	        showDialog();
	        if(dialogResult == 1)
	        {
	            OrgObject obj = organizationPanel.getOrgTreePanel().getSelectedObject();
	            if(obj != null)
	            {
	                TCComponentUser user = obj.getUser();
	                try {
						return user == null ? "" : user.getProperty("object_string");
					} catch (Exception e) {
						e.printStackTrace();
						return "";
					}
	            } else
	            {
	                return "";
	            }
	        } else
	        {
	            return oldValue;
	        }
	    }
	    
	    /**
	     * Handles multi-selection and never returns null: Cancel gives an empty list, and nodes
	     * without a user or whose property lookup throws are skipped.
	     */
	    public List<String> getUserStrings()
	    {
	        showDialog();
	        List<String> res= new ArrayList<String>();
	        if(dialogResult == 1)
	        {
	            OrgObject[] objs= organizationPanel.getOrgTreePanel().getSelectedObjects();
	            int len= KUtil.getLen(objs);
	            for(int i=0; i< len; i++)
	            {
	            	OrgObject obj= objs[i];
		            if(obj != null)
		            {
		                TCComponentUser user = obj.getUser();
		                try {
		                	if(user != null)
		                	{
		                		String userString= user.getProperty("object_string");
		                		// Keeps the first occurrence only, so two selected nodes whose
		                		// users share an object_string add it once, in selection order.
		                		if(!res.contains(userString))
		                		{
		                			res.add(userString);
		                		}
		                	}
		                	
						} catch (Exception e) {
							e.printStackTrace();
						}
		            }
	            }
	        }
	        return res;
	    }

}
