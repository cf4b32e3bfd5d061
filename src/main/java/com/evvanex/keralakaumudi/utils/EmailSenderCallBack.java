/*
 * Receives the prepared share intent and whether preparing it failed.
 */
package com.evvanex.keralakaumudi.utils;

import android.content.Intent;

public interface EmailSenderCallBack {
	
	public void sendEmail(Intent emailIntent,boolean error);

}
