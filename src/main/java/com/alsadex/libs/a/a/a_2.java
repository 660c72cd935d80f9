package com.alsadex.libs.a.a;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decompressing stream for the bzip2 data bundled in the raw resources.
 */
public class a_2 extends BZip2CompressorInputStream {

    public a_2(InputStream in) throws IOException {
        super(in);
    }
}
