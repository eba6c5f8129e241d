// Stand-in of the host client's API (the host can't be had here): the texts of a package, read from
// the resource <package path>/<last package part>.properties. A missing key gives the key.
package com.teamcenter.rac.util;

import java.io.InputStream;
import java.util.Properties;

public class Registry {
	private Properties texts = new Properties();

	public static Registry getRegistry(Class<?> c) {
		Registry reg = new Registry();
		String pkg = c.getPackageName();
		String resource = pkg.replace('.', '/') + "/" + pkg.substring(pkg.lastIndexOf('.') + 1) + ".properties";
		try (InputStream in = c.getClassLoader().getResourceAsStream(resource)) {
			if (in != null)
				reg.texts.load(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reg;
	}

	public String getString(String key) {
		return texts.getProperty(key, key);
	}
}
