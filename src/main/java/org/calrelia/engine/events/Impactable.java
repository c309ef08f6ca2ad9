package org.calrelia.engine.events;

/**
 * Implemented by whatever reacts to a hit and receives the ShotImpactEvent.
 */
public interface Impactable
{
	void impact(ShotImpactEvent shotImpactEvent);
}
