/*
 * Chooses which categories queryCategories returns by field-description link.
 */
package com.alsadex.repository;

public enum CategoryFilter {
    ALL, FDID, NO_FDID
}
