// Stand-in of the host client's API (the host can't be had here): a node of the organisation tree: a
// group, a role in it, or a user in that role.
package com.teamcenter.rac.common.organization;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;

public class OrgObject {
	private TCComponentGroup group;
	private TCComponentRole role;
	private TCComponentUser user;

	public OrgObject(TCComponentGroup group, TCComponentRole role, TCComponentUser user) {
		this.group = group;
		this.role = role;
		this.user = user;
	}

	public TCComponentGroup getGroup() {
		return group;
	}

	public TCComponentRole getRole() {
		return role;
	}

	public TCComponentUser getUser() {
		return user;
	}

	@Override
	public String toString() {
		return user != null ? user.toString() : role != null ? role.toString() : group.toString();
	}
}
