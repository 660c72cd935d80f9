package com.alsadex.requesters;

import java.io.InputStream;

/**
 * A response body handed on unread: its stream and its length in bytes. The v3 requesters, the
 * Retrofit converter and the embedded-resource loader each name the two values their own way
 * (stream, content or inputStream; size, length or contentLength), so every name is kept here.
 * A negative length means the length is unknown.
 */
public class EventData {
    private InputStream stream;
    private long size = -1;

    public InputStream getStream() {
        return stream;
    }

    public void setStream(InputStream stream) {
        this.stream = stream;
    }

    public InputStream getContent() {
        return stream;
    }

    public void setInputStream(InputStream stream) {
        this.stream = stream;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setLength(long length) {
        this.size = length;
    }

    public long getContentLength() {
        return size;
    }

    public void setContentLength(long contentLength) {
        this.size = contentLength;
    }
}
