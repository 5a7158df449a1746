package com.webank.mbank.timeout;

import java.io.Closeable;
import java.io.IOException;

/**
 * Supplies bytes; each call may be timed by the source's timeout.
 */
public interface Source extends Closeable {

    /**
     * Reads up to byteCount bytes into sink at offset; returns the number read, or -1 at the end.
     */
    int read(byte[] sink, int offset, int byteCount) throws IOException;

    Timeout timeout();

    @Override
    void close() throws IOException;
}
