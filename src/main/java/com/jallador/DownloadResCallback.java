/*
 * Callback that receives the id of a resource download request.
 */
package com.jallador;

public interface DownloadResCallback {
	public void downloadResCallback(int requestId);
}
