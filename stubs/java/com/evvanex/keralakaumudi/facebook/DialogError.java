// Stand-in for the Facebook SDK's login dialog error (sign-in service, not rebuilt).
package com.evvanex.keralakaumudi.facebook;

public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
