/*
 * Contract for a typed, timestamped event that can be marked closed once handled.
 */
package org.calrelia.engine;

public interface Event {

	long timeMillis();
	
	String type();
	
	boolean closed();
	
	void close();
}
