/*
 * Unchecked error that ErrorFactory creates for a 401 with code invalid_credentials.
 */
package com.alsadex.errors;

public class InvalidCredentialsException extends RuntimeException {}
