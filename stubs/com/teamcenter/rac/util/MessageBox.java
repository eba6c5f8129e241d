// Stand-in of the host client's API (the host can't be had here): the client's modal message box.
package com.teamcenter.rac.util;

import java.awt.Window;

import javax.swing.JOptionPane;

public class MessageBox {
	public static final int ERROR = 1;
	public static final int WARNING = 2;
	public static final int INFORMATION = 3;

	public static void post(Window parent, String msg, String title, int type) {
		int optionType = type == ERROR ? JOptionPane.ERROR_MESSAGE
				: type == WARNING ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
		JOptionPane.showMessageDialog(parent, msg, title, optionType);
	}

	public static void post(Window parent, Throwable t) {
		post(parent, t.getMessage() == null ? t.toString() : t.getMessage(), "Error", ERROR);
	}

	public static void post(Throwable t) {
		post(null, t);
	}
}
