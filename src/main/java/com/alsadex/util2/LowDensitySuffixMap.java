package com.alsadex.util2;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Map contenant les suffixes pour les écrans à la densité inférieure à ce qui est disponible.
 */
final class LowDensitySuffixMap extends ConcurrentHashMap<Float, String>{

	/**
	 * Keys act as upper bounds in getLowDensitySuffix, which also adds each matched ratio.
	 */
	LowDensitySuffixMap(){
		this.put(0.4f, "_040");
		this.put(0.5f, "_050");
		this.put(0.6f, "_060");
		this.put(0.7f, "_070");
		this.put(0.8f, "_080");
		this.put(0.9f, "_090");
	}
}
