package com.renlalio.metrica.cs.util;

/**
 * Checked exception for system faults, such as a naming service that can't be reached.
 */
public class MetricaSystemException extends Exception {

	public MetricaSystemException(String message) {
		super(message);
	}

	public MetricaSystemException(String message, Throwable cause) {
		super(message, cause);
	}
}
