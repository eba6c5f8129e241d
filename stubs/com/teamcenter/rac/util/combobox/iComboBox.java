// Stand-in of the host client's API (the host can't be had here): a combo box that starts with no
// selection, can be marked mandatory, and shows its selection in its text field.
package com.teamcenter.rac.util.combobox;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public class iComboBox extends JComboBox<Object> {
	private boolean mandatory;

	public iComboBox() {
		addActionListener(e -> getTextField().setText(getSelectedItem() == null ? "" : getSelectedItem().toString()));
	}

	@Override
	public void addItem(Object item) {
		boolean first = getItemCount() == 0;
		super.addItem(item);
		if (first)
			setSelectedIndex(-1);
	}

	public JTextField getTextField() {
		return (JTextField) getEditor().getEditorComponent();
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}
}
