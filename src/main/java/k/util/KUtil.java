/*
 * Static helpers shared by the client code: preference reads, GridBag row and column placement,
 * conversion between LocalDate and Date in the system zone, null-safe array and list lookups, save
 * dialogs and opening files, and routing of "LOCATION.prop" configs into per-location maps. The
 * session field is filled once at class load from the current application and can be reassigned
 * later. Preference reads take either that session or one passed in. The two GridBag helpers share
 * one constraints object between calls: newRow starts the next row at column 0 and addCol
 * continues to the right of the last cell, so calls must follow the layout order.
 */
package k.util;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

import k.KLocale;

public class KUtil {

	// The running session; KDialogController sets it too.
	public static TCSession session;

	static {
		// Runs once at class load. When no application is current, session stays null until it is
		// assigned, and getPrefVals then returns null.
		AbstractAIFApplication app = AIFUtility.getCurrentApplication();
		if (app != null) {
			session = (TCSession) app.getSession();
		}
	}

	public static boolean isEmpty(String s) {
		// Whitespace-only text counts as empty, so "  " is treated like null.
		return s == null || s.trim().isEmpty();
	}

	public static int getLen(Object[] arr) {
		// A null array counts as length 0, so callers can loop over optional arrays without a null
		// check, as KSql does with its parameters.
		return arr == null ? 0 : arr.length;
	}

	/**
	 * Null when there is no session or the preference is not set.
	 */
	public static String[] getPrefVals(TCSession session, String name) {
		if (session == null) {
			return null;
		}
		return session.getPreferenceService().getStringValues(name);
	}

	public static String getPrefVal(TCSession session, String name) {
		String[] vals = getPrefVals(session, name);
		// Only the first value is used. An empty array or an unset preference gives null.
		return getLen(vals) > 0 ? vals[0] : null;
	}

	public static File getDatasetFile(TCComponentDataset dataset) throws TCException {
		return dataset.getFile();
	}

	public static void info(Window window, String msg) {
		MessageBox.post(window, msg, KLocale.getString("info"), MessageBox.INFORMATION);
	}

	public static void newRow(JPanel panel, Component comp, GridBagConstraints constraints, int colSpan) {
		newRow(panel, comp, constraints, colSpan, 0);
	}

	public static void newRow(JPanel panel, Component comp, GridBagConstraints constraints, int colSpan,
			double weightx) {
		constraints.gridx = 0;
		// gridy is incremented before use. With fresh constraints, gridy is RELATIVE (-1), so the
		// first newRow lands on row 0.
		constraints.gridy++;
		constraints.gridwidth = colSpan;
		constraints.weightx = weightx;
		panel.add(comp, constraints);
	}

	/**
	 * Places comp right after the previous cell of the same row.
	 */
	public static void addCol(JPanel panel, Component comp, GridBagConstraints constraints, int colSpan,
			double weightx) {
		// Moves past the previous cell's span, which needs the constraints to still hold the last
		// added cell. For example, a cell at gridx 0 with gridwidth 2 puts the next cell at gridx
		// 2.
		constraints.gridx += constraints.gridwidth;
		constraints.gridwidth = colSpan;
		constraints.weightx = weightx;
		panel.add(comp, constraints);
	}

	public static String getReg(String key) {
		return Registry.getRegistry(KUtil.class).getString(key);
	}

	/**
	 * Puts value under the property name of a "LOCATION.prop" config into the map of its location.
	 * A config starting with '$', or not of that form, is no property and is skipped.
	 */
	public static void initPropMap(String propConfig, String value, Map<String, String> itemMap,
			Map<String, String> itemMasterMap, Map<String, String> revMap, Map<String, String> revMasterMap,
			Map<String, String> bomlineMap) throws Exception {
		if (isEmpty(propConfig) || propConfig.startsWith("$")) {
			return;
		}
		// "REV.object_name" splits into two parts. "a.b.c" and "REV." give a different part count
		// and are skipped.
		String[] split = propConfig.split("\\.");
		if (split.length != 2 || isEmpty(split[0]) || isEmpty(split[1])) {
			return;
		}
		// The location is trimmed and upper-cased, so " rev .x" matches REV. The property name is
		// only trimmed and keeps its case.
		String loc = split[0].trim().toUpperCase();
		Map<String, String> map;
		switch (loc) {
		case "ITEM":
			map = itemMap;
			break;
		case "REV":
			map = revMap;
			break;
		case "ITEMMASTER":
			map = itemMasterMap;
			break;
		case "REVMASTER":
			map = revMasterMap;
			break;
		case "BOMLINE":
			map = bomlineMap;
			break;
		default:
			// An unknown location throws, unlike a malformed config, which is silently skipped.
			throw new Exception(String.format(KLocale.getString("proplocationnotdefined.ERROR1"), loc));
		}
		// A null value is stored as "". Repeating a property overwrites its earlier entry.
		map.put(split[1].trim(), value == null ? "" : value);
	}

	public static Date localDateToDate(LocalDate date) {
		// Uses midnight in the system default zone, so dateToLocalDate in the same zone returns
		// the same day.
		return date == null ? null : Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	public static LocalDate dateToLocalDate(Date date) {
		return date == null ? null : Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	public static String getValueInArray(String[] arr, int index) {
		return index < 0 || index >= getLen(arr) ? null : arr[index];
	}

	/**
	 * The type's display name, or the name itself when there is no such type.
	 */
	public static String getTypeName(TCSession session, String typeName) throws TCException {
		TCComponentType type = session.getTypeComponent(typeName);
		return type == null ? typeName : type.getDisplayTypeName();
	}

	public static int inArray(String value, String[] arr) {
		for (int i = 0; i < getLen(arr); i++) {
			// Objects.equals lets a null value match a null element. The first matching index
			// wins.
			if (Objects.equals(value, arr[i])) {
				return i;
			}
		}
		return -1;
	}

	public static boolean inArray(String value, String list, String separator) {
		if (list == null) {
			return false;
		}
		// The separator is quoted so it splits literally, so "|" or "." work as plain characters.
		// Trailing empty entries are dropped by split, so "" matches "a;;b" but not "a;".
		for (String s : list.split(Pattern.quote(separator))) {
			// A null value never matches, because s is never null here.
			if (s.equals(value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The chosen file, or null on cancel.
	 */
	public static File chooseSaveFile(Window parent, String fileName) {
		JFileChooser chooser = new JFileChooser();
		if (fileName != null) {
			chooser.setSelectedFile(new File(fileName));
		}
		// Cancel and a dialog error both give null.
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return chooser.getSelectedFile();
	}

	public static void removeEnd(StringBuilder sb, int n) {
		// A builder shorter than n is left untouched rather than cleared. For example, "ab," with
		// n 1 becomes "ab", but "a" with n 2 stays "a".
		if (sb.length() >= n) {
			sb.setLength(sb.length() - n);
		}
	}

	public static void openFile(File file) throws IOException {
		Desktop.getDesktop().open(file);
	}

}
