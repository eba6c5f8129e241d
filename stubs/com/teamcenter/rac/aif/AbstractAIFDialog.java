// Stand-in of the host client's API (the host can't be had here): the client's dialog base.
package com.teamcenter.rac.aif;

import com.teamcenter.rac.util.UIUtilities;

import java.awt.Frame;

import javax.swing.JDialog;

public abstract class AbstractAIFDialog extends JDialog {

	public AbstractAIFDialog(boolean modal) {
		super((Frame) null, modal);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public void showDialog() {
		pack();
		UIUtilities.centerToScreen(this);
		setVisible(true);
	}

	public void disposeDialog() {
		dispose();
	}
}
