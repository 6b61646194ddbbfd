package com.renlalio.metrica.cs.util;

/**
 * Checked exception for business rule faults, such as invalid user input.
 */
public class MetricaBusinessException extends Exception {

	public MetricaBusinessException(String message) {
		super(message);
	}
}
