/*
 * Concrete audio note holding a uri and the visitId of its MvLns; it inherits all storage and
 * relation logic from MvLnsAudioNoteBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvLnsAudioNote extends MvLnsAudioNoteBase {
    public MvLnsAudioNote() {
    }

    public MvLnsAudioNote(Long id) {
        super(id);
    }

    public MvLnsAudioNote(Long id, String uri, Long visitId) {
        super(id, uri, visitId);
    }
}
