package com.webank.mbank.timeout;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/**
 * Timeout enforced by one shared watchdog thread. Entered nodes sit in a static linked list sorted
 * by time remaining, and the watchdog calls timedOut() on each node whose time has run out.
 */
public class AsyncTimeout extends Timeout {

    private static final long IDLE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60L);
    private static final long IDLE_TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS);

    /**
     * Sentinel of the sorted list, guarded by the AsyncTimeout.class lock. It is null whenever no
     * watchdog thread is running.
     */
    static AsyncTimeout head;

    private boolean inQueue;
    private AsyncTimeout next;
    /**
     * Absolute System.nanoTime() value at which this node times out.
     */
    private long timeoutAt;

    protected void timedOut() {
    }

    /**
     * Returns a sink that times out if writing to {@code sink} takes too long.
     */
    public final Sink sink(final Sink sink) {
        return new AsyncTimeoutSink(this, sink);
    }

    /**
     * Returns a source that times out if reading from {@code source} takes too long.
     */
    public final Source source(final Source source) {
        return new AsyncTimeoutSource(this, source);
    }

    /**
     * On timeout the returned exception wraps e as its cause; otherwise e is returned unchanged.
     */
    final IOException exit(IOException e) {
        return exit() ? newTimeoutException(e) : e;
    }

    /**
     * Calling this is only necessary when wrapping a {@link Source} or {@link Sink} that
     * can time out.
     */
    public final void enter() {
        // enter() and exit() must alternate, so a second enter() before exit() throws.
        if (inQueue) throw new IllegalStateException("Unbalanced enter/exit");
        long timeoutNanos = timeoutNanos();
        boolean hasDeadline = hasDeadline();
        if (timeoutNanos == 0 && !hasDeadline) {
            return; // No timeout and no deadline? Don't bother with the queue.
        }
        inQueue = true;
        schedule(this, timeoutNanos, hasDeadline);
    }

    private static synchronized void schedule(AsyncTimeout node, long timeoutNanos, boolean hasDeadline) {
        // Start the watchdog thread and create the head node when the first timeout is scheduled.
        if (head == null) {
            head = new AsyncTimeout();
            new Watchdog().start();
        }

        long now = System.nanoTime();
        if (timeoutNanos != 0 && hasDeadline) {
            // Compute the earliest event; either timeout or deadline. Because deadlines can be
            // changed, we have to remember the timeout. We can't recompute the timeout when the
            // deadline changes.
            node.timeoutAt = now + Math.min(timeoutNanos, node.deadlineNanos() - now);
        } else if (timeoutNanos != 0) {
            node.timeoutAt = now + timeoutNanos;
        } else if (hasDeadline) {
            // The deadline is already an absolute nanoTime value, so it is stored as is.
            node.timeoutAt = node.deadlineNanos();
        } else {
            throw new AssertionError();
        }

        // Insert the node in sorted order.
        long remainingNanos = node.remainingNanos(now);
        for (AsyncTimeout prev = head; true; prev = prev.next) {
            // Strict < places a node after existing nodes with an equal remaining time, so ties
            // keep their arrival order.
            if (prev.next == null || remainingNanos < prev.next.remainingNanos(now)) {
                node.next = prev.next;
                prev.next = node;
                if (prev == head) {
                    AsyncTimeout.class.notify(); // Wake up the watchdog when inserting at the front.
                }
                break;
            }
        }
    }

    /** Returns true if the timeout occurred. */
    public final boolean exit() {
        if (!inQueue) return false;
        inQueue = false;
        // True means the watchdog already unlinked this node, so the timeout fired.
        return removeFromQueue(this);
    }

    final void throwIfTimedOut(boolean throwOnTimeout) throws IOException {
        // exit() runs first so the node always leaves the queue, even when throwOnTimeout is
        // false.
        if (exit() && throwOnTimeout) {
            throw newTimeoutException(null);
        }
    }

    protected IOException newTimeoutException(IOException cause) {
        InterruptedIOException ioe = new InterruptedIOException("timeout");
        if (cause != null) {
            ioe.initCause(cause);
        }
        return ioe;
    }


    private static synchronized boolean removeFromQueue(AsyncTimeout node) {
        for (AsyncTimeout prev = head; prev != null; prev = prev.next) {
            if (prev.next == node) {
                prev.next = node.next;
                node.next = null;
                // Still linked means the watchdog has not taken it, so no timeout occurred.
                return false;
            }
        }
        // The node wasn't found in the queue. It may have already been removed due to a timeout!
        return true;
    }

    /**
     * Returns the amount of time left until the time out. This will be negative once the timeout has elapsed.
     */
    private long remainingNanos(long now) {
        return timeoutAt - now;
    }

    /**
     * The caller must hold the AsyncTimeout.class lock. Returns null when the caller should look
     * again, head when the idle timeout elapsed, or else a node that has timed out.
     */
    static AsyncTimeout awaitTimeout() throws InterruptedException {
        // Get the next eligible node.
        AsyncTimeout node = head.next;

        // The queue is empty. Wait until either something is enqueued or the idle timeout elapses.
        if (node == null) {
            long startNanos = System.nanoTime();
            AsyncTimeout.class.wait(IDLE_TIMEOUT_MILLIS);
            // Both checks are needed because a notify() or a spurious wakeup can end the wait
            // early.
            return head.next == null && (System.nanoTime() - startNanos) >= IDLE_TIMEOUT_NANOS
                    ? head // The idle timeout elapsed.
                    : null; // The situation has changed.
        }

        long waitNanos = node.remainingNanos(System.nanoTime());

        // The head of the queue hasn't timed out yet. Await that.
        if (waitNanos > 0) {
            // Waiting is made complicated by the fact that we work in nanoseconds, but the API wants
            // (millis, nanos) in two arguments.
            AsyncTimeout.class.wait(waitNanos / 1000000, (int) (waitNanos % 1000000));
            return null;
        }

        // The head of the queue has timed out. Remove it.
        head.next = node.next;
        node.next = null;
        return node;
    }


    /**
     * Background thread that enforces timeouts on calls.
     */
    private static final class Watchdog extends Thread {

        Watchdog() {
            super("Okio Watchdog");
            setDaemon(true);
        }

        public void run() {
            while (true) {
                try {
                    AsyncTimeout timedOut;
                    synchronized (AsyncTimeout.class) {
                        timedOut = awaitTimeout();
                        // Didn't find a node to interrupt. Try again.
                        if (timedOut == null) continue;
                        // The queue is completely empty. Let this thread exit and let another watchdog thread
                        // get created on the next call to schedule().
                        if (timedOut == head) {
                            head = null;
                            return;
                        }
                    }

                    // Close the timed out node.
                    timedOut.timedOut();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }
}
