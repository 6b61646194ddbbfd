/*
 * Checks how the two CORBA exception types build their messages. With two arguments, the message
 * is the helper's repository id, a space and the first argument, and the second argument goes into
 * the public reason field. With one argument, the message is the bare id and the argument becomes
 * the reason.
 */
package com.renlalio.metrica.cs.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MetricaCorbaExceptionTest {

	@Test
	void messageIsRepositoryIdAndReason() {
		MetricaCorbaBusinessException business = new MetricaCorbaBusinessException("no stock", "item 7");
		assertEquals("IDL:com/renlalio/metrica/cs/util/MetricaCorbaBusinessException:1.0 no stock", business.getMessage());
		assertEquals("item 7", business.reason);

		MetricaCorbaSystemException system = new MetricaCorbaSystemException("db down", "pool empty");
		assertEquals("IDL:com/renlalio/metrica/cs/util/MetricaCorbaSystemException:1.0 db down", system.getMessage());
		assertEquals("pool empty", system.reason);
	}

	@Test
	void oneArgumentFormKeepsReasonAndBareId() {
		MetricaCorbaSystemException system = new MetricaCorbaSystemException("pool empty");
		assertEquals(MetricaCorbaSystemExceptionHelper.id(), system.getMessage());
		assertEquals("pool empty", system.reason);
		MetricaCorbaBusinessException business = new MetricaCorbaBusinessException("item 7");
		assertEquals(MetricaCorbaBusinessExceptionHelper.id(), business.getMessage());
		assertEquals("item 7", business.reason);
	}
}
