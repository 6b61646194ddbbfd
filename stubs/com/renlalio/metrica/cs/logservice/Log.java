/*
 * Stand-in for the log service's Log, which can't be had: its level constants.
 */
package com.renlalio.metrica.cs.logservice;

public class Log {

	public static final LogLevel ERROR = LogLevel.ERROR;
}
