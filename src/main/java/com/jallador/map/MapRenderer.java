/*
 * Declares the calls a map renderer accepts from its host.
 */
package com.jallador.map;

public interface MapRenderer {
	public void onSurfaceReady();
	public void queueEvent(Runnable runnable);
	public void requestRender();
}
