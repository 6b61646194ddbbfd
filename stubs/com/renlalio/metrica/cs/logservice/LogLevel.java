/*
 * Stand-in for the log service's LogLevel, which can't be had: the levels that Logger maps onto
 * commons-logging.
 */
package com.renlalio.metrica.cs.logservice;

public enum LogLevel {
	DEBUG, ERROR
}
