/*
 * Lets an object report whether it is pisable, as BaseSprite does.
 */
package org.calrelia.engine;

public interface IPisable {

	boolean pisable();
}
