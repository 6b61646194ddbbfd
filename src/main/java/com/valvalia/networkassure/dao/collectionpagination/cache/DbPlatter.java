package com.valvalia.networkassure.dao.collectionpagination.cache;

import com.valvalia.networkassure.dao.collectionpagination.iface.DaoPageIface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Per-session holder of up to ten query objects. get, put and cleanUp synchronize on the platter,
 * but size does not.
 */
public class DbPlatter {
	
	/* Holds a ring buffer of query objects for a single session
	 *
	 */
	private static Log log = LogFactory.getLog(DbPlatter.class);
	private String sessionKey;
	/**
	 * With capacity ten, the eleventh put evicts the oldest query through RingBuffer.remove, which
	 * drops it without calling closeDown.
	 */
	private RingBuffer ringBuffer = new RingBuffer(10);
	
	public DbPlatter(String sessionKey){
		this.sessionKey = sessionKey;
	}
	

	public synchronized DaoPageIface get(Object key){
		
		DaoPageIface daoPageIface = (DaoPageIface)ringBuffer.get(key);
		
		// Expiry is checked on every read. An expired object is closed and removed, and null is
		// returned, so a caller never receives an expired query.
		if ((daoPageIface != null) && (daoPageIface.isExpired())){ 
			if (log.isDebugEnabled()) {
				log.debug("Expired : " + daoPageIface.getQueryID());
			}
			daoPageIface.closeDown();
			daoPageIface = null;
			ringBuffer.remove(key);
		} 
		this.notifyAll(); 
		return daoPageIface;
	}
	
	public synchronized void put(Object key, DaoPageIface daoPageIface){
		ringBuffer.put(key, daoPageIface); 
		this.notifyAll();
	}
	

	
	public int size(){
		return ringBuffer.size();
	}
	
	public synchronized void cleanUp(boolean shutDown){
		/**
		 * @param shutDown - will shut down and remove from cache all cache objects
		 *             even if they havn't expired 
		 *             
		 *              see if any user objects in the hash table
		 *              needs removing or deleting
		 * ==========================================================*/
		
		
		//Something in the the ring buffer, iterate through it and if 
		//anything has expired, kill it! Then remove it from the hash
		
		List removeListUserObjects = new ArrayList();
		// Keys are collected and removed after the scan, because removing during iteration of the
		// live key set throws ConcurrentModificationException.
		Set keySet = ringBuffer.keySet();
		Iterator keys = keySet.iterator();
		
		while (keys.hasNext()){ 
			Object keyUserObj = keys.next();
			Object userObjTmp = ringBuffer.get(keyUserObj);
		
			if (userObjTmp != null){
				DaoPageIface value = (DaoPageIface)userObjTmp;  
					// With shutDown every object is closed; otherwise only objects that report
					// expiry are closed.
					if ((shutDown ||
						value.isExpired())){ 
							
							//Expired! Add to removelist, then close down. 
							removeListUserObjects.add(keyUserObj); 
							value.closeDown();
					}   
			}
	    }
		
		
		int size = removeListUserObjects.size();
		if (size > 0){
			for (int t = 0 ; t < size; t++){
				if (log.isDebugEnabled()) {
					log.debug("Query Object with key " + removeListUserObjects.get(t) +
							  " has expired, it has been removed");
				}
				ringBuffer.remove(removeListUserObjects.get(t)); 
			}
			removeListUserObjects.clear();
		}  
		
		this.notifyAll();
	}//end clean up session
	
	
	/**
	 * Closes and removes every query object. The platter is empty afterwards and still accepts new
	 * puts.
	 */
	public void closeDown(){
		/**
		 * Shutdown an entire session's worth of query objects connections,
		 * even if they haven't expired.           
		 *===========================================================*/
		
		if (log.isDebugEnabled()) {
			log.debug("Closing down session objects for session : " + sessionKey);
		}
		cleanUp(true); 
		
	} 
	
	protected void finalize() throws Throwable{
		closeDown();  
	}

}
