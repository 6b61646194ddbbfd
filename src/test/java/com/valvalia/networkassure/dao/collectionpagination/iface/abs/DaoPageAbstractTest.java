/*
 * Tests the paging and expiry behaviour that DaoPageAbstract gives RowsPage, a query over the
 * Integers 1 to n. Each test builds one PageinationPageTO, shared by the query and the page
 * helper. The helper writes a request code into it before each fetch, and the query reads that
 * code back. The assertions then check the rows returned and the page number left in the TO.
 */
package com.valvalia.networkassure.dao.collectionpagination.iface.abs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvalia.networkassure.dao.collectionpagination.to.PageinationPageTO;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DaoPageAbstractTest {

	private static Object page(RowsPage query, PageinationPageTO to, int request) {
		to.setRequestedPageOrDirection(request);
		return query.getPagedData(to);
	}

	/**
	 * Builds the Integers 1 to "to" and keeps positions from to to, so rows(11, 20) holds 11
	 * through 20.
	 */
	private static List rows(int from, int to) {
		List rows = RowsPage.rows(to);
		return rows.subList(from - 1, to);
	}

	@Test
	void pagesThroughRowsByDirectionAndNumber() {
		PageinationPageTO to = new PageinationPageTO(0, 10, 1, -12, false);
		RowsPage query = new RowsPage(1, "q", to, RowsPage.rows(25), false);
		// With 25 rows and 10 per page the total rounds up to 3 pages.
		assertEquals(3, to.getTotalPages());

		assertEquals(rows(1, 10), page(query, to, -12));
		assertEquals(1, to.getCurrentPage());
		assertEquals(rows(11, 20), page(query, to, -10));
		assertEquals(2, to.getCurrentPage());
		// The last page holds only the remaining rows 21 to 25.
		assertEquals(rows(21, 25), page(query, to, -13));
		assertEquals(3, to.getCurrentPage());
		assertEquals(rows(11, 20), page(query, to, -11));
		assertEquals(rows(11, 20), page(query, to, 2));
		assertEquals(2, to.getCurrentPage());
		assertEquals(3, to.getTotalPages());
	}

	@Test
	void allRowsPreviousFromFirstAndUnknownRequests() {
		PageinationPageTO to = new PageinationPageTO(0, 10, 1, -12, false);
		RowsPage query = new RowsPage(1, "q", to, RowsPage.rows(25), false);
		page(query, to, 2);
		// Code -14 returns all 25 rows without moving off page 2.
		assertEquals(RowsPage.rows(25), page(query, to, -14));
		assertEquals(2, to.getCurrentPage());

		page(query, to, -12);
		// Code -11 on page 1 yields an empty list, and the page stays 1.
		assertEquals(new ArrayList(), page(query, to, -11));
		assertEquals(1, to.getCurrentPage());

		// Page 4 exceeds the 3 pages, so it is rejected.
		assertThrows(RuntimeException.class, () -> page(query, to, 4));
		assertThrows(RuntimeException.class, () -> page(query, to, -15));
	}

	@Test
	void newQueryClosesDownOnce() {
		PageinationPageTO to = new PageinationPageTO(0, 10, 1, -12, true);
		RowsPage query = new RowsPage(1, "q", to, RowsPage.rows(25), false);
		query.getPagedData(to);
		assertFalse(to.isNewQuery());
		query.getPagedData(to);
		// The first fetch clears the new-query flag, so the second fetch does not call closeDown
		// again.
		assertEquals(1, query.closeDowns);
	}

	@Test
	void emptyRowsAndBadSettings() {
		PageinationPageTO to = new PageinationPageTO(0, 10, 1, -12, false);
		// No rows gives null rather than an empty list.
		assertNull(new RowsPage(1, "q", to, new ArrayList(), false).getPagedData(to));
		assertThrows(RuntimeException.class, () -> new RowsPage(0, "q", to, RowsPage.rows(25), false));
		assertThrows(RuntimeException.class,
			() -> new RowsPage(1, "q", new PageinationPageTO(0, 0, 1, -12, false), RowsPage.rows(25), false));
	}

	@Test
	void expiresAfterMinuteToLiveAndRenewsOnAccessWhenAsked() throws Exception {
		PageinationPageTO to = new PageinationPageTO(0, 10, 1, -12, false);
		RowsPage renewed = new RowsPage(1, "renewed", to, RowsPage.rows(25), true);
		RowsPage kept = new RowsPage(1, "kept", to, RowsPage.rows(25), false);
		assertFalse(renewed.isExpired());
		assertFalse(kept.isExpired());

		// Sleeps past the one-minute life, so this test runs over a minute.
		Thread.sleep(61000);
		assertTrue(renewed.isExpired());
		assertTrue(kept.isExpired());

		renewed.getPagedData(to);
		kept.getPagedData(to);
		assertFalse(renewed.isExpired());
		// A query built with renew false is not renewed by access, only by updateMinutesToLive.
		assertTrue(kept.isExpired());
		kept.updateMinutesToLive();
		assertFalse(kept.isExpired());
	}
}
