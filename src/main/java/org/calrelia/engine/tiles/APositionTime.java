/*
 * Grid cell with a time stamp, used as the node type of the A* search and drawn from a shared
 * static pool instead of being built with new. The $ factories take an instance from the pool,
 * overwrite x, y and timeMillis, and rebuild id as "x|y". The free methods return instances to the
 * pool. id ignores the time, while equals and hashCode compare x, y and timeMillis.
 */
package org.calrelia.engine.tiles;

import java.util.Collection;

/**
 * {@link AStarAlgorithm}
 * */

public class APositionTime {
	public boolean ban = false;
	public long timeMillis = 0l;
	
	public int x;
	public int y;
	public int i = -1;
	public String id;
	

	/**
	 * Each newly created instance gets the next value of this counter as its serial number i,
	 * shown by toString; reused instances keep theirs.
	 */
	public static final APositionTimePool<APositionTime> pool = new APositionTimePool<APositionTime>(10000) {
		int i = 0;
		@Override
		protected APositionTime newObject() {
			return new APositionTime(i++);
		}
		
		public APositionTime obtain() {
			return super.obtain();
		};

		@Override
		public void free(APositionTime object) {
			super.free(object);
		}
	};

	private APositionTime(int i) {
		this.i = i;
	}
	private APositionTime(int x, int y, long timeMillis) {
		this.id = new StringBuilder().append(x).append("|").append(y).toString();
		this.x = x;
		this.y = y;
		this.timeMillis = timeMillis;
	}
	public static APositionTime $(int x,int y,long timeMillis){
		final APositionTime obtain = pool.obtain();
		obtain.x = x;
		obtain.y = y;
		obtain.timeMillis = timeMillis;
		obtain.autoId();
		return obtain;
	}
	public static APositionTime $(int x,int y){
		return $(x, y, 0l);
	}
	public static APositionTime $(APositionTime pos){
		return $(pos.x, pos.y, pos.timeMillis);
	}
	
	public static void free(APositionTime object){
		if( object != null)
			pool.free(object);
	}
	
	public static void free(Collection<APositionTime> object){
		if( object != null){
			for (APositionTime iTile : object) {
				pool.free(iTile);
			}
		}
	}
	/**
	 * The copy also comes from the pool, so it must be freed like any other instance.
	 */
	@Override
	public APositionTime clone() {
		return $(x, y, timeMillis);
	}
	@Override
	public String toString() {
		return i+"->"+x+"|"+y+" t"+timeMillis;
	}
	
	public long distanciaCuadratica(APositionTime origen) {
		int difX = x - origen.x;
		int difY = y - origen.y;
		return (difX * difX + difY * difY);
	}
	public int distanciaManhattan(APositionTime origen) {
		return Math.abs(x - origen.x) + Math.abs(y - origen.y);
	}
	/**
	 * True when the Manhattan distance exceeds distancia; the x difference alone can decide it,
	 * e.g. (0,0) to (5,1) with distancia 3 gives 5 > 3 without adding y.
	 */
	public boolean mayDistanciaManhattan(APositionTime origen, int distancia) {
		int difX = Math.abs(x - origen.x);//no hace falta calcular la y
		return difX>distancia || difX + Math.abs(y - origen.y)>distancia;
	}
	
	/**
	 * The sum is a new pooled instance with time 0.
	 */
	public APositionTime add(APositionTime pos){
		return $(x + pos.x, y + pos.y);
	}
	
	public APositionTime add(int x, int y){
		return $(this.x + x, this.y + y);
	}

	public String autoId() {
		id = new StringBuilder().append(x).append("|").append(y).toString();
		return id;
	}
	 

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (timeMillis ^ (timeMillis >>> 32));
		result = prime * result + x;
		result = prime * result + y;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		APositionTime other = (APositionTime) obj;
		if (timeMillis != other.timeMillis)
			return false;
		if (x != other.x)
			return false;
		if (y != other.y)
			return false;
		return true;
	}
	
}
