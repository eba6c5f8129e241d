// Stand-in of the host client's API (the host can't be had here): reads a private field by name.
package com.teamcenter.rac.util;

import java.lang.reflect.Field;

public class Utilities {

	public static Object getPrivateField(Object obj, String name) {
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(obj);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException("No field " + name + " in " + obj.getClass().getName());
	}
}
