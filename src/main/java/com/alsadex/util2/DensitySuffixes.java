package com.alsadex.util2;

import android.text.TextUtils;

import com.alsadex.Application;

import java.util.Map;
import java.util.Map.Entry;

public class DensitySuffixes {
	/**
	 * Both caches gain one entry for each distinct ratio looked up.
	 */
	private static Map<Float, String> highSuffixCache = new HighDensitySuffixMap();
	private static Map<Float, String> lowSuffixCache = new LowDensitySuffixMap();
	
	/**
	 * Retourne le suffixe correspondant au ratio densité de l'écran/densité par défaut.
	 * @param ratio Ratio à utiliser.
	 */
	public static String getHighDensitySuffix(float ratio){
		String suffix = highSuffixCache.get(ratio);
		if (suffix == null) {
			// Each bound lies midway between two neighbouring keys of HighDensitySuffixMap, so the
			// nearest key wins: 0.58 lies between 0.56 and 0.6, and 1.04 between 0.75 and 1.33. A
			// ratio of 1.0 gives "_075".
			if (ratio < 0.58000004f) {
				suffix = "_056";
			} else if (ratio < 0.63f) {
				suffix = "_060";
			} else if (ratio < 0.70500004f) {
				suffix = "_066";
			} else if (ratio < 1.04f) {
				suffix = "_075";
			} else if (ratio < 1.465f) {
				suffix = "_133";
			} else if (ratio < 1.685f) {
				suffix = "_160";
			} else {
				suffix = "_177";
			}
			highSuffixCache.put(ratio, suffix);
		}
		
		return suffix;
	}
	
	/**
	 * Retourne le suffixe correspondant au ratio densité de l'écran/densité par défaut.
	 */
	public static String getScreenSuffix(){
		return getHighDensitySuffix(Application.getInstance().getRatio());
	}
	
	/**
	 * Retourne le suffixe des écrans à la densité basse correspondant au ratio densité de l'écran/densité par défaut.
	 */
	public static String getLowScreenSuffix(){
		return getLowDensitySuffix(Application.getInstance().getScale());
	}
	
	
	/**
	 * Retourne le suffixe correspondant à la densité de l'écran pour les écrans à la densité basse
	 * @param ratio Ratio à utiliser.
	 */
	public static String getLowDensitySuffix(float ratio){
		String suffix = lowSuffixCache.get(ratio);
		
		// Takes the value of a key greater than ratio met during iteration. When there is none,
		// the empty string is returned and not cached.
		if(suffix == null){
			suffix = "";
			for (Entry<Float, String> e : lowSuffixCache.entrySet()) {
				if(ratio < e.getKey()){
					suffix = e.getValue();
					lowSuffixCache.put(ratio, suffix);
					break;
				}
			}
		}
		
		return suffix;
	}
	
	/**
	 * Sélectionne une chaine parmis une liste de chaine séparées par une virgule en
	 * fonction de l'orientation demandée.<br/>
	 * Si 1 chaine, retourne cette unique chaine.
	 * Si 2 chaines, retourne la première si portrait, la seconde si paysage.
	 * @param stringToParse Chaine à parser.
	 * @return Chaine correspondant à l'orientation choisie.
	 */
	public static String selectForOrientation(String stringToParse){
		String result = stringToParse;
		
		if(!TextUtils.isEmpty(stringToParse)){
			// Only the first two parts are used. Split drops trailing empty parts, so "a," counts
			// as one string. Empty or null input is returned unchanged.
			String[] tabOrientation = stringToParse.split(",");
			if(tabOrientation.length == 1){
				// 1 seule chaine
				result = tabOrientation[0];
			} else {
				// 2 chaines. Une avec une orientation portrait, l'autre paysage.
				result = tabOrientation[0];
				if(DeviceUtils.getOrientation().equals(Orientation.Landscape)){
					result = tabOrientation[1];
				}
			}
		}
		
		return result;
	}
}
