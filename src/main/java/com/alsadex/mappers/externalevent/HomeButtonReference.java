/*
 * Jackson type token for ArrayList of HomeButton, keeping the list's element type at runtime; also
 * holds a MenuMapper.
 */
package com.alsadex.mappers.externalevent;

import com.fasterxml.jackson.core.type.TypeReference;
import com.alsadex.models.HomeButton;

import java.util.ArrayList;

class HomeButtonReference extends TypeReference<ArrayList<HomeButton>> {
    final MenuMapper owner;

    HomeButtonReference(MenuMapper owner) {
        this.owner = owner;
    }
}
