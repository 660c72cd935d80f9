/*
 * Unchecked error that ErrorFactory creates for a 401 with code missing_token.
 */
package com.alsadex.errors;

public class MissingTokenException extends RuntimeException {}
