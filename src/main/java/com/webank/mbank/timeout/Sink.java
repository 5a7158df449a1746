package com.webank.mbank.timeout;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * Receives bytes; each call may be timed by the sink's timeout.
 */
public interface Sink extends Closeable, Flushable {

    void write(byte[] source, int offset, int byteCount) throws IOException;

    @Override
    void flush() throws IOException;

    Timeout timeout();

    @Override
    void close() throws IOException;
}
