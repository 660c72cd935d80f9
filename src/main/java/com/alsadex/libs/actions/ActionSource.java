package com.alsadex.libs.actions;

/**
 * What an action was chosen from; ActionMenu is one.
 */
public interface ActionSource {
}
