// Stand-in of the host client's API (the host can't be had here): the running client application,
// with its session and the component the user selected.
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCSession;

public abstract class AbstractAIFApplication {
	private TCSession session;
	private InterfaceAIFComponent target;

	public AbstractAIFApplication(TCSession session) {
		this.session = session;
		AIFUtility.setCurrentApplication(this);
	}

	public TCSession getSession() {
		return session;
	}

	public InterfaceAIFComponent getTargetComponent() {
		return target;
	}

	public void setTargetComponent(InterfaceAIFComponent target) {
		this.target = target;
	}
}
