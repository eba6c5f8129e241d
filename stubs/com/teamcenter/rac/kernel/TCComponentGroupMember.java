// Stand-in of the host client's API (the host can't be had here): a user's membership of a group in
// a role.
package com.teamcenter.rac.kernel;

public class TCComponentGroupMember extends TCComponent {
	private TCComponentUser user;
	private TCComponentGroup group;
	private TCComponentRole role;

	public TCComponentGroupMember(TCSession session, TCComponentUser user, TCComponentGroup group, TCComponentRole role) {
		super(session, "GroupMember");
		this.user = user;
		this.group = group;
		this.role = role;
	}

	public TCComponentUser getUser() throws TCException {
		return user;
	}

	public TCComponentGroup getGroup() throws TCException {
		return group;
	}

	public TCComponentRole getRole() throws TCException {
		return role;
	}
}
