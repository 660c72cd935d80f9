/*
 * Concrete Account entity that AccountBase's delete, update and refresh cast to; each constructor
 * only forwards its arguments to AccountBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Account extends AccountBase {

    public Account() {
    }

    public Account(Long id) {
        super(id);
    }

    public Account(Long id, String code, String driver, String login, String password, String badge) {
        super(id, code, driver, login, password, badge);
    }

}
