// Stand-in of the host client's API (the host can't be had here): a workflow task, its type being
// the task type, with its handlers; signoffs are kept in valid_signoffs.
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;

public class TCComponentTask extends TCComponent {
	private List<TCComponentActionHandler> handlers = new ArrayList<>();

	public TCComponentTask(TCSession session, String taskType) {
		super(session, taskType);
	}

	public String getTaskType() throws TCException {
		return getType();
	}

	public TCComponent getHandler(TCHandlerType handlerType, int action, String name) throws TCException {
		for (TCComponentActionHandler handler : handlers) {
			if (handler.handlerType == handlerType && handler.action == action && handler.name.equals(name))
				return handler;
		}
		return null;
	}

	public void addHandler(TCComponentActionHandler handler) {
		handlers.add(handler);
	}
}
