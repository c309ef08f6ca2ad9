/*
 * Instant event raised when an enemy finishes its path; it uses the close flag inherited from
 * InstantEvent and stamps the inherited timeMillis.
 */
package org.calrelia.engine.events;

import org.calrelia.engine.Stats;
import org.calrelia.ui.enemy.EnemySprite;

public class EnemyPathEndedEvent extends InstantEvent
{
	public static final String TYPE="EnemyPathEndedEvent";
	public final EnemySprite enemy;	

	public EnemyPathEndedEvent(EnemySprite enemy)
	{
		this.enemy=enemy;
		this.timeMillis=Stats.DEFAULT_STATS.millis();
	}

	@Override
	public String type()
	{
		return TYPE;
	}

}
