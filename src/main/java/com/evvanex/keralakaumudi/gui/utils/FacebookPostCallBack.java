/*
 * Outcome of an upload chain: failure text, or success with no data.
 */
package com.evvanex.keralakaumudi.gui.utils;

public interface FacebookPostCallBack {

	void postFailed(String reason);
	void postSucceeded();
}
