/*
 * Event with no fields, so its class alone tells receivers what happened.
 */
package com.alsadex.modules.lns.notes.details;

public class NoteCardClickEvent {
}
