package io.appmetrica.analytics.billingv6.impl;

import io.appmetrica.analytics.coreutils.internal.executors.SafeRunnable;

/**
 * Run when the billing client was not ready for j's query: the query can't go on, so its listener
 * is released from the owner's holder.
 */
public final class j$a extends SafeRunnable {
    final h a;
    final f b;

    j$a(h owner, f listener) {
        this.a = owner;
        this.b = listener;
    }

    @Override
    public final void runSafety() {
        // If b was the last request in flight, the holder ends the billing client's connection.
        h.b(this.a).b(this.b);
    }
}
