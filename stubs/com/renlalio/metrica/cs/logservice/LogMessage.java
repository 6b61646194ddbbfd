/*
 * Stand-in for the log service's LogMessage, which can't be had: a level and a text whose %s marks
 * Logger fills from the LogMessageParameters; the message id is not kept.
 */
package com.renlalio.metrica.cs.logservice;

public class LogMessage {

	private LogLevel level;
	private String text;

	public LogMessage(LogLevel level, String id, String text) {
		this.level = level;
		this.text = text;
	}

	LogLevel getLevel() {
		return level;
	}

	String getText() {
		return text;
	}
}
