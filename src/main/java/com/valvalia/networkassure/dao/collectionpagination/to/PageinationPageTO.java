package com.valvalia.networkassure.dao.collectionpagination.to;

/**
 * Transfer object for pagation page requests and their results. The requested page or
 * direction is a 1 based page number, or one of -12 first, -13 last, -11 previous, -10 next,
 * -14 all rows.
 *
 */
public class PageinationPageTO {

	/** The totale number of pages of data */
	private int totalPages;

	/** The number of rows per page */
	private int pageSize;

	/** The page last retrieved */
	private int currentPage;

	/** The page or direction requested */
	private int requestedPageOrDirection;

	/** Indicates a new query, the held query is closed down */
	private boolean newQuery;

	public PageinationPageTO(int totalPages, int pageSize, int currentPage, int requestedPageOrDirection, boolean newQuery) {
		this.totalPages=totalPages;
		this.pageSize=pageSize;
		this.currentPage=currentPage;
		this.requestedPageOrDirection=requestedPageOrDirection;
		this.newQuery=newQuery;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages=totalPages;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage=currentPage;
	}

	public int getRequestedPageOrDirection() {
		return requestedPageOrDirection;
	}

	public void setRequestedPageOrDirection(int requestedPageOrDirection) {
		this.requestedPageOrDirection=requestedPageOrDirection;
	}

	public boolean isNewQuery() {
		return newQuery;
	}

	public void setNewQuery(boolean newQuery) {
		this.newQuery=newQuery;
	}
}
