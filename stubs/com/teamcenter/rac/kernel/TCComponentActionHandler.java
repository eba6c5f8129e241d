// Stand-in of the host client's API (the host can't be had here): a handler that a workflow task
// runs at one of its actions, with its arguments.
package com.teamcenter.rac.kernel;

public class TCComponentActionHandler extends TCComponent {
	TCHandlerType handlerType;
	int action;
	String name;
	private String[] arguments;

	public TCComponentActionHandler(TCSession session, TCHandlerType handlerType, int action, String name, String... arguments) {
		super(session, "EPMActionHandler");
		this.handlerType = handlerType;
		this.action = action;
		this.name = name;
		this.arguments = arguments;
	}

	public String[] getArguments() throws TCException {
		return arguments;
	}
}
