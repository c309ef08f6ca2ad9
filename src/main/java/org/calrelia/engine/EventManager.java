/*
 * Keeps a bounded stack of events with the newest first, and adding past maxStackSize drops the
 * oldest. Two shared instances exist: a default one that tasks query by type, and one for instant
 * events that Kernel drains on every update.
 */
package org.calrelia.engine;

import java.util.Iterator;
import java.util.Vector;

public final  class EventManager {

	public static final long DOUBLE_TAP_PACE = 333;
	public static final int DOUBLE_TAP_DIST = 1;
	public static EventManager DEFAULT_EVENT_MANAGER = new EventManager();
	
	public static EventManager INSTANT_EVENT_MANAGER = new EventManager();
	
	private Iterator<Event> it;
	private Vector<Event> events;
	/**
	 * Checked on each add; with the default of 30, the 31st event evicts the oldest.
	 */
	public int maxStackSize = 30;
	private Event event;

	public EventManager() {
		events = new Vector<Event>(maxStackSize, 10);
	}

	private void addEvent(Event event){
		if (size() >= maxStackSize) {
			pop();
		} 
		// Inserting at index 0 keeps the newest event first, so getEvent returns the most recent
		// open event and pop removes the oldest.
		events.add(0, event);
	}
	
	public Event getEvent(String eventType) {
		it = events.iterator();
		while (it.hasNext()) {
			event = it.next();
			if(!event.closed()){
				if(event.type().equals(eventType)){
					return event;
				}
			}
		}
		return null;
	}
	
	public void dispatchEvent(final Event event){
		addEvent(event);
	}

	public Event pop() {
		return events.remove(events.size() - 1);
		
	}
	
	public int size() {
		return events.size();
	}

}
