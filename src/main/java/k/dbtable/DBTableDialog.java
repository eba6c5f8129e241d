/*
 * Swing dialog that shows a JavaFX table: initUI sets an 800x600 BorderLayout and fills the centre
 * with a JFXPanel showing the scene of a DBTablePanel built with this dialog as its window.
 */
package k.dbtable;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javafx.embed.swing.JFXPanel;

import k.KDialog;
import k.KDialogController;

public class DBTableDialog extends KDialog
{	
	protected DBTableDialogController controller;

	public DBTableDialog(KDialogController controller)
	{
		super(controller);
		// The cast requires a DBTableDialogController; any other controller type fails here with
		// ClassCastException.
		this.controller = (DBTableDialogController) controller;
	}

	protected void addListeners()
	{
		
	}

	protected void initUI()
	{
		setPreferredSize(new Dimension(800, 600));
		setLayout(new BorderLayout());
		
		JFXPanel panel = new JFXPanel(); 
		panel.setScene(new DBTablePanel(this).getScene());
		add("Center", panel);
	}

}
