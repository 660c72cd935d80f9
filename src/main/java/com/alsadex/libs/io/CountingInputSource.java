package com.alsadex.libs.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream counting the bytes read through it, so a parser reading it can tell its progress
 * (the mappers' reportProgress read it back from JsonParser.getInputSource()).
 */
public class CountingInputSource extends FilterInputStream {

    private long count;

    public CountingInputSource(InputStream in) {
        super(in);
    }

    /**
     * Bytes read (or skipped) so far.
     */
    public long getCount() {
        return count;
    }

    /**
     * Same as getCount.
     */
    public long getOffset() {
        return count;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b != -1) {
            count++;
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int n = super.read(buffer, offset, length);
        if (n > 0) {
            count += n;
        }
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = super.skip(n);
        count += skipped;
        return skipped;
    }
}
