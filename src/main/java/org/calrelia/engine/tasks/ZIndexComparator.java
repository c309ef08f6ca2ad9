package org.calrelia.engine.tasks;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Comparator;

import org.calrelia.engine.IPisable;

/**
 * Pisable actors sort before the rest, and within each group higher y comes first. Both actors
 * must implement IPisable or the cast throws.
 */
public class ZIndexComparator implements Comparator<Actor>{
	@Override
	public int compare(Actor o1, Actor o2) {
		IPisable ip1 = (IPisable)o1, ip2 = (IPisable)o2;
		if (ip1.pisable() && ip2.pisable()) {
			if (o1.y > o2.y) return -1;
			if (o1.y < o2.y) return 1;
		}else if(ip1.pisable()&&!ip2.pisable()){
			return -1;//el pisable va antes
		}else if(!ip1.pisable()&&ip2.pisable()){
			return 1;//el pisable va antes
		}else{
			//ninguno es pisable, se ordena por y
			if (o1.y > o2.y) return -1;
			if (o1.y < o2.y) return 1;
		}
		return 0;
	}
}
