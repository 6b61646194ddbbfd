/*
 * Stand-in for the property service's Property, which can't be had: a named value as
 * PropertyManager hands it out.
 */
package com.renlalio.metrica.cs.propertyservice.common;

public class Property {

	private String value;

	public Property(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
