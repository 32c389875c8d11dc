/*
 * Callback for a single event, onSelected, which takes no arguments.
 */
package com.jallador.carpool;

public interface RiderActionListener
{
	public void onSelected();
}
