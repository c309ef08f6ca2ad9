/*
 * Runs scheduled tasks on a fixed logic tick driven by updateLogic. Elapsed wall time is
 * accumulated, and once it reaches MIN_ACUMULADO milliseconds one tick fires. On each tick a task
 * runs when its offset plus the tick count is a multiple of its cadence. Tasks added with addTask
 * wait in a queue and join the weight-ordered list only after the current pass. Instant events are
 * handed to matching event tasks on every update, ahead of the tick check.
 */
package org.calrelia.engine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class Kernel {

	public static final int EXECUTE = 0;
	public static final int DISPOSE = 1;
	public static final int SKIP = 2;
	
	public static Kernel DEFAULT_KERNEL = new Kernel();
	
	public long MIN_ACUMULADO= 50;
	private Iterator<Task> iterator = null;
	
	private long millis = 0;

	private long oldMillis = Stats.DEFAULT_STATS.millis();

	private long deltaMillis = 0;

	private int tick = 0;

	private long acumulado = 0;
	/**
	 * Computed once from the initial value of MIN_ACUMULADO: 600 × 50 = 30000 ticks.
	 */
	private long RESET_TICKS = 600 * MIN_ACUMULADO;
	private ListIterator<Task> listIteratorAux = null;
	private Task aux = null;
	private Task task;
	private boolean disposeAll = false;
	public List<Task> tasks = new ArrayList<Task>();
	private Vector<Task> newcomerTasks = new Vector<Task>();
	public Task instantTask;

	public Kernel() {
	}

	public void tick(final float delta, final int tick) {
		iterator = tasks.iterator();
		while (iterator.hasNext()) {
			task = iterator.next();
			// Removal goes through the iterator so the list can shrink during the pass.
			switch (checkTask(tick, task)) {
			case EXECUTE:
				task.execute( delta);
				continue;
			case DISPOSE:
				iterator.remove();
				continue;
			case SKIP:
				continue;
			default:
				break;
			}
		}
		// Newcomers are merged after the pass, so a task can call addTask from execute without
		// disturbing the iteration.
		while(!newcomerTasks.isEmpty()){
			aux = newcomerTasks.remove(0);
			insertSortedTask(aux);
		}
	}

	public void addTask(final Task task) {
		newcomerTasks.add(task);
	}

	// Inserta la tarea antes de la primera con un peso menor o igual
	private void insertSortedTask(final Task task){
		listIteratorAux = tasks.listIterator();
		while(listIteratorAux.hasNext()){
			aux = listIteratorAux.next();
			// Keeps the list in descending weight, with a newcomer placed ahead of existing tasks
			// of equal weight. For example, weights 5, 3, 1 plus a new 3 give 5, 3 (new), 3, 1.
			if(task.weight() >= aux.weight()){
				listIteratorAux.previous();
				listIteratorAux.add(task);
				return;
			}
		}
		listIteratorAux.add(task);
	}

	public int checkTask(final int t, final Task task) {
		// After end(), every task is removed at its next check, including tasks added later, since
		// disposeAll is never reset here.
		if(disposeAll || task.disposable()){
			return DISPOSE;
		}
		// cadencia() must not be zero. With offset 1 and cadence 4, the task runs on ticks 3, 7,
		// 11 and so on.
		if (((task.offset() + t) % task.cadencia()) == 0) {
			return EXECUTE;
		} 
		return SKIP;
	}

	public void updateLogic(final float deltaTime ) {
		// Tomo el valor en milis
		millis = Stats.DEFAULT_STATS.millis();
		deltaMillis = millis - oldMillis;
		oldMillis = millis;
		interrupcionesHandler(deltaTime);
		// At most one tick fires per call. With acumulado at 40 and 16 ms elapsed it becomes 56;
		// the next call ticks and leaves 6.
		if (acumulado < MIN_ACUMULADO) {
			acumulado += deltaMillis;
		} else {
			tick++;
			acumulado -= MIN_ACUMULADO;
			tick(deltaTime, tick);
			// Puesta en cero de los ticks
			if (tick > RESET_TICKS) {
				tick = 0;
			}
		}
	}

	private void interrupcionesHandler( final float delta) {
		Event instantEvent;
		while (EventManager.INSTANT_EVENT_MANAGER.size() > 0) {
			// pop takes the oldest event first. The return code of baseExecutor is ignored here,
			// so instant events are not closed.
			instantEvent = EventManager.INSTANT_EVENT_MANAGER.pop();
			for (Task task : tasks) {
				if(task instanceof EventBaseTask){
					EventBaseTask eventTask = (EventBaseTask) task;
					if( instantEvent.type().equals(eventTask.type())){
						if(eventTask.hit(instantEvent)){
							eventTask.baseExecutor(delta, instantEvent);
						}
					}
				}
			}
		}
	}
	
	public void removeTask(String id){
		Iterator<Task> taskIterator = tasks.iterator();
		while (taskIterator.hasNext()) {
			task = taskIterator.next();
			// Removes every task with this id, not only the first.
			if(id.equals(task.id())){
				taskIterator.remove();
			}
		}
	}
	
	public void end() {
		disposeAll = true;
	}

}
