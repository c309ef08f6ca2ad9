/*
 * Holds the mute and vibration settings, both off by default.
 */
package org.calrelia.options;

public class Option {
	public boolean mute;
	public boolean vibration;
	
	public Option(){
		mute = false;
		vibration = false;
	}
}
