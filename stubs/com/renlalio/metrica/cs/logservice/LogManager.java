/*
 * Stand-in for the log service's LogManager, which can't be had: hands out Loggers by name.
 */
package com.renlalio.metrica.cs.logservice;

public class LogManager {

	public static Logger getLogger(String name) {
		return new Logger(name);
	}
}
