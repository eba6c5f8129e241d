// Stand-in of the host client's API (the host can't be had here): the client's modal message box.
package com.teamcenter.rac.util;

import java.awt.Window;

import javax.swing.JOptionPane;

public class MessageBox {
	public static final int ERROR = 1;
	public static final int INFORMATION = 2;

	public static void post(Window parent, String msg, String title, int type) {
		JOptionPane.showMessageDialog(parent, msg, title, type == ERROR ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
	}

	public static void post(Window parent, Throwable t) {
		post(parent, t.getMessage() == null ? t.toString() : t.getMessage(), "Error", ERROR);
	}

	public static void post(Throwable t) {
		post(null, t);
	}
}
