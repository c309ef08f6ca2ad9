/*
 * Holds a named statistic with a boxed value, which may be null, and an optional associated
 * object.
 */
package org.calrelia.engine;

public class Stat {

	public String name;

	public Double value;

	public Object item;

	public Stat(){
		super();
	}

	public Stat(final String name){
		this.name = name;
	}

	public Stat(final String name, final Double value){
		this.name = name;
		this.value = value;
	}

	public Stat(final String name, final Double value, final Object item) {
		this.name = name;
		this.value = value;
		this.item = item;
	}


	public Double value() {
		return value;
	}
}
