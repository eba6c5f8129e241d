/*
 * Looks up text in the k.locale resource bundle, loaded once with the class; unknown keys come
 * back unchanged.
 */
package k;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class KLocale {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("k.locale");

	/**
	 * A missing key gives the key itself.
	 */
	public static String getString(String key) {
		try {
			return BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

}
