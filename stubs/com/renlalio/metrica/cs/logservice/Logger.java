/*
 * Stand-in for the log service's Logger, which can't be had: each line goes to the commons-logging
 * log of the Logger's name, at the matching level.
 */
package com.renlalio.metrica.cs.logservice;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.LogFactory;

public class Logger {

	private org.apache.commons.logging.Log log;

	Logger(String name) {
		log = LogFactory.getLog(name);
	}

	/**
	 * Logs the message's text with its %s marks filled from the parameters in order.
	 */
	public void log(LogMessage message, LogMessageParameters parameters) {
		write(message.getLevel(), fill(message.getText(), parameters.getParameters()));
	}

	/**
	 * Logs the text with its %s marks filled from the parameters in order.
	 */
	public void log(LogLevel level, String text, String[] parameters) {
		write(level, fill(text, Arrays.asList(parameters)));
	}

	/**
	 * Parameters left over once the marks are filled follow the text, each after ": ".
	 */
	private static String fill(String text, List parameters) {
		StringBuffer line = new StringBuffer();
		Iterator values = parameters.iterator();
		int from = 0;
		int mark = text.indexOf("%s");
		while (mark >= 0 && values.hasNext()) {
			line.append(text, from, mark).append(values.next());
			from = mark + 2;
			mark = text.indexOf("%s", from);
		}
		line.append(text.substring(from));
		while (values.hasNext()) {
			line.append(": ").append(values.next());
		}
		return line.toString();
	}

	private void write(LogLevel level, String line) {
		if (level == LogLevel.ERROR) {
			log.error(line);
		} else {
			log.debug(line);
		}
	}
}
