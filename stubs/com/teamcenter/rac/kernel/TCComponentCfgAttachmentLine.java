// Stand-in of the host client's API (the host can't be had here): a line that wraps another
// component.
package com.teamcenter.rac.kernel;

public class TCComponentCfgAttachmentLine extends TCComponent {
	private TCComponent underlying;

	public TCComponentCfgAttachmentLine(TCSession session, TCComponent underlying) {
		super(session, "CfgAttachmentLine");
		this.underlying = underlying;
	}

	public TCComponent getUnderlyingComponent() throws TCException {
		return underlying;
	}
}
