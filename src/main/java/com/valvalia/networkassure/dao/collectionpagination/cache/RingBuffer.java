package com.valvalia.networkassure.dao.collectionpagination.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RingBuffer {
	/**
	 * Class RingBuffer
	 * ===
	 * Fixed-capacity store of query objects: a map holds the objects and a list keeps
	 * the keys in insertion order, so the oldest entry is evicted when capacity is reached.
	 *             
	 *             
	 * ===========================================================*/
	
	private static Log log = LogFactory.getLog(RingBuffer.class);
	private int capacity;
	private List listOfKeys = new ArrayList();
	private volatile Map resultsObjsHashMap = new HashMap();
	
	/**
	 * capacity must be at least one. With zero, the first put fails when it reads index 0 of an
	 * empty key list.
	 */
	public RingBuffer(int capacity){ 
		this.capacity = capacity;
		listOfKeys = Collections.synchronizedList(listOfKeys);
		resultsObjsHashMap = Collections.synchronizedMap(resultsObjsHashMap);
	}
	
	public void remove(Object key){
		/**
	     * == 
	     * calls HashMaps remove method and list.remove
	     * @param key Object 
	     * @return void
	     * ==*/
		
		resultsObjsHashMap.remove(key);
		// List.remove(Object) drops only the first matching key, scanning at most capacity
		// entries.
		listOfKeys.remove(key);
	}
	
	public Object get(Object key){
		return resultsObjsHashMap.get(key);
	}
	
	public Object put(Object key, Object value){
		/**
	     * == 
	     * Puts object into the buffer. If capacity is reached the oldest entry is removed.
	     * @param key key to store the object under.
	     * @param value Object to store.
	     * @return always null.
	     * ==*/
		
		// A key already held is moved to the newest place, so it is counted once.
		listOfKeys.remove(key);
		
		// Eviction happens only at exactly capacity. For example, with capacity 10 and ten keys,
		// the key at index 0 is dropped before the new key is appended, so size stays 10.
		if (listOfKeys.size() == capacity){
			
			//Removing oldest entry using its key
			if (log.isDebugEnabled()) {
				log.debug("We've hit capacity, removing: " + listOfKeys.get(0));
			}
			remove(listOfKeys.get(0));
		}
		
		resultsObjsHashMap.put(key, value);
		listOfKeys.add(key);
		
		return null;
	}
	
	public int size(){
		return listOfKeys.size();
	}
	
	/**
	 * Returns the map's live key set, so callers must not remove entries through the buffer while
	 * iterating it.
	 */
	public Set keySet(){
		return resultsObjsHashMap.keySet();
	}

}
