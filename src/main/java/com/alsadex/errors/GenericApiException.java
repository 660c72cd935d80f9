/*
 * Checked API error type with no message or cause.
 */
package com.alsadex.errors;

public class GenericApiException extends Exception {}
