package com.valvalia.networkassure.dao.collectionpagination.cache;

import com.valvalia.networkassure.dao.collectionpagination.iface.DaoPageIface;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Process-wide cache of query objects, keyed first by session ID and then by query ID; a
 * background thread checks every ten seconds for expired entries.
 */
public class DaoPageCacheService {
	public static final String FAILED_LOADED_TABLES="FAILED_LOADED_TABLES";
	public static final String BLOCKS_AVAILABILITY_OVER_TIME="BLOCKS_AVAILABLE_OVER_TIME";
	public static final String ENTITY_AVAILABILITY_OVER_TIME="ENTITY_AVAILABLE_OVER_TIME";
	/**
	 * Created when the class loads, so the cleaner thread starts as soon as the class is first
	 * used.
	 */
	public static DaoPageCacheService INSTANCE = new DaoPageCacheService(); 
	private volatile Map cacheHashMap = new HashMap();
	private volatile Map currentTopLevelQueries = new HashMap();
	private Thread threadCleanerUpper;
	private boolean threadIsRuning = true; 
	
	private static Log log = LogFactory.getLog(DaoPageCacheService.class);
	
	private DaoPageCacheService(){
		/**
		 * This class must be a singleton
		 *==========================================================*/
		
		cacheHashMap = Collections.synchronizedMap(cacheHashMap);
		startTimedCleanUp();
	}
	
	/**
	 * Puts a query object into cache
	 * 
	 * @param sessionID - key for hashmap (identifier)
	 * @param object DaoPageIface query object to cache
	 *==========================================================*/
	
	public synchronized void putCache(String sessionID, DaoPageIface object){
		/**
		 *                                                  
		 *        Put a query Object into hashtable (cache)
		 *==========================================================*/ 
		DbPlatter dbPlatter = (DbPlatter)cacheHashMap.get(sessionID); 
		
		// The first query for a session creates its platter. The platter is put back into the map
		// on every call, which does nothing extra for an existing one.
		if (dbPlatter == null){  
			dbPlatter = new DbPlatter(sessionID);
		} 

		// object must be non-null because its query ID becomes the key inside the session. A
		// session keeps at most ten queries, and an eleventh put evicts the oldest.
		dbPlatter.put(object.getQueryID(), object); 
		cacheHashMap.put(sessionID, dbPlatter); 
		
		this.notifyAll();

	}
	
	/**
	 * Each session has one top-level query, and a later call replaces the earlier string. The
	 * timed clean-up never removes these entries.
	 */
	public synchronized void putTopLevelQuery(String sessionID, String query){
		currentTopLevelQueries.put(sessionID, query);
		this.notifyAll();
	}
	
	public synchronized String getTopLevelQuery(String sessionID){
		String returnVal = (String)currentTopLevelQueries.get(sessionID);
		this.notifyAll();
		return returnVal;
	}
	
	
	/**
	 * Retrieves query object in cache
	 * 
	 * @param sessionID - key for hashmap (identifier)
	 * @param queryID - key for query Object in cache
	 * @return object DaoPageIface object (any extended object)
	 *=========================================================*/
	
	public synchronized DaoPageIface getCache(String sessionID, String queryID){
		DaoPageIface obj = null; 
		DbPlatter dbPlatter = (DbPlatter)cacheHashMap.get(sessionID); 
				
		// Returns null for an unknown session or query, and also for an expired query, which the
		// platter closes and removes on read.
		if (dbPlatter != null){
			obj = dbPlatter.get(queryID);
		}
		
		this.notifyAll(); 
		return obj;
	}
	
	private void startTimedCleanUp(){
		/**
		 * This initiates a timed thread, which at regular intervals removes dead 
		 * record sets from memory 
		 * =====================================================*/
		 
		threadCleanerUpper = new Thread( 
			new Runnable(){
					int milliSecondSleepTime = 10000; //ten seconds
					public void run(){
						try{ 
							// The loop runs until the flag is cleared. Because the catch sits
							// outside the loop, any exception from a clean-up pass ends the
							// thread.
							while (threadIsRuning){
								   cleanChache(false);  
								   Thread.sleep(milliSecondSleepTime);
							}
						}catch (Exception e){
							e.printStackTrace();
							log.error(e);
						}
					}	
		});
		
		threadCleanerUpper.setPriority(Thread.MIN_PRIORITY);
		threadCleanerUpper.setDaemon(true);
		threadCleanerUpper.start();
	}

	

	/**
	 * Clears the flag so the loop stops after its current sleep, then closes every cached object
	 * whether or not it has expired.
	 */
	protected void finalize() throws Throwable{
		threadIsRuning=false; 
		cleanChache(true);  
	}
	
	/**
	 * This method iterates through cache and removes old objects; each removed
	 * query object is closed down. 
	 * 
	 * @param shutDown - if true all cached objects regardless of whether or not they have expired 
	 *                   are closed down and removed. 
	 * @throws SQLException
	 * @return void
	 *=========================================================*/
	
	private synchronized void cleanChache(boolean shutDown) throws SQLException {
		/**
		 * @param shutDown - will shut down and remove from cache all cache objects
		 *             even if they havn't expired 
		 *             
		 *              see if any user objects in the hash table
		 *              needs removing or deleting
		 * ==========================================================*/
		
		if (log.isDebugEnabled()) {
			log.debug("Scanning for expired objects in the " + this.getClass().getName());
		} 
		
		// Sessions are collected here and removed after the scan, because removing from the map
		// while iterating its key set throws ConcurrentModificationException.
		Set keySet = cacheHashMap.keySet();
		Iterator keys = keySet.iterator();
		Object key = null;
		Object objTmp = null;
		List removeListSessionObjects = new ArrayList();
		
		
		while (keys.hasNext()){
			key = keys.next();
			objTmp = cacheHashMap.get(key);
		
			if (objTmp != null){
				//Something in the the ring buffer, iterate through it and if 
				//anything has expired, kill it! Then remove it from the hash
				DbPlatter dbPlatter = (DbPlatter)objTmp;  
				dbPlatter.cleanUp(shutDown);
				
				int size = dbPlatter.size();
				// A session whose platter is empty after clean-up is closed and dropped. A later
				// put for that session starts a new platter.
				if (size == 0){
					if (log.isDebugEnabled()) {
						log.debug("Removing connection for session : " + key.toString());
					}
					
					//Kill it
					dbPlatter.closeDown();
					removeListSessionObjects.add(key);
				}
			}
	    } 
		
		int size = removeListSessionObjects.size();
		if (size > 0){
			for (int t = 0 ; t < size; t++){
				cacheHashMap.remove(removeListSessionObjects.get(t));
			}
			removeListSessionObjects.clear();
		} 
	
	}

}
