// Stand-in of the host client's API (the host can't be had here): an object of the host's database,
// held in memory. Its type's descriptors say which properties getTCProperty and setProperties
// accept; references, relations and names such as object_string are kept beside them by set.
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps every property in an in-memory map, so refresh does nothing and setProperties only stores
 * the values, unlike Teamcenter, where refresh reloads the object from the server and
 * setProperties writes it to the database; UIDs here are session counters such as uid3.
 */
public class TCComponent implements InterfaceAIFComponent {
	protected TCSession session;
	private String typeName;
	private String uid;
	private Map<String, Object> values = new HashMap<>();

	public TCComponent(TCSession session, String typeName) {
		this.session = session;
		this.typeName = typeName;
		this.uid = session.register(this);
	}

	public String getUid() {
		return uid;
	}

	public String getType() {
		return typeName;
	}

	public void set(String name, Object value) {
		values.put(name, value);
	}

	Object get(String name) {
		return values.get(name);
	}

	public TCComponentType getTypeComponent() throws TCException {
		return session.getTypeComponent(typeName);
	}

	public TCProperty getTCProperty(String name) throws TCException {
		TCComponentType type = getTypeComponent();
		TCPropertyDescriptor desc = type == null ? null : type.getPropDesc(name);
		return desc == null ? null : new TCProperty(this, desc);
	}

	public String getProperty(String name) throws TCException {
		return "object_string".equals(name) ? toString() : toText(values.get(name));
	}

	public String getStringProperty(String name) throws TCException {
		return getProperty(name);
	}

	public TCComponent getReferenceProperty(String name) throws TCException {
		return (TCComponent) values.get(name);
	}

	public TCComponent[] getReferenceListProperty(String name) throws TCException {
		return (TCComponent[]) values.get(name);
	}

	public TCComponent getRelatedComponent(String relation) throws TCException {
		Object value = values.get(relation);
		if (value instanceof TCComponent[])
			return ((TCComponent[]) value).length == 0 ? null : ((TCComponent[]) value)[0];
		return (TCComponent) value;
	}

	public void setProperties(Map<String, String> props) throws TCException {
		for (String name : props.keySet()) {
			if (getTCProperty(name) == null)
				throw new TCException("Property \"" + name + "\" is not defined in type \"" + typeName + "\"");
		}
		values.putAll(props);
	}

	public void refresh() throws TCException {
		// Values live in memory and are always current.
	}

	static String toText(Object value) {
		if (value == null)
			return "";
		if (value instanceof Object[])
			return String.join(",", Arrays.stream((Object[]) value).map(TCComponent::toText).toArray(String[]::new));
		return value.toString();
	}

	@Override
	public String toString() {
		Object name = values.containsKey("object_string") ? values.get("object_string") : values.get("object_name");
		return name == null ? uid : name.toString();
	}
}
