/*
 * Defines a CORBA user exception whose reason field holds a free-text explanation, kept apart from
 * the message built from the helper's repository id.
 */
package com.renlalio.metrica.cs.util;

public final class MetricaCorbaBusinessException
	extends org.omg.CORBA.UserException

{
	public MetricaCorbaBusinessException() { super(MetricaCorbaBusinessExceptionHelper.id()); }

	public java.lang.String reason = "";

	/**
	 * The message is the id, a space, then _reason, while reason stores _s.
	 */
	public MetricaCorbaBusinessException(String _reason, String _s) { super(MetricaCorbaBusinessExceptionHelper.id()+" "+_reason); reason = _s; };
	public MetricaCorbaBusinessException(java.lang.String _s) { super(MetricaCorbaBusinessExceptionHelper.id()); reason = _s; };
}
