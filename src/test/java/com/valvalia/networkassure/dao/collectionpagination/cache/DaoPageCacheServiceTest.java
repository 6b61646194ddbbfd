/*
 * Checks the singleton cache of paged queries, which is keyed by session and then by query id. It
 * covers lookups within and across sessions, eviction of the oldest query after ten per session
 * and removal of expired queries on read. It also covers removal by a background cleaner and that
 * the cleaner is a daemon thread. All the tests share INSTANCE, so each uses its own session key.
 */
package com.valvalia.networkassure.dao.collectionpagination.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvalia.networkassure.dao.collectionpagination.iface.abs.RowsPage;
import com.valvalia.networkassure.dao.collectionpagination.to.PageinationPageTO;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DaoPageCacheServiceTest {

	private static final DaoPageCacheService CACHE = DaoPageCacheService.INSTANCE;

	@Test
	void keepsQueriesPerSession() {
		RowsPage query = new RowsPage("orders", 25);
		CACHE.putCache("s1", query);
		assertSame(query, CACHE.getCache("s1", "orders"));
		PageinationPageTO to = new PageinationPageTO(0, 10, 1, 2, false);
		// Page 2 at 10 rows a page is the rows at indexes 10 to 19.
		assertEquals(RowsPage.rows(20).subList(10, 20), CACHE.getCache("s1", "orders").getPagedData(to));
		assertNull(CACHE.getCache("s2", "orders"));
		// An unknown session or query id gives null rather than an exception.
		assertNull(CACHE.getCache("s1", "unknown"));

		CACHE.putTopLevelQuery("s1", "select orders");
		CACHE.putTopLevelQuery("s1", "select invoices");
		// A session holds one top-level query, and the last put replaces the earlier one.
		assertEquals("select invoices", CACHE.getTopLevelQuery("s1"));
	}

	@Test
	void eleventhQueryEvictsOldest() {
		// Eleven puts from q0 to q10 evict only q0, the first one put.
		for (int i = 0; i <= 10; i++) {
			CACHE.putCache("full", new RowsPage("q" + i, 5));
		}
		assertNull(CACHE.getCache("full", "q0"));
		for (int i = 1; i <= 10; i++) {
			assertEquals("q" + i, CACHE.getCache("full", "q" + i).getQueryID());
		}
	}

	@Test
	void expiredQueryIsClosedAndDroppedOnRead() {
		RowsPage query = new RowsPage("stale", 5);
		CACHE.putCache("reader", query);
		query.expired = true;
		assertNull(CACHE.getCache("reader", "stale"));
		assertEquals(1, query.closeDowns);
		query.expired = false;
		// Clearing the flag doesn't bring the query back, since the read removed it.
		assertNull(CACHE.getCache("reader", "stale"));
	}

	@Test
	void cleanerThreadDoesNotHoldTheJvmOpen() throws Exception {
		Field cleaner = DaoPageCacheService.class.getDeclaredField("threadCleanerUpper");
		cleaner.setAccessible(true);
		assertTrue(((Thread) cleaner.get(CACHE)).isDaemon());
	}

	@Test
	void timedCleanUpClosesExpiredAndDropsEmptySessions() throws Exception {
		RowsPage stale = new RowsPage("stale", 5);
		RowsPage live = new RowsPage("live", 5);
		RowsPage alone = new RowsPage("alone", 5);
		CACHE.putCache("mixed", stale);
		CACHE.putCache("mixed", live);
		CACHE.putCache("emptied", alone);
		stale.expired = true;
		alone.expired = true;

		// Polls for up to 150 × 100 ms = 15 s, because the test doesn't control when the cleaner
		// runs.
		for (int i = 0; i < 150 && (stale.closeDowns == 0 || alone.closeDowns == 0); i++) {
			Thread.sleep(100);
		}
		assertEquals(1, stale.closeDowns);
		assertEquals(1, alone.closeDowns);
		assertEquals(0, live.closeDowns);
		assertSame(live, CACHE.getCache("mixed", "live"));

		Field sessions = DaoPageCacheService.class.getDeclaredField("cacheHashMap");
		sessions.setAccessible(true);
		synchronized (CACHE) {
			assertTrue(((Map) sessions.get(CACHE)).containsKey("mixed"));
			// A session whose only query expired is dropped, while one with a live query stays.
			assertFalse(((Map) sessions.get(CACHE)).containsKey("emptied"));
		}
	}
}
