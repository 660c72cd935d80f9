/*
 * Concrete login-form field entity for greenDAO and Jackson. Its constructors forward to
 * MyAgendaFormBase, and unknown JSON properties are skipped.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAgendaForm extends MyAgendaFormBase {

    public MyAgendaForm() {
    }

    public MyAgendaForm(Long id) {
        super(id);
    }

    public MyAgendaForm(Long id, Long myagendaId, String type, String name, String fieldId, Boolean secure) {
        super(id, myagendaId, type, name, fieldId, secure);
    }

}
