/*
 * Unchecked error that ErrorFactory creates for a 401 with code email_not_confirmed.
 */
package com.alsadex.errors;

public class EmailNotConfirmedException extends RuntimeException {}
