/*
 * Outcome kind attached to a ResultMessage: success or error.
 */
package com.alsadex.entities;

public enum ResultType
{
	TYPE_SUCCESS, TYPE_ERROR;
}
