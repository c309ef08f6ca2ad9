/*
 * Callbacks for the lifecycle stages of a level.
 */
package org.calrelia.levels;

public interface LevelEventHandler {
	
	void onStart();
	void onGoalsAchieved();
	void onEnd();
	void onRestart();

}
