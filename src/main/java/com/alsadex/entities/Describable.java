/*
 * Contract for objects that offer a title and an array of description strings.
 */
package com.alsadex.entities;

public interface Describable
{
	abstract String[] getDescriptions();
	abstract String getTitle();
}
