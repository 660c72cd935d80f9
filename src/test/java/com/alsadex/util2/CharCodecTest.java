/*
 * toHeaderLetter maps a character to an index-section letter: Latin letters are upper-cased and
 * lose their accent, œ becomes O, and digits, symbols, spaces and Cyrillic letters all go to '#'.
 */
package com.alsadex.util2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CharCodecTest {

    @Test
    public void headerLetterIsUpperCaseWithoutAccent() {
        assertEquals('A', CharCodec.toHeaderLetter('a'));
        assertEquals('E', CharCodec.toHeaderLetter('é'));
        assertEquals('E', CharCodec.toHeaderLetter('É'));
        assertEquals('C', CharCodec.toHeaderLetter('ç'));
        assertEquals('O', CharCodec.toHeaderLetter('œ'));
    }

    @Test
    public void nonLettersShareTheHashSection() {
        assertEquals('#', CharCodec.toHeaderLetter('3'));
        assertEquals('#', CharCodec.toHeaderLetter('@'));
        assertEquals('#', CharCodec.toHeaderLetter(' '));
        // Ж is a letter, yet it still falls under '#', so only Latin letters get their own
        // section.
        assertEquals('#', CharCodec.toHeaderLetter('Ж'));
    }
}
