/*
 * Concrete My Agenda entity; every constructor only hands its arguments to MyAgendaBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAgenda extends MyAgendaBase {

    public MyAgenda() {
    }

    public MyAgenda(Long id) {
        super(id);
    }

    public MyAgenda(Long id, String driver, String help, Boolean raz) {
        super(id, driver, help, raz);
    }

}
