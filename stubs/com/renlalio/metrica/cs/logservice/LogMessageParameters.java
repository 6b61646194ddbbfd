/*
 * Stand-in for the log service's LogMessageParameters, which can't be had: the values, in order,
 * for the %s marks of a LogMessage.
 */
package com.renlalio.metrica.cs.logservice;

import java.util.ArrayList;
import java.util.List;

public class LogMessageParameters {

	private List parameters = new ArrayList();

	public LogMessageParameters(String parameter) {
		parameters.add(parameter);
	}

	public LogMessageParameters add(Object parameter) {
		parameters.add(parameter);
		return this;
	}

	List getParameters() {
		return parameters;
	}
}
