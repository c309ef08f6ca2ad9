/*
 * Shooter contract: canShot tests an attack and doShot fires it; SpawnProjectileEvent keeps one as
 * its owner.
 */
package org.calrelia.engine.events;

public interface Gunman 
{

	boolean canShot(Object attack);

	void doShot(Object attack);

}
