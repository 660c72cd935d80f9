/*
 * Concrete StartupBase entity holding module and moduleId. Its constructors forward to the base,
 * and Jackson ignores unknown JSON properties.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Startup extends StartupBase {

    public Startup() {
    }

    public Startup(Long id) {
        super(id);
    }

    public Startup(Long id, String module, String moduleId) {
        super(id, module, moduleId);
    }

}
