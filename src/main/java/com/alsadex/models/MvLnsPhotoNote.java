/*
 * Concrete photo note that only forwards its constructors, with an id, a uri and a visit id, to
 * MvLnsPhotoNoteBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvLnsPhotoNote extends MvLnsPhotoNoteBase {
    public MvLnsPhotoNote() {
        super();
    }

    public MvLnsPhotoNote(Long id) {
        super(id);
    }

    public MvLnsPhotoNote(Long id, String uri, Long visitId) {
        super(id, uri, visitId);
    }
}
