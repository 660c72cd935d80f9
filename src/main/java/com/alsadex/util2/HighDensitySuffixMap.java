package com.alsadex.util2;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Map contenant les suffixes pour les écrans à la densité supérieure à ce qui est disponible.
 */
final class HighDensitySuffixMap extends ConcurrentHashMap<Float, String>{

	/**
	 * Keys are the ratios the suffixes stand for. getHighDensitySuffix adds a key for each new
	 * ratio.
	 */
	HighDensitySuffixMap(){
		this.put(0.56f, "_056");
		this.put(0.6f, "_060");
		this.put(0.66f, "_066");
		this.put(0.75f, "_075");
		this.put(1.33f, "_133");
		this.put(1.6f, "_160");
		this.put(1.77f, "_177");
	}
}
