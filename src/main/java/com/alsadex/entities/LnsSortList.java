/*
 * Concrete ArrayList subtype holding LnsSort elements, with no behaviour of its own.
 */
package com.alsadex.entities;

import com.alsadex.models.LnsSort;

import java.util.ArrayList;

public class LnsSortList extends ArrayList<LnsSort>
{
}
