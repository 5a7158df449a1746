/*
 * Wraps another Source so that read and close each run the delegate's call between timeout.enter()
 * and a closing check on the same AsyncTimeout. Both methods follow one pattern, and timeout()
 * returns that AsyncTimeout rather than the delegate's own timeout.
 */
package com.webank.mbank.timeout;

import java.io.IOException;

/**
 * Source returned by AsyncTimeout.source: each call runs inside enter()/exit() of the timeout,
 * and a call that outlasts it ends with the timeout's exception.
 */
class AsyncTimeoutSource implements Source {

    private final AsyncTimeout timeout;
    private final Source source;

    AsyncTimeoutSource(AsyncTimeout timeout, Source source) {
        this.timeout = timeout;
        this.source = source;
    }

    @Override
    public int read(byte[] sink, int offset, int byteCount) throws IOException {
        // Set to true only after the delegate returns, so throwIfTimedOut gets true on a normal
        // return and false when the delegate threw.
        boolean throwOnTimeout = false;
        timeout.enter();
        try {
            int result = source.read(sink, offset, byteCount);
            throwOnTimeout = true;
            return result;
        } catch (IOException e) {
            // The delegate's IOException goes through timeout.exit, and whatever exit returns is
            // thrown in its place.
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
            source.close();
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
        return "AsyncTimeout.source(" + source + ")";
    }
}
