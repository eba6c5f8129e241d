// Stand-in of the host client's API (the host can't be had here): shows the value chosen in an
// LOVDisplayer.
package com.teamcenter.rac.common.lov.view.components;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextPane;

public class LOVSelectionDisplayView extends JPanel {
	private JTextPane m_textField = new JTextPane();

	public LOVSelectionDisplayView() {
		super(new BorderLayout());
		m_textField.setEditable(false);
		add(m_textField, BorderLayout.CENTER);
	}

	void setText(String text) {
		m_textField.setText(text);
	}
}
