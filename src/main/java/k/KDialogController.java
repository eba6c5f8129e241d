package k;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCSession;

import k.util.KUtil;

public abstract class KDialogController {

	protected AbstractAIFApplication app;
	protected TCSession session;
	// Set by KDialog when the dialog is made with this controller.
	protected KDialog aifDialog;

	public KDialogController(AbstractAIFApplication app) {
		this.app = app;
		this.session = (TCSession) app.getSession();
		// Helpers that read KUtil.session see the running session.
		KUtil.session = session;
	}

	public abstract boolean init() throws Exception;

}
