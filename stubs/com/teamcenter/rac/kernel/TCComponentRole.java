// Stand-in of the host client's API (the host can't be had here): a role in a group.
package com.teamcenter.rac.kernel;

public class TCComponentRole extends TCComponent {

	public TCComponentRole(TCSession session, String name) {
		super(session, "Role");
		set("role_name", name);
		set("object_string", name);
	}
}
