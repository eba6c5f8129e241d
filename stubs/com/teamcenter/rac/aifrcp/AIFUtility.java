// Stand-in of the host client's API (the host can't be had here): gives the running application.
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.AbstractAIFApplication;

public class AIFUtility {
	private static AbstractAIFApplication current;

	public static AbstractAIFApplication getCurrentApplication() {
		return current;
	}

	public static void setCurrentApplication(AbstractAIFApplication app) {
		current = app;
	}
}
