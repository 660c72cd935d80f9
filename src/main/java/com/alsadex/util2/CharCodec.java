package com.alsadex.util2;

/**
 * Turns the first character of a name into the letter of its section in sorted lists.
 */
public class CharCodec {

	/**
	 * Returns the character upper-cased and without accent ('é' gives 'E', 'æ' gives 'A'), or '#'
	 * for anything that is not then a letter from A to Z (digits, signs, other scripts).
	 */
	public static char toHeaderLetter(char c) {
		String stripped = StringUtils.stripAccents(String.valueOf(Character.toLowerCase(c)));
		if (stripped.isEmpty()) {
			return '#';
		}
		char letter = Character.toUpperCase(stripped.charAt(0));
		return letter >= 'A' && letter <= 'Z' ? letter : '#';
	}
}
