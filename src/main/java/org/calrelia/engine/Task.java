/*
 * Contract for a unit of work that runs with a frame delta and exposes its id and scheduling
 * values.
 */
package org.calrelia.engine;

public interface Task
{
	void execute(float deltaTime);
	String id();
	int weight();
	int cadencia();
	int offset();
	boolean disposable();
}
