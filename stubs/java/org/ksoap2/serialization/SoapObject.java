/*
 * Stand-in for the kSOAP2 library's SoapObject (no registry here serves kSOAP2): an element of a
 * SOAP message with its named children in order. A child is a nested SoapObject or, for an
 * element that holds only text, a String.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	final String namespace;
	final String name;
	final List<String> propertyNames = new ArrayList<String>();
	final List<Object> propertyValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		propertyNames.add(name);
		propertyValues.add(value);
		return this;
	}

	public Object getProperty(int index) {
		return propertyValues.get(index);
	}

	public int getPropertyCount() {
		return propertyValues.size();
	}

	/** The text of the first child of that name, or defaultValue where there is none. */
	public String getPropertySafelyAsString(String name, Object defaultValue) {
		int index = propertyNames.indexOf(name);
		if (index < 0) {
			return defaultValue == null ? null : defaultValue.toString();
		}
		Object value = propertyValues.get(index);
		return value == null ? "" : value.toString();
	}
}
