/*
 * Swing form for editing an item's properties, built from what the controller's init produced.
 * initUI takes the title, size and resizability from the controller, lays the PrefComponent panels
 * into a grid with optional separator rows, and adds OK and Cancel. OK hands the work to
 * controller.doEdit and shows any exception in a message box; Cancel closes the dialog.
 */
package k.edititem;

import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

import k.KDialog;
import k.KDialogController;
import k.KLocale;
import k.bean.PrefComponent;
import k.util.KUtil;

public class EditItemDialog extends KDialog
{
	
	private EditItemDialogController controller;
	
	private JButton b_ok;
	private JButton b_cancel;

	public EditItemDialog(KDialogController controller)
	{
		super(controller);
		this.controller = (EditItemDialogController) controller;
	}

	/**
	 * Both buttons are created in initBtnPanel, so this must run after initUI.
	 */
	protected void addListeners()
	{
		b_cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				disposeDialog();
			}
		});
		b_ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					controller.doEdit();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					MessageBox.post(EditItemDialog.this,ex);
				}
			}
		});
	}

	protected void initUI()
	{
		setTitle(controller.dialogTitle);
		setPreferredSize(new Dimension(controller.dialogWidth, controller.dialogHeight));
		
		setResizable(controller.resizeDialog);
		
		setLayout(new BorderLayout());
		add("Center",initCenterPanel());
		add("South", initBtnPanel());
	}

	private Component initBtnPanel()
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER,35,10));
		panel.add(b_ok=new JButton(KLocale.getString("ok")));
		panel.add(b_cancel=new JButton(KLocale.getString("cancel")));
		return panel;
	}

	/**
	 * Places components row by row, colCnt per row; a separator keyed by a component's index is
	 * drawn as its own full-width row before that component and restarts the count. Example with
	 * colCnt 2, five components and a separator at 3: components 0 and 1 share a row, 2 starts a
	 * row alone, the separator row follows, then 3 and 4 share a row. A separator keyed at the
	 * component count is never drawn.
	 */
	private Component initCenterPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());	
		GridBagConstraints constraints = getGridBagConstraints(0, 0, new Insets(8,18,0,0));
		int cnt = controller.prefComponents.size();
		int colCnt = controller.colCnt;
		int compCounter=0;
		for(int i=0;i<cnt;i++)
		{
			if(controller.separaterIndics.containsKey(i))
			{
				String separatorName = controller.separaterIndics.get(i);
				JPanel titleSepPanel = new JPanel(new GridBagLayout());
				titleSepPanel.setPreferredSize(new Dimension(0,24));
				// The separator row holds a line, the title label and a second line.
				GridBagConstraints sepConstraints = new GridBagConstraints(0,0,1,1,0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,new Insets(0, 0, 0, 0), 0, 0);
				KUtil.newRow(titleSepPanel, new JSeparator(), sepConstraints,1,1);
				KUtil.addCol(titleSepPanel, new JLabel(separatorName), sepConstraints, 1,0);
				KUtil.addCol(titleSepPanel, new JSeparator(), sepConstraints, 1,1);
				KUtil.newRow(panel, titleSepPanel, constraints, colCnt);
				compCounter=0;
			}
			
			PrefComponent prefComp = controller.prefComponents.get(i);
			if(compCounter%colCnt==0)
			{
				KUtil.newRow(panel, prefComp.getPanel(), constraints, 1);
			}
			else
			{
				KUtil.addCol(panel, prefComp.getPanel(), constraints, 1, 0);
			}
			compCounter++;
		}
		panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 28, 28));
		JScrollPane scroll = new JScrollPane(panel);
		scroll.setBorder(null);
		return scroll;
	}

}
