/*
 * Holds one level's configuration and save-game progress, filled in by LevelManager.reloadLevels.
 */
package org.calrelia.levels;

public class Level {
	
	public int difficult;
	public boolean startFreezed;
	public boolean timeEndCondition;
	public float maxTime;
	public int requiredKeys;
	public String map;
	public String welcome;
	public String music;
	public boolean gameOver;
	public int levelIndex;
	public long points;
	/**
	 * Set to -1 when the level has no save-game entry.
	 */
	public long maxScore;
	public boolean crown;
	public boolean allKeys;

}
