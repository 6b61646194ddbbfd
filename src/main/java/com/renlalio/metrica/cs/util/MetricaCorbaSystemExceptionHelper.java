/*
 * Supplies the IDL repository id that MetricaCorbaSystemException messages start with.
 */
package com.renlalio.metrica.cs.util;

/**
 * IDL helper of MetricaCorbaSystemException.
 */
public abstract class MetricaCorbaSystemExceptionHelper
{
	private static String  _id = "IDL:com/renlalio/metrica/cs/util/MetricaCorbaSystemException:1.0";

	public static String id() { return _id; }
}
