package com.valvalia.networkassure.dao.collectionpagination.iface.abs;

import com.valvalia.networkassure.dao.collectionpagination.to.PageinationPageTO;

import java.util.ArrayList;
import java.util.List;

/** A query over a list, as a caller extends DaoPageAbstract; it records closeDown and can be told it expired. */
public class RowsPage extends DaoPageAbstract {

	public int closeDowns;
	public boolean expired;

	public RowsPage(int minutesToLive, String queryID, PageinationPageTO to, List rows, boolean renew) {
		super(minutesToLive, queryID, null, to, rows, renew);
	}

	public RowsPage(String queryID, int rowCount) {
		super(queryID, null, new PageinationPageTO(0, 10, 1, -12, false), rows(rowCount), false);
	}

	public static List rows(int count) {
		List rows = new ArrayList();
		for (int i = 1; i <= count; i++) {
			rows.add(Integer.valueOf(i));
		}
		return rows;
	}

	public boolean isExpired() {
		return expired || super.isExpired();
	}

	public synchronized void closeDown() {
		closeDowns++;
	}
}
