// Stand-in of the host client's API (the host can't be had here): a signoff of a workflow task.
package com.teamcenter.rac.kernel;

public class TCComponentSignoff extends TCComponent {
	private TCComponentGroupMember member;

	public TCComponentSignoff(TCSession session, TCComponentGroupMember member) {
		super(session, "Signoff");
		this.member = member;
	}

	public TCComponentGroupMember getGroupMember() throws TCException {
		return member;
	}
}
