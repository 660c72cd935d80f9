/*
 * Unchecked error that ErrorFactory creates for unknown-event codes under status 401, 403 or 500.
 */
package com.alsadex.errors;

public class UnknownEventException extends RuntimeException {}
