/*
 * Jackson type token for ArrayList of HomeTopButton, keeping the list's element type at runtime;
 * also holds a MenuMapper.
 */
package com.alsadex.mappers.externalevent;

import com.fasterxml.jackson.core.type.TypeReference;
import com.alsadex.models.HomeTopButton;

import java.util.ArrayList;

class HomeTopButtonReference extends TypeReference<ArrayList<HomeTopButton>> {
    final MenuMapper owner;

    HomeTopButtonReference(MenuMapper owner) {
        this.owner = owner;
    }
}
