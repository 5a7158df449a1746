/*
 * Wraps another Sink so write, flush and close each run under the AsyncTimeout. Every call enters
 * the timeout, delegates, then on an IOException throws what exit returns, and on success lets
 * throwIfTimedOut raise if time ran out. timeout() returns the AsyncTimeout itself, not the
 * wrapped sink's.
 */
package com.webank.mbank.timeout;

import java.io.IOException;

/**
 * Sink returned by AsyncTimeout.sink: each call runs inside enter()/exit() of the timeout, and
 * a call that outlasts it ends with the timeout's exception.
 */
class AsyncTimeoutSink implements Sink {

    private final AsyncTimeout timeout;
    private final Sink sink;

    AsyncTimeoutSink(AsyncTimeout timeout, Sink sink) {
        this.timeout = timeout;
        this.sink = sink;
    }

    @Override
    public void write(byte[] source, int offset, int byteCount) throws IOException {
        // Set only after the delegate returns, so throwIfTimedOut learns whether the call
        // completed normally.
        boolean throwOnTimeout = false;
        timeout.enter();
        try {
            sink.write(source, offset, byteCount);
            throwOnTimeout = true;
        } catch (IOException e) {
            // exit decides which exception goes out; the one it returns is thrown in place of e.
            throw timeout.exit(e);
        } finally {
            timeout.throwIfTimedOut(throwOnTimeout);
        }
    }

    @Override
    public void flush() throws IOException {
        boolean throwOnTimeout = false;
        timeout.enter();
        try {
            sink.flush();
            throwOnTimeout = true;
        } catch (IOException e) {
            throw timeout.exit(e);
        } finally {
            timeout.throwIfTimedOut(throwOnTimeout);
        }
    }

    @Override
    public void close() throws IOException {
        boolean throwOnTimeout = false;
        timeout.enter();
        try {
            sink.close();
            throwOnTimeout = true;
        } catch (IOException e) {
            throw timeout.exit(e);
        } finally {
            timeout.throwIfTimedOut(throwOnTimeout);
        }
    }

    @Override
    public Timeout timeout() {
        return timeout;
    }

    @Override
    public String toString() {
        return "AsyncTimeout.sink(" + sink + ")";
    }
}
