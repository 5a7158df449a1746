/*
 * Tests AsyncTimeout as a wrapper around Sink and Source. Calls that finish within the timeout or
 * deadline pass through unchanged. Calls that run past it throw InterruptedIOException "timeout"
 * and trigger timedOut(). An IOException from a late call becomes the cause of that exception.
 * Slow imitates slow I/O by sleeping before it answers. The last test checks that
 * ForwardingTimeout hands each call to its delegate and can swap delegates.
 */
package com.webank.mbank.timeout;

import org.junit.Test;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class AsyncTimeoutTest {

    /**
     * Set only by the timedOut override; it is reset before the object is reused for the deadline
     * check.
     */
    private final AtomicBoolean fired = new AtomicBoolean();
    private final AsyncTimeout timeout = new AsyncTimeout() {
        @Override
        protected void timedOut() {
            fired.set(true);
        }
    };

    /** Each call takes delayMillis, then fails with failure if there is one. */
    private static class Slow implements Sink, Source {
        final long delayMillis;
        final IOException failure;
        /**
         * Running total shared by read and write on one Slow; read returns the new total, not
         * byteCount, so writing 2 then reading 4 gives 6.
         */
        int bytes;

        Slow(long delayMillis, IOException failure) {
            this.delayMillis = delayMillis;
            this.failure = failure;
        }

        @Override
        public int read(byte[] sink, int offset, int byteCount) throws IOException {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                // An interrupt during the sleep is reported as the I/O exception for interrupted
                // calls.
                throw new InterruptedIOException();
            }
            if (failure != null) throw failure;
            return bytes += byteCount;
        }

        @Override
        public void write(byte[] source, int offset, int byteCount) throws IOException {
            // Write goes through read, so both sleep, fail and count bytes alike.
            read(source, offset, byteCount);
        }

        @Override
        public void flush() {
        }

        @Override
        public Timeout timeout() {
            // A fresh Timeout with nothing set, so only the wrapping AsyncTimeout limits the call.
            return new Timeout();
        }

        @Override
        public void close() {
        }
    }

    /**
     * Expects the read to throw "timeout" after timedOut ran; fail() catches a read that returns
     * normally.
     */
    private void assertTimesOut(Source source) throws IOException {
        try {
            source.read(new byte[4], 0, 4);
            fail();
        } catch (InterruptedIOException e) {
            assertEquals("timeout", e.getMessage());
            assertTrue(fired.get());
        }
    }

    @Test
    public void wrappedCallsPassBeforeTheTimeoutAndFailAfterIt() throws IOException {
        // At 150 ms, a 0 ms Slow finishes in time and a 500 ms one does not.
        timeout.timeout(150, TimeUnit.MILLISECONDS);
        Slow quick = new Slow(0, null);
        Sink sink = timeout.sink(quick);
        sink.write(new byte[2], 0, 2);
        assertEquals(2, quick.bytes);
        assertEquals(6, timeout.source(quick).read(new byte[4], 0, 4));
        // The wrapped sink reports the AsyncTimeout itself as its timeout, not the inner Slow's.
        assertSame(timeout, sink.timeout());
        assertFalse(fired.get());

        try {
            timeout.sink(new Slow(500, null)).write(new byte[4], 0, 4);
            fail();
        } catch (InterruptedIOException e) {
            assertTrue(fired.get());
        }
        assertTimesOut(timeout.source(new Slow(500, null)));

        fired.set(false);
        // With the 150 ms timeout cleared, only the deadline 150 ms ahead can fire, so this checks
        // the deadline path alone.
        timeout.clearTimeout().deadlineNanos(System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(150));
        assertTimesOut(timeout.source(new Slow(500, null)));
    }

    @Test
    public void failureOfATimedOutCallIsReportedAsTheTimeout() {
        IOException closed = new IOException("closed");
        timeout.timeout(150, TimeUnit.MILLISECONDS);
        try {
            timeout.sink(new Slow(0, closed)).write(new byte[1], 0, 1);
            fail();
        } catch (IOException e) {
            // A failure inside the time limit reaches the caller unchanged.
            assertSame("passes through when in time", closed, e);
        }
        try {
            timeout.sink(new Slow(500, closed)).write(new byte[1], 0, 1);
            fail();
        } catch (IOException e) {
            assertTrue(e instanceof InterruptedIOException);
            // A failure after the limit is reported as the timeout, with the original exception
            // kept as its cause.
            assertSame(closed, e.getCause());
        }
    }

    @Test
    public void forwardingTimeoutDelegatesEveryCall() throws IOException {
        Timeout first = new Timeout();
        ForwardingTimeout forwarding = new ForwardingTimeout(first);
        forwarding.timeout(5, TimeUnit.SECONDS);
        // 5 s is recorded on the delegate as 5,000,000,000 ns.
        assertEquals(TimeUnit.SECONDS.toNanos(5), first.timeoutNanos());
        // A deadline 1 ns in the past means throwIfReached must throw.
        forwarding.deadlineNanos(System.nanoTime() - 1);
        assertTrue(first.hasDeadline());
        try {
            forwarding.throwIfReached();
            fail();
        } catch (InterruptedIOException expected) {
        }
        forwarding.clearDeadline().clearTimeout();
        // With both the deadline and the timeout cleared, throwIfReached returns normally.
        forwarding.throwIfReached();
        assertEquals(0, first.timeoutNanos());
        // The object setDelegate returns reports the new delegate's 7 ns, so calls after the swap
        // reach the new Timeout.
        assertEquals(7, forwarding.setDelegate(new Timeout().timeout(7, TimeUnit.NANOSECONDS)).timeoutNanos());
    }
}
