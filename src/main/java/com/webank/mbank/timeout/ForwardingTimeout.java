/*
 * Wraps another Timeout and passes each overridden query and setting call straight to it, so the
 * timeout and deadline state live in the delegate. The delegate can be swapped later but is never
 * null, because both the constructor and setDelegate reject null.
 */
package com.webank.mbank.timeout;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

public class ForwardingTimeout extends Timeout {

    private Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        if (delegate == null) throw new IllegalArgumentException("delegate == null");
        this.delegate = delegate;
    }

    /** Sets the delegate to {@code delegate}. */
    public final ForwardingTimeout setDelegate(Timeout delegate) {
        if (delegate == null) throw new IllegalArgumentException("delegate == null");
        this.delegate = delegate;
        return this;
    }

    /** Returns the delegate. */
    public final Timeout getDelegate() {
        return delegate;
    }

    @Override
    public Timeout deadlineNanos(long deadlineNanos) {
        // The setters return whatever the delegate returns rather than this wrapper, so chained
        // calls continue on the delegate.
        return delegate.deadlineNanos(deadlineNanos);
    }

    @Override
    public Timeout timeout(long timeout, TimeUnit unit) {
        return delegate.timeout(timeout, unit);
    }

    @Override
    public long deadlineNanos() {
        return delegate.deadlineNanos();
    }

    @Override
    public Timeout clearTimeout() {
        return delegate.clearTimeout();
    }

    @Override
    public Timeout clearDeadline() {
        return delegate.clearDeadline();
    }

    @Override
    public void throwIfReached() throws InterruptedIOException {
        delegate.throwIfReached();
    }

    @Override
    public long timeoutNanos() {
        return delegate.timeoutNanos();
    }

    @Override
    public boolean hasDeadline() {
        return delegate.hasDeadline();
    }
}
