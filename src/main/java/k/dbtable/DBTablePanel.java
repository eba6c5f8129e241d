/*
 * JavaFX panel for the table dialog: it passes its window to KFXPanel, then calls initData.
 */
package k.dbtable;

import java.awt.Window;

import k.ui.KFXPanel;

public class DBTablePanel extends KFXPanel
{

	public DBTablePanel(Window dialog)
	{
		super(dialog);
		initData();
	}

}
