package com.renlalio.metrica.cs.util.ui;

import java.util.EventListener;

/**
 * The listener interface for receiving the events of a <code>CommonComponent</code>.
 * 
 * @see com.renlalio.metrica.cs.util.ui.CommonComponentAdapter
 */
public interface CommonComponentListener extends EventListener {

	/**
	 * Invoked when a <code>Throwable</code> is thrown by the component.
	 */
	public void exceptionThrown(Exception t, String msg, CommonComponent cc);

	/**
	 * Invoked when a significant change in the state of the component occurs.
	 */
	public void stateChange(CommonComponent cc);

	/**
	 * Invoked when the component becomes busy, and again when it is no longer busy.
	 */
	public void busyStateChange(boolean isBusy, CommonComponent cc);

	/**
	 * Invoked when the component reports a status message or progress information.
	 */
	public void statusMessageChange(String statusMessage, CommonComponent cc);
}
