/*
 * Holds one search node: getF is the sum g + h, and setG, setH and setCameFrom let its costs and
 * its predecessor be replaced after it is created.
 */
package org.calrelia.engine.tiles;

/**
 * Node of an A* search: a map position with its cost so far (g), its estimate to the goal (h)
 * and the node it was reached from.
 */
public class AStarNode {

	private APositionTime node;
	private double g;
	private double h;
	/**
	 * Null until setCameFrom is called.
	 */
	private AStarNode cameFrom;

	public AStarNode(APositionTime node, double g, double h) {
		this.node = node;
		this.g = g;
		this.h = h;
	}

	public String getId() {
		return node.id;
	}

	public APositionTime getNode() {
		return node;
	}

	public double getG() {
		return g;
	}

	public void setG(double g) {
		this.g = g;
	}

	public void setH(double h) {
		this.h = h;
	}

	public double getF() {
		return g + h;
	}

	public AStarNode getCameFrom() {
		return cameFrom;
	}

	public void setCameFrom(AStarNode cameFrom) {
		this.cameFrom = cameFrom;
	}
}
