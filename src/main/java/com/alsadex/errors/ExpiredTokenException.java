/*
 * Unchecked error that ErrorFactory creates for a 401 with code expired_token.
 */
package com.alsadex.errors;

public class ExpiredTokenException extends RuntimeException {}
