/*
 * Outcome of a login attempt: failure text, or the caller's pass-through data.
 */
package com.evvanex.keralakaumudi.gui.utils;

public interface FaceBookLoginCallBack {

	void loginFailed(String reason);
	void loginSuccess(Object data);
}
