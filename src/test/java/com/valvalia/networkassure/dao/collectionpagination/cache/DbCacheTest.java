/*
 * Checks DbCache's three close helpers against an in-memory H2 database and against proxies whose
 * every method throws. Each helper is expected to close what it is given and to do nothing for
 * null. A SQLException from close should reach the caller as the very same object.
 */
package com.valvalia.networkassure.dao.collectionpagination.cache;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

class DbCacheTest {

	private final DbCache dbCache = new DbCache();

	@Test
	void closesResultSetStatementAndConnection() throws Exception {
		// A private in-memory database that lasts only while a connection to it is open.
		Connection conn = DriverManager.getConnection("jdbc:h2:mem:dbcache");
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery("select 1");

		// Closed in dependency order: result set, statement, then connection.
		dbCache.closeResultSet(rs);
		dbCache.closeStatement(stmt);
		dbCache.closeConnection(conn);
		assertTrue(rs.isClosed());
		assertTrue(stmt.isClosed());
		assertTrue(conn.isClosed());

		dbCache.closeResultSet(null);
		dbCache.closeStatement(null);
		dbCache.closeConnection(null);
	}

	@Test
	void closeFailureIsRethrown() {
		final SQLException failure = new SQLException("close failed");
		InvocationHandler failingClose = new InvocationHandler() {
			// Every call, close included, throws. close declares SQLException, so the proxy passes
			// it on unwrapped instead of as UndeclaredThrowableException.
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				throw failure;
			}
		};
		ClassLoader loader = getClass().getClassLoader();
		final ResultSet rs = (ResultSet) Proxy.newProxyInstance(loader, new Class[] { ResultSet.class }, failingClose);
		final Statement stmt = (Statement) Proxy.newProxyInstance(loader, new Class[] { Statement.class }, failingClose);
		final Connection conn = (Connection) Proxy.newProxyInstance(loader, new Class[] { Connection.class }, failingClose);
		// assertSame shows that the helper neither wraps nor replaces the exception.
		assertSame(failure, assertThrows(SQLException.class, () -> dbCache.closeResultSet(rs)));
		assertSame(failure, assertThrows(SQLException.class, () -> dbCache.closeStatement(stmt)));
		assertSame(failure, assertThrows(SQLException.class, () -> dbCache.closeConnection(conn)));
	}
}
