// Stand-in of the host client's API (the host can't be had here): window helpers.
package com.teamcenter.rac.util;

import java.awt.Window;

public class UIUtilities {

	public static void centerToScreen(Window window) {
		window.setLocationRelativeTo(null);
	}
}
