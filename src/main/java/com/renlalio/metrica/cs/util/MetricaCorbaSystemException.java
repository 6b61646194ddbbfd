/*
 * Defines a CORBA user exception for system failures, holding a free-text reason apart from the
 * message built from the repository id.
 */
package com.renlalio.metrica.cs.util;

public final class MetricaCorbaSystemException
	extends org.omg.CORBA.UserException

{
	public MetricaCorbaSystemException() { super(MetricaCorbaSystemExceptionHelper.id()); }

	public java.lang.String reason = "";

	/**
	 * The message becomes the id, a space, then _reason, and reason stores _s instead.
	 */
	public MetricaCorbaSystemException(String _reason, String _s) { super(MetricaCorbaSystemExceptionHelper.id()+" "+_reason); reason = _s; };
	public MetricaCorbaSystemException(java.lang.String _s) { super(MetricaCorbaSystemExceptionHelper.id()); reason = _s; };
}
