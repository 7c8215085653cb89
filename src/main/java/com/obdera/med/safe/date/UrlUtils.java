/*
 * Detects URLs by finding "http:" or "https:" anywhere in the string; null gives false.
 */
package com.obdera.med.safe.date;

public class UrlUtils {
	
	public static boolean isUrl(String url){
		return url != null && (url.contains("http:") || url.contains("https:"));
	}

}
