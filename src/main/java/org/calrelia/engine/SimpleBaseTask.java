/*
 * Base for tasks that run on the cadence of their TaskCatalog entry, are never reported as
 * disposable and carry weight 0, so Kernel orders them after any task of higher weight.
 */
package org.calrelia.engine;

import org.calrelia.engine.tasks.TaskCatalog;

public abstract class SimpleBaseTask implements Task {

	public String id;
	
	private TaskCatalog taskCatalog;
	
	public Object eventMask;
	
	public SimpleBaseTask(final TaskCatalog taskCatalog){
		this.taskCatalog = taskCatalog;
	}

	@Override
	public int offset() {
		return taskCatalog.getOffset();
	}


	@Override
	public int cadencia() {
		return taskCatalog.getCadencia();
	}

	@Override
	public boolean disposable() {
		return false;
	}

	@Override
	public int weight() {
		return 0;
	}

	@Override
	public String id() {
		return id;
	}

}
