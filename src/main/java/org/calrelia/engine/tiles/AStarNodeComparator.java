package org.calrelia.engine.tiles;

import java.util.Comparator;

/**
 * Orders A* nodes by their F value, lowest first.
 */
public class AStarNodeComparator implements Comparator<AStarNode> {

	@Override
	public int compare(AStarNode o1, AStarNode o2) {
		// Ties return 0, so the queue picks among equal-F nodes in no defined order.
		return (o1.getF() < o2.getF() ? -1 : o1.getF() > o2.getF() ? 1 : 0);
	}

}
