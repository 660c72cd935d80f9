package com.alsadex.entities;

/**
 * Answer of an update check, bound by Jackson. The v3 check gives the file to fetch, a message, its
 * size in kilobytes (a numeric string) or an error; the v4 check tells whether the data is up to
 * date. An empty object means no update.
 */
public class UpdateMessage {
    private String file;
    private String message;
    private String size;
    private String error;
    private boolean upToDate;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public boolean isUpToDate() {
        return upToDate;
    }

    public void setUpToDate(boolean upToDate) {
        this.upToDate = upToDate;
    }
}
