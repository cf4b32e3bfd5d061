/*
 * Two distinct int codes, 1 and 2, for category and image meta.
 */
package com.evvanex.keralakaumudi.downloader;

public class MetaTypeDef {
	public static final int META_NEWS_CATEGORY = 0x01;
	public static final int META_IMAGE = 0x02;
}
