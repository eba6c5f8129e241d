// Stand-in of the host client's API (the host can't be had here): a user; its default group is kept
// in default_group.
package com.teamcenter.rac.kernel;

public class TCComponentUser extends TCComponent {

	public TCComponentUser(TCSession session, String userId, String userName) {
		super(session, "User");
		set("user_id", userId);
		set("user_name", userName);
		set("object_string", userName + " (" + userId + ")");
	}

	public String getUserId() throws TCException {
		return getProperty("user_id");
	}
}
