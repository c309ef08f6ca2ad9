/*
 * Callback run by CommandAction when that action is attached, which always passes null as args.
 */
package org.calrelia.ui.actions;

public interface ICommand {
	
	public void execute(Object args);

}
