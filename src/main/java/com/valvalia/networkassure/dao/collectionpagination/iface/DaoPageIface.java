package com.valvalia.networkassure.dao.collectionpagination.iface;

import com.valvalia.networkassure.dao.collectionpagination.to.PageinationPageTO;

/**
 * A query object holding pagation page data, as kept in the DaoPageCacheService
 *
 */
public interface DaoPageIface {

	/**
	 * Returns the rows of the page or direction requested in the input, the input gets the
	 * total and current page back
	 * @param input
	 * @return
	 */
	public Object getPagedData(PageinationPageTO input);

	/**
	 * @return Returns the queryID.
	 */
	public String getQueryID();

	/**
	 * Return status of object, returns true if the expire time of this object has passed
	 * @return
	 */
	public boolean isExpired();

	/**
	 * Required to ensure cleardown of resourses use.
	 */
	public void closeDown();
}
