/*
 * Concrete Download entity keyed by its url string; DownloadBase casts to it for its DAO
 * shortcuts, and the constructors only forward their arguments.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Download extends DownloadBase {

    public Download() {
    }

    public Download(String url) {
        super(url);
    }

    public Download(String url, Boolean statusToDownload) {
        super(url, statusToDownload);
    }

}
