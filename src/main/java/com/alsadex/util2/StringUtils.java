package com.alsadex.util2;

import com.alsadex.logging.core.Logger;

/**
 * Regroupe quelques fonctions utilisant des objets String
 */
public class StringUtils {
	/**
	 * Vérifie que chaqu'une des chaines est blank (vide, null ou ne contient que
	 * des espaces)
	 * @param strings Chaines à vérifier
	 * @return Si vrai, chaqu'une des chaines est blank, sinon faux.
	 */
	public static boolean isAllBlank(String... strings) {
		boolean allBlank = true;

		// An empty argument list gives true.
		for (String current : strings) {
			if (current != null && current.trim().length() > 0) {
				allBlank = false;
				break;
			}
		}

		return allBlank;
	}
	
	/**
	 * Vérifie que chaqu'une des chaines est non blank (vide, null ou ne contient que
	 * des espaces)
	 * @param strings Chaines à vérifier
	 * @return Si vrai, chaqu'une des chaines est n'est pas blank, sinon faux.
	 */
	public static boolean isAllNotBlank(String... strings) {
		boolean allNotBlank = true;

		// An empty argument list gives true here as well.
		for (String current : strings) {
			if (current == null || current.trim().length() == 0) {
				allNotBlank = false;
				break;
			}
		}

		return allNotBlank;
	}
	
	/**
	 * Retourne un tableau à 2 dimensions à partir d'une table dont les lignes sont
	 * séparées par le caractère 0x1D et les colonnes par le caractère 0x1E.
	 * @param table Chaine de la table
	 * @return Tableau à 2 dimensions contenant les valeurs de la table.
	 */
	public static String[][] splitTable(String table){
		return splitTableWithSeparators(table, '\u001d', '\u001e');
	}

	/**
	 * Retourne un tableau à 2 dimensions à partir d'une chaine en utilisant un séparateur de ligne et de colonne en paramètre.
	 * @param table  Chaine de la table
	 * @param separatorRow Séparateur de ligne (considéré comme un char)
	 * @param separatorColumn Séparateur de colonne (considéré comme un char)
	 * @return Tableau à 2 dimensions contenant les valeurs de la table.
	 */
	public static String[][] splitTableWithSeparators(String table, char separatorRow, char separatorColumn){
		// String.split takes a regular expression, so a separator such as '|' or '.' is read as a
		// regex metacharacter. Trailing empty rows and cells are dropped. An empty table gives one
		// row holding one empty cell, and a null table throws.
		String[] lignes = table.split(separatorRow+"");

		String[][] cells = new String[lignes.length][];
		int i = 0;

		for (String ligne : lignes){
			cells[i++] = ligne.split(separatorColumn+"");
		}

		return cells;
	}
	
	/**
	 * Retourne un tableau de float à partir d'un tableau de String.<br/>
	 * Si une conversion ne peut pas être faite, le tableau retourné est nul.
	 * 
	 * @param elements
	 *            Tableau de chaines dont les éléments sont au format float.
	 * @return Tableau de float correspondant aux String en paramètre. Null si une
	 *         conversion n'a pas pu être faite.
	 */
	public static float[] parseFloats(String[] elements)  {
		float[] result = null;
		
		if (elements != null) {
			result = new float[elements.length];

			try {
				for (int i = 0; i < elements.length; i++) {
					// A null element makes Float.parseFloat throw NullPointerException, which this
					// catch does not handle.
					result[i] = Float.parseFloat(elements[i]);
				}
			} catch (NumberFormatException e) {
				Logger.error(e,	"Erreur lors de la conversion d'un tableau de cha\u00eenes en tableau de float...");
				result = null;
			}
		}
		return result;
	}
	
	/**
	 * Retourne un tableau de long à partir d'un tableau de String.<br/>
	 * Si une conversion ne peut pas être faite, le tableau retourné est nul.
	 * 
	 * @param elements
	 *            Tableau de chaines dont les éléments sont au format long.
	 * @return Tableau de long correspondant aux String en paramètre. Null si une
	 *         conversion n'a pas pu être faite.
	 */
	public static long[] parseLongs(String[] elements)  {
		long[] result = null;
		if (elements != null) {
			result = new long[elements.length];

			try {
				for (int i = 0; i < elements.length; i++) {
					// Here a null element throws NumberFormatException, so it yields null like any
					// other unparsable value.
					result[i] = Long.parseLong(elements[i]);
				}
			} catch (NumberFormatException e) {
				Logger.error(e,	"Erreur lors de la conversion d'un tableau de cha\u00eenes en tableau de long...");
				result = null;
			}
		}
		return result;
	}
	
	/**
	 * Remplace les cractères accentués par leur équivalent sans accent
	 * 
	 * @param str String dans laquelle remplacer les caractères
	 * @return Retourne une chaine de charactères sans accent
	 */
	public static String stripAccents(String str) {
		str = str == null ? "" : str;
		// a accents
		str = str.replaceAll("[àáâãäå]", "a");
		str = str.replaceAll("æ", "ae");
		str = str.replaceAll("ç", "c");

		// e accents
		str = str.replaceAll("[èéêë]", "e");

		// i accents
		str = str.replaceAll("[ìíîï]", "i");

		//n accent
		str = str.replaceAll("ñ", "n");
		
		// o accents
		str = str.replaceAll("[òóôõö]", "o");
		str = str.replaceAll("œ", "oe");

		// u accents
		str = str.replaceAll("[ùúûü]", "u");

		// y accents
		str = str.replaceAll("[ýÿ]", "y");

		// majuscules accentuées
		str = str.replaceAll("[ÀÁÂÃÄÅ]", "A");
		str = str.replaceAll("Æ", "AE");
		str = str.replaceAll("Ç", "C");
		str = str.replaceAll("[ÈÉÊË]", "E");
		str = str.replaceAll("[ÌÍÎÏ]", "I");
		str = str.replaceAll("Ñ", "N");
		str = str.replaceAll("[ÒÓÔÕÖ]", "O");
		str = str.replaceAll("Œ", "OE");
		str = str.replaceAll("[ÙÚÛÜ]", "U");
		str = str.replaceAll("[ÝŸ]", "Y");

		// autres accents
		str = str.replaceAll("[^a-zA-Z0-9 _]", "");

		return str;
	}
	
	/**
	 * Réduit une chaine en ajoutant des points de suspension si besoin
	 * 
	 * @param toEllipsize String à couper si besoin
	 * @param maxLength Longueur maximal de la chaine
	 */
	public static String ellipsize(String toEllipsize, int maxLength) {
		String ellipsizedStr = toEllipsize;

		// A string of exactly maxLength is cut too, and the result is then maxLength long:
		// ("abcd", 4) gives "abc…". A maxLength of 0 throws StringIndexOutOfBoundsException.
		if (toEllipsize != null && toEllipsize.length() >= maxLength) {
			ellipsizedStr = toEllipsize.substring(0, maxLength - 1) + "…";
		}

		return ellipsizedStr;
	}
	
}
