// Stand-in of the host client's API (the host can't be had here): a failure of the host.
package com.teamcenter.rac.kernel;

public class TCException extends Exception {

	public TCException(String message) {
		super(message);
	}
}
