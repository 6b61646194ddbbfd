/*
 * Supplies the IDL repository id that MetricaCorbaBusinessException messages start with.
 */
package com.renlalio.metrica.cs.util;

/**
 * IDL helper of MetricaCorbaBusinessException.
 */
public abstract class MetricaCorbaBusinessExceptionHelper
{
	private static String  _id = "IDL:com/renlalio/metrica/cs/util/MetricaCorbaBusinessException:1.0";

	public static String id() { return _id; }
}
