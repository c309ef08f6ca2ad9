/*
 * Finds grid paths with A*. Open nodes are kept both in a map keyed by the "x|y" id and in a
 * priority queue ordered by F, with expanded nodes in a closed map. Neighbours and distances come
 * from TileMapManager: g grows by the distance between consecutive cells and h is the distance to
 * the target. A search returns null if it stops on its poll budget or runs out of open nodes
 * before reaching a goal. The path is rebuilt from cameFrom links and stamped with times growing
 * by 1000*speed ms per step.
 */
package org.calrelia.engine.tiles;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Stack;

/**
 * 
 * Generic A* algorithm implementation for finding the shortest path between two points, in this case two {@link PositionTime}
 * objects.
 * 
 */
public class AStarAlgorithm {
	
	/**
	 * Default poll budget for every overload that takes no count; being static and non-final,
	 * changing it affects all later searches.
	 */
	public static int ITERACIONES = 150;
	
	public static List<APositionTime> search(final TileMapManager graph, final PositionTime source, final PositionTime target, final double speed) {
		return search(graph, source, target, speed, ITERACIONES, 1d, 0, null);
	}
	
	public static List<APositionTime> search(final TileMapManager graph, final PositionTime source, final PositionTime target, final double speed, PositionTime censurar) {
		return search(graph, source, target, speed, ITERACIONES, 1d, 0, censurar);
	}

	/**
	 * Single-target search on pooled APositionTime nodes. censurar, when given, becomes a pooled
	 * cell passed on to getAdjacentNodes. hastaPorcentaje and menosUno trim the returned path.
	 */
	public static List<APositionTime> search(final TileMapManager graph,final PositionTime sourcePos,final PositionTime targetPos,final double speed, int	iteraciones,double hastaPorcentaje, int menosUno, PositionTime censurar) {
		final APositionTime source = APositionTime.$(sourcePos.x, sourcePos.y);
		final APositionTime target = APositionTime.$(targetPos.x, targetPos.y);
		APositionTime aCensurar = null;
		if(censurar != null)
			aCensurar = APositionTime.$(censurar.x, censurar.y);
		// The open and closed sets
		final Map<String, AStarNode> openSet  = new HashMap<String, AStarNode>();
		final PriorityQueue<AStarNode> pQueue = new PriorityQueue<AStarNode>(20, new AStarNodeComparator());
		final Map<String, AStarNode> closeSet = new HashMap<String, AStarNode>();

		// Current point is the starting point
		AStarNode current = new AStarNode(source, 0f, graph.calcManhattanDistance(source, target));
		openSet.put(source.id, current);
		pQueue.add(current);

		AStarNode goalNode = null;
		
		Collection<APositionTime> neighbours;
		search: while (openSet.size() > 0 ) {
			// The budget counts polled nodes, so with 150 at most 150 nodes are expanded before
			// giving up with null.
			if(iteraciones-- <= 0)
				break search;
			// Remove the node from the open set
			current = pQueue.poll();
			// Removing from the map as well keeps openSet.size() equal to the queue size, which
			// ends the loop when nothing is left.
			openSet.remove(current.getId());

			// Check if we have reached the goal
			if (current.getId().equals(target.id)) {
				goalNode = current;
				for (AStarNode it : openSet.values()) {
					APositionTime.free(it.getNode());
				}
				break search;
			}

			// Add the node to the closed set
			closeSet.put(current.getId(), current);

			// Expand the current node
			neighbours = graph.getAdjacentNodes(current.getNode(), target, false , aCensurar);
			double tentativeG,h;
			AStarNode neighbourNode;
			for (APositionTime neighbour : neighbours) {

				// Already evaluated
				if (closeSet.get(neighbour.id) != null){
					// Neighbours already in the closed set are not kept by any node, so they are
					// returned to the pool here.
					APositionTime.free(neighbour);
					continue;
				}

				// g grows by the graph's distance between the current cell and this neighbour.
				tentativeG = current.getG() + graph.calcManhattanDistance(current.getNode(), neighbour);
				neighbourNode = openSet.get(neighbour.id);
				if (neighbourNode == null) {
					h = graph.calcManhattanDistance(neighbour, target);
					
					neighbourNode = new AStarNode(neighbour, tentativeG, h);
					neighbourNode.setCameFrom(current);
					openSet.put(neighbour.id, neighbourNode);
					pQueue.add(neighbourNode);
				} else if (tentativeG < neighbourNode.getG()) {
					// The queue orders by F, so the node is taken out and put back with its new F.
					pQueue.remove(neighbourNode);
					neighbourNode.setCameFrom(current);
					neighbourNode.setG(tentativeG);
					neighbourNode.setH(graph.calcManhattanDistance(neighbour, target));
					pQueue.add(neighbourNode);
				}
			}

		}

		// Construct the path from start to finish
		if(goalNode != null){
			Stack<APositionTime> stack = new Stack<APositionTime>();
			List<APositionTime> rr = new ArrayList<APositionTime>();
			APositionTime mPath = goalNode.getNode();
			// The path holds clones, so the search's own nodes can all be returned to the pool.
			// The goal node is freed separately because it was never put in the closed set.
			stack.push( mPath.clone());
			AStarNode n = goalNode.getCameFrom();
			APositionTime.free(mPath);
			
			while (n != null ) {
				stack.push(n.getNode().clone());
				n = n.getCameFrom();
			}
			for (AStarNode it : closeSet.values()) {
				APositionTime.free(it.getNode());
			}
			APositionTime.free(target);
			APositionTime now;
			// source was built with time 0, so the first step is stamped 0.
			long incT = source.timeMillis, desde1;
			// desde1 caps how many steps are popped: with 5 path cells and hastaPorcentaje 0.5,
			// desde1 = 1 + ceil(2.5) = 4, so the first 4 cells are returned; with 1.0 it is 6 and
			// all 5 are. Popping also stops once only menosUno cells remain, so menosUno 1 leaves
			// out the goal, which sits at the bottom of the stack.
			desde1  = 1+(int)Math.ceil(stack.size()*hastaPorcentaje);
			while(stack.size()>menosUno && desde1-->0 ){
				now = stack.pop();
				now.timeMillis = incT;
				rr.add(now) ;
				// The compound assignment truncates the double product to whole ms: speed 0.5
				// gives steps at 0, 500, 1000.
				incT += (1000 * speed);	
			}
			
			return rr;
		}
		else{
			return null;
		}
	}
	

	/**
	 * Copies only the coordinates; time starts at 0 and id is built from x and y.
	 */
	private static PositionTime toPositionTime(final APositionTime node) {
		return new PositionTime(node.x, node.y);
	}
	
	public class SearchResult{
		public List<PositionTime> search;
		public int distancia;
	}

	public static List<PositionTime> search(final TileMapManager graph, final PositionTime source, final PositionTime[] target, final double speed) {
		return search(graph, source, target, speed, ITERACIONES);
	}

	public static List<PositionTime> search(final TileMapManager graph, final PositionTime source, final PositionTime[] target, final double speed, int iteraciones) {
		return search(graph, source, target, false, speed, iteraciones);
	}
	/**
	 * Multi-target search: any target whose id matches ends it. The whole target array goes to the
	 * distance and neighbour calls, and unblocked is passed to getAdjacentNodes. The path comes
	 * back as new PositionTime objects timed from 0.
	 */
	public static List<PositionTime> search(final TileMapManager graph,final PositionTime sourcePos,final PositionTime[] targetPos,final boolean unblocked,final double speed, int iteraciones){
		final APositionTime source = APositionTime.$(sourcePos.x, sourcePos.y);
		final APositionTime[] target = new APositionTime[targetPos.length];
		
		int i = 0;
		
		for (PositionTime positionTime : targetPos) {
			target[i++] = APositionTime.$(positionTime.x, positionTime.y);
		}
		
		// The open and closed sets
		final Map<String, AStarNode> openSet  = new HashMap<String, AStarNode>();
		final PriorityQueue<AStarNode> pQueue = new PriorityQueue<AStarNode>(20, new AStarNodeComparator());
		final Map<String, AStarNode> closeSet = new HashMap<String, AStarNode>();

		// Current point is the starting point
		AStarNode current = new AStarNode(source, 0f, graph.calcManhattanDistance(source, target));
		openSet.put(source.id, current);
		pQueue.add(current);

		AStarNode goalNode = null;
		
		Collection<APositionTime> neighbours;
		search: while (openSet.size() > 0 ) {
			if(iteraciones-- <= 0)
				break search;
			// Remove the node from the open set
			current = pQueue.poll();
			openSet.remove(current.getId());

			// Check if we have reached the goal
			if (contieneId(target, current)) {

				goalNode = current;

				break search;
			}

			// Add the node to the closed set
			closeSet.put(current.getId(), current);

			// Expand the current node
			neighbours = graph.getAdjacentNodes(current.getNode(), target, unblocked);
			double tentativeG,h;
			AStarNode neighbourNode;
			for (APositionTime neighbour : neighbours) {

				// Already evaluated
				if (closeSet.get(neighbour.id) != null){
					continue;
				}

				tentativeG = current.getG() + graph.calcManhattanDistance(current.getNode(), neighbour);

				neighbourNode = openSet.get(neighbour.id);
				if (neighbourNode == null) {
					h = graph.calcManhattanDistance(neighbour, target);
					
					neighbourNode = new AStarNode(neighbour, tentativeG, h);
					neighbourNode.setCameFrom(current);
					openSet.put(neighbour.id, neighbourNode);
					pQueue.add(neighbourNode);

				} else if (tentativeG < neighbourNode.getG()) {
					// The queue orders by F, so the node is taken out and put back with its new F.
					pQueue.remove(neighbourNode);
					neighbourNode.setCameFrom(current);
					neighbourNode.setG(tentativeG);
					neighbourNode.setH(graph.calcManhattanDistance(neighbour, target));
					pQueue.add(neighbourNode);

				}
			}

		}

		// Construct the path from start to finish
		if(goalNode != null){
			Stack<PositionTime> stack = new Stack<PositionTime>();
			List<PositionTime> rr = new ArrayList<PositionTime>();
			stack.push(toPositionTime(goalNode.getNode()));
			AStarNode n = goalNode.getCameFrom();
			while (n != null ) {
				stack.push(toPositionTime(n.getNode()));
				
				n = n.getCameFrom();
			}
			long incT = 0;
			while(stack.size()>0){
				PositionTime now = stack.pop();
				now.timeMillis = incT;
				rr.add(now) ;
				incT += (1000 * speed);	
			}
			return rr;
		}
		else{
			return null;
		}
	}
	


	private static boolean contieneId(PositionTime[] target, AStarNode x) {
		boolean res = false;
		for (PositionTime iTile : target) {
			if(iTile.id.equals(x.getId())){
				res = true;
				break;
			}
		}
		return res;
	}

	/**
	 * Linear scan by id; true at the first target whose id equals the node's.
	 */
	private static boolean contieneId(APositionTime[] target, AStarNode x) {
		boolean res = false;
		for (APositionTime iTile : target) {
			if(iTile.id.equals(x.getId())){
				res = true;
				break;
			}
		}
		return res;
	}

}
