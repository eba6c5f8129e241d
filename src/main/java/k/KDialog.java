/*
 * Base for dialogs driven by a controller: the constructor links the controller back to the
 * dialog, and run asks the controller's init, then builds the UI, adds listeners and shows it. A
 * false init stops early; any exception is printed and posted in a message box.
 */
package k;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.MessageBox;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public abstract class KDialog extends AbstractAIFDialog {

	protected KDialogController controller;

	/**
	 * Builds nothing: subclasses assign their own typed controller after this returns, and run
	 * builds the dialog.
	 */
	public KDialog(KDialogController controller) {
		super(false);
		this.controller = controller;
		controller.aifDialog = this;
	}

	public void run() {
		try {
			if (!controller.init()) {
				return;
			}
			initUI();
			addListeners();
			showDialog();
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.post(this, e);
		}
	}

	/**
	 * One cell at the given position, anchored west and stretched horizontally, with zero weight.
	 */
	protected GridBagConstraints getGridBagConstraints(int gridx, int gridy, Insets insets) {
		return new GridBagConstraints(gridx, gridy, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0);
	}

	protected abstract void initUI() throws Exception;

	protected abstract void addListeners() throws Exception;

}
