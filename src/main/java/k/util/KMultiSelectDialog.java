/*
 * Shows a modal dialog where the user ticks any subset of candidate values, with a search field
 * that narrows the rows shown. The constructor only stores the lists. getSelectedObjects builds
 * the UI, blocks while the dialog is open, then returns the selection. Each candidate is wrapped
 * in one SelectBean. The same bean objects sit both in listCandidates, the full set, and in
 * listModel, the filtered view, so ticks survive filtering. OK clears the selected list and
 * refills it in place from the ticked beans, so a non-null list passed in is changed for the
 * caller too. Cancel leaves that list as it was.
 */
package k.util;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import k.KLocale;

public class KMultiSelectDialog<E> extends AbstractAIFDialog {

	/**
	 * Swing reuses this one component for every row, so each call must set every property it
	 * changes. The isSelected flag is the list's row highlight, which is separate from the bean's
	 * check state.
	 */
	public static class KCheckBoxRenderer extends JCheckBox implements ListCellRenderer<SelectBean<?>> {

		@Override
		public Component getListCellRendererComponent(JList<? extends SelectBean<?>> listBox, SelectBean<?> obj,
				int index, boolean isSelected, boolean hasFocus) {
			setSelected(obj.isSelected());
			if (isSelected) {
				setForeground(Color.WHITE);
				setBackground(SELECTED);
			} else {
				setForeground(Color.BLACK);
				setBackground(Color.WHITE);
			}
			setText(obj.toString());
			return this;
		}

	}

	/**
	 * Pairs a candidate with its tick state; the state is mutable so the listeners can flip it and
	 * the renderer can read it.
	 */
	public static class SelectBean<E> {

		private E data;
		private boolean selected;

		public SelectBean(E data, boolean selected) {
			this.data = data;
			this.selected = selected;
		}

		public E getData() {
			return data;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		@Override
		public String toString() {
			// A null candidate shows as "null", so both rendering and the search filter still work
			// on it.
			return data == null ? "null" : data.toString();
		}

	}

	/**
	 * Background of the highlighted row in KCheckBoxRenderer.
	 */
	public final static Color SELECTED = new Color(80, 160, 185);

	/**
	 * The caller's list: initData reads the initial ticks from it and the OK button rewrites it.
	 */
	private List<E> selected;
	private List<E> candidates;
	/**
	 * Every candidate's bean in candidate order, unaffected by the search; listModel holds only
	 * the subset that matches the query.
	 */
	private List<SelectBean<E>> listCandidates;
	private JButton b_ok;
	private JButton b_cel;
	private DefaultListModel<SelectBean<E>> listModel;
	private JList<SelectBean<E>> list;
	private JTextField tf_query;
	private JButton b_clear;
	private JButton b_selectAll;

	public KMultiSelectDialog(List<E> selected, List<E> candidates, String title) {
		super(true);
		this.selected = selected;
		this.candidates = candidates;
		setTitle(title);
	}

	/**
	 * The dialog is modal (super(true)), so showDialog returns only after OK or Cancel has
	 * disposed it. If null was passed in, the result is the empty list created in initData.
	 */
	public List<E> getSelectedObjects() throws Exception {
		initUI();
		showDialog();
		return selected;
	}

	/**
	 * The panels must be built first, because initData fills listModel and addListeners attaches
	 * to the buttons, and both are created by the init*Panel methods.
	 */
	private void initUI() throws Exception {
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(350, 400));
		add("North", initSearchPanel());
		add("Center", initDataPanel());
		add("South", initBtnPanel());
		initData();
		addListeners();
	}

	private void initData() throws Exception {
		if (selected == null) {
			selected = new ArrayList<>();
		}
		listCandidates = new ArrayList<SelectBean<E>>();
		if (candidates == null) {
			return;
		}

		for (E e : candidates) {
			// contains uses equals, so a candidate starts ticked when an equal value is in
			// selected, e.g. selected [b] and candidates [a, b] give a unticked and b ticked;
			// duplicate candidates each get their own bean.
			boolean isSelected = selected.contains(e);
			SelectBean<E> bean = new SelectBean<E>(e, isSelected);
			listCandidates.add(bean);
			listModel.addElement(bean);
		}

	}

	private void addListeners() {
		b_selectAll.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Only the rows in listModel are ticked, i.e. those passing the current search;
				// candidates hidden by the filter keep their state.
				int cnt = listModel.getSize();
				for (int i = 0; i < cnt; i++) {
					SelectBean<E> bean = listModel.getElementAt(i);
					bean.setSelected(true);
				}
				// Changing a bean fires no model event, so the list is repainted by hand to show
				// the new ticks.
				list.repaint();
			}
		});
		b_clear.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				int cnt = listModel.getSize();
				for (int i = 0; i < cnt; i++) {
					SelectBean<E> bean = listModel.getElementAt(i);
					bean.setSelected(false);
				}
				list.repaint();
			}
		});
		b_ok.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Walks listCandidates, not listModel, so ticked items hidden by the current
				// search are still returned.
				selected.clear();
				for (SelectBean<E> data : listCandidates) {
					if (data.isSelected()) {
						selected.add(data.getData());
					}
				}

				disposeDialog();
			}
		});
		b_cel.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				disposeDialog();
			}
		});
		list.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent me) {
				int selectedIndex = list.locationToIndex(me.getPoint());
				// locationToIndex returns -1 when the list is empty, and the nearest row for a
				// click below the last one, so the row's bounds must hold the point.
				if (selectedIndex < 0 || !list.getCellBounds(selectedIndex, selectedIndex).contains(me.getPoint())) {
					return;
				}
				SelectBean<E> item = list.getModel().getElementAt(selectedIndex);
				// A click anywhere inside the row toggles it, not only a click on the box itself.
				item.setSelected(!item.isSelected());
				list.repaint();
			}
		});
		tf_query.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				filterCandidates();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				filterCandidates();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				filterCandidates();
			}
		});

	}

	/**
	 * Rebuilds listModel from listCandidates in their original order, keeping beans whose text
	 * contains the query. The match is case-sensitive, and an empty query keeps every bean.
	 */
	protected void filterCandidates() {
		try {
			String text = tf_query.getText();
			listModel.clear();
			for (SelectBean<E> bean : listCandidates) {
				if (bean.toString().contains(text)) {
					listModel.addElement(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.post(this, e);
		}

	}

	private Component initBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));

		panel.add(b_selectAll = new JButton(KLocale.getString("selectall")));
		panel.add(b_clear = new JButton(KLocale.getString("clear")));
		panel.add(b_ok = new JButton(KLocale.getString("ok")));
		panel.add(b_cel = new JButton(KLocale.getString("cancel")));
		return panel;
	}

	private Component initDataPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

		listModel = new DefaultListModel<SelectBean<E>>();
		list = new JList<SelectBean<E>>(listModel);
		list.setCellRenderer(new KCheckBoxRenderer());
		JScrollPane scroll = new JScrollPane(list);

		panel.add("Center", scroll);

		return panel;
	}

	private Component initSearchPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		tf_query = new JTextField();
		panel.add("Center", tf_query);
		panel.add("West", new JLabel(KLocale.getString("search") + " "));
		return panel;
	}

}
