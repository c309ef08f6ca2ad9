/*
 * A scheduled task that reacts to the newest open event of its type in the default event manager;
 * Kernel can also drive it directly for instant events. Subclasses decide in hit whether an event
 * applies and handle it in baseExecutor, whose return code says whether the event is closed.
 */
package org.calrelia.engine;

import org.calrelia.engine.tasks.TaskCatalog;

public abstract class EventBaseTask implements Task {
	
	public static final int KEEP_EVENT = 0;
	public static final int CLOSE_EVENT = 1;
	public String id;
	
	private TaskCatalog taskCatalog;
	
	public EventBaseTask(final TaskCatalog taskCatalog){
		this.taskCatalog = taskCatalog;
	}

	@Override
	public int offset() {
		// Offset and cadence come from the TaskCatalog entry, and Kernel uses them to decide on
		// which ticks execute runs.
		return taskCatalog.getOffset();
	}


	@Override
	public int cadencia() {
		return taskCatalog.getCadencia();
	}



	@Override
	public void execute(float delta) {
		Event event = EventManager.DEFAULT_EVENT_MANAGER.getEvent(type());
		if(event != null && !event.closed()){
			if(hit(event)){
				// Any code other than CLOSE_EVENT leaves the event open, so it can be handled
				// again on a later run.
				switch (baseExecutor( delta, event)) {
				case KEEP_EVENT:
					break;
				case CLOSE_EVENT:
					event.close();
					break;
				default:
					break;
				}
			} 
		}
	}

	/**
	 * Para comprobar que se ha producido un evento.
	 * @param event
	 */
	protected abstract boolean hit(Event event);
	
	/**
	 * EL tipo del evento
	 */
	protected abstract String type();
	
	
	/**
	 * Ejecutar tareas
	 * @param delta
	 * @param event
	 */
	public abstract int baseExecutor(float delta, Event event);


	@Override
	public String id() {
		return id;
	}

}
