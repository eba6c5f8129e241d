/*
 * Asks the controller to init, and only when that returns true builds the UI through initUI and
 * shows the frame; failures are printed and posted.
 */
package k;

import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.UIUtilities;

import javax.swing.JFrame;

public abstract class KFrame extends JFrame {

	protected KDialogController controller;

	public KFrame(KDialogController controller) {
		this.controller = controller;
		try {
			if(!this.controller.init())
				return;
			// initUI runs inside this superclass constructor, so subclass field initializers have
			// not run yet when it is called.
			initUI();
			showFrame();
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.post(this,e);
		}
	}

	public void showFrame() {
		pack();
		UIUtilities.centerToScreen(this);
		setVisible(true);
	}

	protected abstract void initUI() throws Exception;

}
