// Stand-in for the Facebook SDK's error type (sign-in and Graph service, not rebuilt).
package com.evvanex.keralakaumudi.facebook;

public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
