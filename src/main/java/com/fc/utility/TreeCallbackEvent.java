/*
 * Receives a checkbox row's name and checked state each time it is rendered.
 */
package com.fc.utility;

public interface TreeCallbackEvent {
	public void onTreeCellRender(String value,Boolean active);
}
