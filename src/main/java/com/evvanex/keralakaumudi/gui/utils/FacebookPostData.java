/*
 * Carries the photo bytes and message text that FaceBookWraper's upload methods read; both stay
 * null until set.
 */
package com.evvanex.keralakaumudi.gui.utils;

public class FacebookPostData {
	private byte[] photoRawBytes = null;

	private String message = null;
	public byte[] getPhotoRawBytes() {
		return photoRawBytes;
	}

	public void setPhotoRawBytes(byte[] photoRawBytes) {
		this.photoRawBytes = photoRawBytes;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
