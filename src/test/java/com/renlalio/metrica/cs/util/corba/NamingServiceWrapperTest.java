/*
 * Runs NamingServiceWrapper against a transient name service started in one ORB. All the tests
 * share that ORB and its root context, so bindings persist between tests, and each test uses its
 * own top-level name. Paths are separated by slashes, and the last part may carry an id.kind
 * suffix. Bind and rebind create any missing intermediate contexts, while resolve and unbind act
 * on the final binding. Failures arrive as MetricaSystemException wrapping the CosNaming
 * exception. When the ORB has no NameService reference, getDefaultNC is checked to fall back to a
 * JNDI lookup.
 */
package com.renlalio.metrica.cs.util.corba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.metrica.cs.util.MetricaSystemException;
import com.sun.corba.ee.impl.naming.cosnaming.TransientNameService;
import com.sun.corba.ee.impl.orb.ORBImpl;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.NotFound;

class NamingServiceWrapperTest {

	private static ORB orb;
	private static NamingContext root;

	@BeforeAll
	static void startNameService() throws Exception {
		orb = ORB.init(new String[0], null);
		new TransientNameService((com.sun.corba.ee.spi.orb.ORB) orb);
		// The root comes through the wrapper, so every later test depends on getDefaultNC working.
		root = NamingServiceWrapper.getDefaultNC(orb);
	}

	@AfterAll
	static void stop() {
		orb.destroy();
	}

	/**
	 * Turns a path into NameComponents so that bindings can be checked with the raw CosNaming API,
	 * independently of the wrapper's resolve.
	 */
	private static NameComponent[] name(String path) throws MetricaSystemException {
		return NamingServiceWrapper.parseContext(path, false, root);
	}

	/** Stands in for the application server that serves java:JBossCorbaNaming. */
	public static class ServerContextFactory implements InitialContextFactory {
		public Context getInitialContext(Hashtable environment) throws NamingException {
			// The lazy constructor skips the default context setup, which would ask this same
			// factory again.
			return new InitialContext(true) {
				public Object lookup(String name) {
					// Only this one name yields the shared root context; any other name gives
					// null.
					return "java:JBossCorbaNaming".equals(name) ? root : null;
				}
			};
		}
	}

	/** An ORB that has no NameService initial reference. */
	static class NoNameServiceOrb extends ORBImpl {
		public org.omg.CORBA.Object resolve_initial_references(String id) throws InvalidName {
			// Fails for every id, which forces getDefaultNC onto its fallback path.
			throw new InvalidName(id);
		}
	}

	@Test
	void bindCreatesContextsAndResolveFindsObject() throws Exception {
		org.omg.CORBA.Object service = root.new_context();
		assertTrue(NamingServiceWrapper.bind(orb, service, "a/b/svc.Impl"));

		assertTrue(root.resolve(name("a/b/svc.Impl"))._is_equivalent(service));
		assertTrue(NamingServiceWrapper.resolve(orb, "a/b/svc.Impl")._is_equivalent(service));
		// Succeeds only if bind created the intermediate context; otherwise NotFound is thrown.
		root.resolve(name("a/b"));

		org.omg.CORBA.Object other = root.new_context();
		// A second bind under the same existing contexts must reuse them rather than fail with
		// AlreadyBound.
		assertTrue(NamingServiceWrapper.bind(orb, other, "a/b/other.Impl"));
		assertTrue(NamingServiceWrapper.resolve(orb, "a/b/other.Impl")._is_equivalent(other));
	}

	@Test
	void bindOfTakenNameOrNullPathFails() throws Exception {
		NamingServiceWrapper.bind(orb, root.new_context(), "taken/b/svc.Impl");
		MetricaSystemException e = assertThrows(MetricaSystemException.class,
			() -> NamingServiceWrapper.bind(orb, root.new_context(), "taken/b/svc.Impl"));
		// The trailing slash comes from getNameString, which ends every component with one.
		assertEquals("Error binding to taken/b/svc.Impl/", e.getMessage());
		assertInstanceOf(AlreadyBound.class, e.getCause());
		// A null path is rejected with IllegalArgumentException rather than wrapped in
		// MetricaSystemException.
		assertThrows(IllegalArgumentException.class, () -> NamingServiceWrapper.bind(orb, root.new_context(), null));
	}

	@Test
	void rebindReplacesOrCreates() throws Exception {
		NamingServiceWrapper.bind(orb, root.new_context(), "re/b/svc.Impl");
		org.omg.CORBA.Object replacement = root.new_context();
		assertTrue(NamingServiceWrapper.rebind(orb, replacement, "re/b/svc.Impl"));
		assertTrue(NamingServiceWrapper.resolve(orb, "re/b/svc.Impl")._is_equivalent(replacement));

		org.omg.CORBA.Object fresh = root.new_context();
		// Like bind, rebind on a new path creates its contexts.
		assertTrue(NamingServiceWrapper.rebind(orb, fresh, "new/c/svc.Impl"));
		assertTrue(NamingServiceWrapper.resolve(orb, "new/c/svc.Impl")._is_equivalent(fresh));
	}

	@Test
	void resolveOfUnknownPathFails() {
		MetricaSystemException e = assertThrows(MetricaSystemException.class,
			() -> NamingServiceWrapper.resolve(orb, "nowhere/svc.Impl"));
		assertInstanceOf(NotFound.class, e.getCause());
	}

	@Test
	void unbindRemovesOnlyFinalBinding() throws Exception {
		NamingServiceWrapper.bind(orb, root.new_context(), "un/b/svc.Impl");
		assertTrue(NamingServiceWrapper.unbind(orb, "un/b/svc.Impl"));
		assertThrows(MetricaSystemException.class, () -> NamingServiceWrapper.resolve(orb, "un/b/svc.Impl"));
		// The parent context survives the unbind.
		NamingServiceWrapper.resolve(orb, "un/b");
	}

	@Test
	void parseContextAndNameString() throws Exception {
		// Empty segments are skipped, giving a, b and svc.Impl.x; the last part splits into id svc
		// and kind Impl, and the .x appears in neither field.
		NameComponent[] names = name("/a//b/svc.Impl.x/");
		assertEquals(3, names.length);
		assertEquals("a/b/svc.Impl/", NamingServiceWrapper.getNameString(names));
		assertEquals("svc", names[2].id);
		assertEquals("Impl", names[2].kind);
		assertEquals("", names[0].kind);
		// A component whose kind is empty is written as its id alone, with no dot.
		assertEquals("a/svc.Impl/", NamingServiceWrapper.getNameString(
			new NameComponent[] { new NameComponent("a", ""), new NameComponent("svc", "Impl") }));
	}

	@Test
	void defaultContextFallsBackToJndiOnInvalidName() throws Exception {
		assertTrue(NamingServiceWrapper.getDefaultNC(orb)._is_equivalent(orb.resolve_initial_references("NameService")));
		ORB noNameService = new NoNameServiceOrb();
		MetricaSystemException e = assertThrows(MetricaSystemException.class,
			() -> NamingServiceWrapper.getDefaultNC(noNameService));
		assertEquals("Unable to find Naming service, verify orb setup", e.getMessage());

		// Any new InitialContext now uses ServerContextFactory, so the fallback returns exactly
		// the root object it looks up.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, ServerContextFactory.class.getName());
		try {
			assertSame(root, NamingServiceWrapper.getDefaultNC(noNameService));
		} finally {
			// Cleared in finally so that later tests in this JVM don't pick up the factory.
			System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
		}
	}
}
