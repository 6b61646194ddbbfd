package com.valvalia.networkassure.dao.collectionpagination.iface.abs;

import com.valvalia.networkassure.dao.collectionpagination.iface.DaoPageIface;
import com.valvalia.networkassure.dao.collectionpagination.to.PageinationPageTO;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The abstract class for holding pagation page data for a collection of data
 * If this class is cashed in a user session, or alike, the time to live is counted in minutes
 * (one minute by default) and may be renewed on each data retrevial.
 *  
 *
 */
public abstract class DaoPageAbstract implements DaoPageIface {
    
	/** Log handle */
	private static Log log = LogFactory.getLog(DaoPageAbstract.class);
	
	
    /** If this class is placed in session, indicates the expire time of this page class */
    private Date dateofExpiration=null;
    
    /** Minutes to live, time to live from last access to the class */
    private int minutesToLive;
    
    /** Minutes to live defualt value */
    private static final int minutesToLiveDefault=1;
	
	
    /** The instance to abstract data access from */
	protected List collectionScroll;
	
	/** The query ID */
	private String queryID;
	
	
	/** The number of rows per page */
	private int pageSize;
	
	/** The calculated totale number of pages of data */
	private int totaleNumberOfPages;
	
	/** The Pagination Page hold data */
	private PageinationPageTO pageinationPageTO;
	
	/** parameters held used to obtain this data, held for later reference */
	private Object parameters;
	
	/** The last page of data retrieved from the collection */
	private int lastRetrievedPage;

	/** indicates whether to default wait time till removed from cashe, prevent form instance from being 
	 * netted from cashe during paging of a resultset to a user. If this default to true it stops from instance from 
	 * being automatically removed.
	 */
	private boolean updateTimeToLiveOnDataAccess;


	/**
	 * Contsructor, contains the List (Collection) to use to perform
	 * pagation on, parameters are validated in this constructor
	 * 
	 * @param minutesToLive
	 * @param queryID
	 * @param parameters
	 * @param pageinationPageTO
	 * @param collectionScroll
	 * @param updateTimeToLiveOnDataAccess Indicates whether to default wait time till removed from cashe. Prevent form instance from being 
	 * netted from cashe during paging of a resultset to a user. If this default to true it stops from instance from 
	 * being automatically removed.
	 */
	public DaoPageAbstract(final int minutesToLive,  final String queryID, final Object parameters, final PageinationPageTO pageinationPageTO, final List collectionScroll, final boolean updateTimeToLiveOnDataAccess) {
		
		
		// This must be assigned first and must not be null, because its size is read to count the
		// pages.
		this.collectionScroll=collectionScroll;
		
        // minutesToLive is assigned before the first expiry is set, since updateMinutesToLive does
        // nothing while it is 0.
        if (minutesToLive>0) {
        	this.minutesToLive=minutesToLive;
        	updateMinutesToLive();
        } else {
			throw new java.lang.RuntimeException("The minutes to live have to be greater then 0");        	
        }
		
		
		// A positive page size also keeps the page count division away from zero.
		if (pageinationPageTO.getPageSize()>0) {
			this.pageSize=pageinationPageTO.getPageSize();
		} else {
			throw new java.lang.RuntimeException("The Page size must be greater then zero");
		}
		
		// set total pages
		totaleNumberOfPages=(int) Math.ceil((double)this.collectionScroll.size()/pageSize);
		pageinationPageTO.setTotalPages(totaleNumberOfPages);
		
		this.queryID=queryID;
		this.parameters=parameters;
		
		// This must run after pageSize and totaleNumberOfPages are set, because it clamps the
		// current and requested page against them. The stored object is a new one, so later
		// changes to the caller's object are not seen here.
		setPageinationPageTO(pageinationPageTO);
		
		
		this.updateTimeToLiveOnDataAccess=updateTimeToLiveOnDataAccess;
		
		
		
	}
	
	/**
	 * 
	 * @param queryID
	 * @param parameters
	 * @param pageinationPageTO
	 * @param collectionScroll
	 * @param updateTimeToLiveOnDataAccess Indicates whether to default wait time till removed from cashe. Prevent form instance from being 
	 * netted from cashe during paging of a resultset to a user. If this default to true it stops from instance from 
	 * being automatically removed.
	 */
	public DaoPageAbstract(final String queryID, final Object parameters, final PageinationPageTO pageinationPageTO, final List collectionScroll, final boolean updateTimeToLiveOnDataAccess) {
		this (minutesToLiveDefault, queryID, parameters, pageinationPageTO, collectionScroll, updateTimeToLiveOnDataAccess);
	}
	
	public Object getPagedData(final PageinationPageTO input) {
		
		
		
		Object outPut = null;
		
		// The flag is cleared after closeDown so that only the first call of a new query triggers
		// it.
		if (input.isNewQuery()) {
			closeDown();
		}

		input.setNewQuery(false);
		
		// For a null or empty list, null is returned, the page information is left alone and only
		// the time to live may be renewed.
		if (collectionScroll!=null && collectionScroll.size()>0) {
			
			// request codes: -12 first, -13 last, -11 previous, -10 next, -14 all rows
			if (-12==input.getRequestedPageOrDirection()) {
				
				outPut = getFirstPage();
			
			} else if (-13==input.getRequestedPageOrDirection()) {
				
				outPut = getLastPage();
				
			} else if (-11==input.getRequestedPageOrDirection()) {
				
				outPut = getPreviousData();
				
			} else if (-10==input.getRequestedPageOrDirection()) {
				
				outPut = getNextData();
				
			} else if (input.getRequestedPageOrDirection()>0 && input.getRequestedPageOrDirection()<=getTotaleNumberOfPages()) {

				outPut = getPageNumber(input.getRequestedPageOrDirection());
			
			} else if (-14==input.getRequestedPageOrDirection()){
				
				outPut = getPageNumber(-14);
				
			} else {
				// Unknown requests are logged and thrown before the time to live is renewed, so a
				// failed call does not extend the expiry.
				RuntimeException e = new RuntimeException("Pagation page request unknow, request was for page or direction :" + input.getRequestedPageOrDirection() + " : Currently total number of pages" +
				"in for data is : " +  getTotaleNumberOfPages() + " : Total number of rows per page is : " + getPageSize());
				
				log.error(e);
				
				throw e;
			}
			
			// now update the page infromation and return the data to client
			updatePageinationPageTo();
			// The caller's object gets the totals back, since the stored object is a separate
			// instance.
			input.setTotalPages(getPageinationPageTO().getTotalPages());
			input.setCurrentPage(getPageinationPageTO().getCurrentPage());
		
		}
		
		if (updateTimeToLiveOnDataAccess) {
			updateMinutesToLive();
		}
		
		return outPut;
	
	}

	
	/**
	 * Returns the rows of the given 1 based page, or all rows for -14
	 * @param page
	 * @return
	 */
	private Object getPageNumber(int page) {
		
		List output = new ArrayList();

		// All rows are copied into a new list, and the current and last retrieved page stay as
		// they were.
		if (page==-14) {
			output.addAll(collectionScroll);
			return output;
		} else {		
			// Page 3 at 10 rows per page becomes offset 2, so 20 rows are skipped.
			page--; // offset is 0 based, however pages is 1 based
	
			if (this.collectionScroll!=null) {
				int startPosition =(page * pageSize);
				int i =0;
				
				// Previous from page 1 reaches this point and returns an empty list without moving
				// the current page.
				if (startPosition<0) {
					return output;
				}
				
				
				Iterator iterator = this.collectionScroll.iterator();
				// skip to the correct position
				while(i++<startPosition && iterator.hasNext()) {
					iterator.next();
				}
				
				// Past the last page nothing is added, but the page number below still becomes
				// current, so a following previous returns the last page.
				if (iterator.hasNext()) {
					for(int j=0;j<pageSize;j++) {
						if (iterator.hasNext()) {
							output.add(iterator.next());
						}
					}
				}
				
			}
			
			
			page++;
		
		}
		
		// Next and previous step from this value. It starts at 0, so next on a fresh instance
		// gives page 1 and previous gives -1, which returns an empty list.
		this.lastRetrievedPage=page;
		this.pageinationPageTO.setCurrentPage(page);
		
		
		return output;			

		
	}

	private Object getFirstPage() {
		return getPageNumber(1);
	}

	private Object getLastPage() {
		return getPageNumber(totaleNumberOfPages);	
	}

	private Object getNextData() {
		return getPageNumber(this.lastRetrievedPage+1);
	}

	private Object getPreviousData() {
		return getPageNumber(this.lastRetrievedPage-1);
	}		
	
	/**
	 * Return status of object, returns true if the expire time of this object has passed
	 * @return
	 */
	public boolean isExpired() {
		
        boolean hasExpired=false;
        
        if (dateofExpiration != null) {
        	    
        	// Expiry is strictly after the stored time, and with no stored time the object never
        	// counts as expired.
        	if (dateofExpiration.before(new Date())) {
        		if (log.isDebugEnabled()) {
	        	    log.debug(" Expired from Cache! EXPIRE TIME: "+dateofExpiration.toString()+" CURRENT TIME: "+new Date().toString());
        		}
        	    hasExpired=true;
        	}
        	else {
        		if (log.isDebugEnabled()) {
        			log.debug("  Not yet expired not from Cache!");
        		}
        	    hasExpired=false;
        	}
        	    
        }	
        	
        return(hasExpired);			

	}

	
	/**
	 * Resets the expire time of this object to the minutes to live from now
	 */
	public void updateMinutesToLive() {
		
		if (minutesToLive!=0) {
		
			dateofExpiration = new Date();
	
			Calendar cal = Calendar.getInstance();
			cal.setTime(dateofExpiration);
			// Calendar.add carries the minutes over hour and day boundaries.
			cal.add(Calendar.MINUTE, minutesToLive);
			dateofExpiration = cal.getTime();
			
			
			if (log.isDebugEnabled()) {
				Locale loc = Locale.getDefault();
				
				String expireAt = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG,loc).format(dateofExpiration);
				String mess = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG,loc).format(new Date());			
				
				log.debug("The time is " + mess + " : object will expoire at : " + expireAt + " : for query id : " + getQueryID());
	
			}
			
		
		}
	}


	/**
	 * @return Returns the queryID.
	 */
	public String getQueryID() {
		return queryID;
	}
	
	
	
	/**
	 * Return the page size for pagination
	 * @return int
	 */
	public int getPageSize() {
		return pageSize;
	}
	
    /**
     * The totale number of pages of data available 
     * @return
     */
    public int getTotaleNumberOfPages() {
    
    	return this.totaleNumberOfPages;
    
    }
    
	
	/**
	 * @return Returns the paginationPageTO, from last requesting block
	 */
	public PageinationPageTO getPageinationPageTO() {
		return pageinationPageTO;
	}
	
	
	
	
	/**
	 * As this is client side to to hold incomming info only, unneeded data
	 * will not be populated into the to, but as it is used for return data,
	 * then is am excetion of normal rule
	 * @param input The paginationPageTO to set.
	 */
	private void setPageinationPageTO(PageinationPageTO input) {
		
    	int currentPageTmp = 0;
    	
    	// An out-of-range current page falls back to 1; with zero total pages it is always 1.
    	if (input.getCurrentPage()>totaleNumberOfPages || input.getCurrentPage()<1) {
    		currentPageTmp=1;
    	} else {
	    	currentPageTmp=input.getCurrentPage();
    	}
    	
    	// Unrecognised requests, including -14, are stored as page 1.
    	int requestedPageTmp = 1;
    	
    	if (-12==input.getRequestedPageOrDirection() ||
    		-13==input.getRequestedPageOrDirection() ||
    		-11==input.getRequestedPageOrDirection() ||
    		-10==input.getRequestedPageOrDirection() ||
    		(input.getRequestedPageOrDirection()>0 && input.getRequestedPageOrDirection()<=totaleNumberOfPages) ) {
    		requestedPageTmp = input.getRequestedPageOrDirection();
    	}
    	
	    pageinationPageTO=new PageinationPageTO(totaleNumberOfPages,pageSize,currentPageTmp,requestedPageTmp, false);
	    
	}
	
	/**
	 * Return the parameters provided in the first query
	 * @return The parameters.
	 */
	public Object getParameters() {
		return parameters;
	}
	
	/**
	 * The requested value is overwritten with the page number, so the stored object never keeps a
	 * direction code.
	 */
	private void updatePageinationPageTo() {
		this.pageinationPageTO.setCurrentPage(lastRetrievedPage);
		this.pageinationPageTO.setRequestedPageOrDirection(this.pageinationPageTO.getCurrentPage());
	}

	/**
	 * Required to ensure cleardown of resourses use. This method
	 * is triggered when a new query is attempted, or when this instance is finalized.
	 * 
	 */
	public synchronized void closeDown() { 
		// developer responsible for flushing any rasourses required to close down, 
		// and data base resultset, etc, whatever is needed for what ever storage methond used for data folder
	}
	
	

	/**
	 * The garbage collector decides when this runs, if it runs at all, so closeDown should also be
	 * called directly.
	 */
	protected void finalize() throws Throwable { // release any held resources before collection
		closeDown();
	}
	
	
	
	
	
}
