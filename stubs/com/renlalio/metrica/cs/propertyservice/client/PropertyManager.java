/*
 * Stand-in for the property service's client, which can't be had: a property is read from the
 * Java system property "<context>.<name>".
 */
package com.renlalio.metrica.cs.propertyservice.client;

import com.renlalio.metrica.cs.propertyservice.common.Property;

public class PropertyManager {

	/**
	 * Returns the property of the given context and name, or null when it is not set.
	 */
	public static Property getProperty(String context, String name) {
		String value = System.getProperty(context + "." + name);
		if (value == null) {
			return null;
		}
		return new Property(value);
	}
}
