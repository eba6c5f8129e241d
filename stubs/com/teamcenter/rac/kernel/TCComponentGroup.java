// Stand-in of the host client's API (the host can't be had here): a group of the organisation.
package com.teamcenter.rac.kernel;

public class TCComponentGroup extends TCComponent {

	public TCComponentGroup(TCSession session, String name, String fullName) {
		super(session, "Group");
		set("name", name);
		set("full_name", fullName);
		set("object_string", fullName);
	}
}
