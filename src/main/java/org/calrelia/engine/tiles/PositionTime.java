/*
 * Plain grid cell with a time stamp, built with new rather than pooled, and the type in which the
 * multi-target A* search returns its path. id is "x|y" and ignores the time, while equals and
 * hashCode compare x, y and timeMillis, so the same cell at two times gives two distinct keys.
 */
package org.calrelia.engine.tiles;

/**
 * {@link AStarAlgorithm}
 * */
public class PositionTime {
	public boolean ban = false;
	public long timeMillis = 0l;
	
	public int x;
	public int y;
	
	public String id;

	/**
	 * Leaves x and y at 0 and id null until autoId is called.
	 */
	public PositionTime() {
	}
	public PositionTime(int x, int y, long timeMillis) {
		this.id = new StringBuilder().append(x).append("|").append(y).toString();
		this.x = x;
		this.y = y;
		this.timeMillis = timeMillis;
	}
	public PositionTime(int x,int y){
		this(x, y, 0l);
	}
	public PositionTime(PositionTime pos){
		this(pos.x, pos.y, pos.timeMillis);
	}
	
	@Override
	public PositionTime clone() {
		return new PositionTime(x, y, timeMillis);
	}
	@Override
	public String toString() {
		return x+"|"+y+" t"+timeMillis;
	}
	
	public long distanciaCuadratica(PositionTime origen) {
		int difX = x - origen.x;
		int difY = y - origen.y;
		return (difX * difX + difY * difY);
	}
	public int distanciaManhattan(PositionTime origen) {
		return Math.abs(x - origen.x) + Math.abs(y - origen.y);
	}
	/**
	 * Example: (0,0) to (2,2) with distancia 3 gives difX 2, not over 3, then 2 + 2 = 4 > 3, so
	 * true.
	 */
	public boolean mayDistanciaManhattan(PositionTime origen, int distancia) {
		int difX = Math.abs(x - origen.x);//no hace falta calcular la y
		return difX>distancia || difX + Math.abs(y - origen.y)>distancia;
	}
	
	/**
	 * Returns a new cell at time 0; this one is unchanged.
	 */
	public PositionTime add(PositionTime pos){
		return new PositionTime(x + pos.x, y + pos.y);
	}
	
	public PositionTime add(int x, int y){
		return new PositionTime(this.x + x, this.y + y);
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
		PositionTime other = (PositionTime) obj;
		if (timeMillis != other.timeMillis)
			return false;
		if (x != other.x)
			return false;
		if (y != other.y)
			return false;
		return true;
	}
	
}
