/*
 * Tracks the listeners of one billing client's queries still waiting: each registers with a and
 * releases with b, and the release that leaves the set empty closes the client's connection.
 */
package io.appmetrica.analytics.billingv6.impl;

import com.android.billingclient.api.BillingClient;

import io.appmetrica.analytics.billinginterface.internal.library.UtilsProvider;
import io.appmetrica.analytics.coreutils.internal.executors.SafeRunnable;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the requests in flight on one billing client. When the last one is released, the client's
 * connection is ended on the UI executor.
 */
public final class e {
    private final BillingClient billingClient;
    private final UtilsProvider utilsProvider;
    /**
     * A set, so adding the same request twice keeps one entry, and one release removes it.
     */
    private final Set<Object> requests = new HashSet<>();

    public e(BillingClient billingClient, UtilsProvider utilsProvider) {
        this.billingClient = billingClient;
        this.utilsProvider = utilsProvider;
    }

    public final synchronized void a(Object request) {
        this.requests.add(request);
    }

    public final void b(Object request) {
        boolean none;
        synchronized (this) {
            this.requests.remove(request);
            none = this.requests.isEmpty();
        }
        // Emptiness is read under the lock, but the close is posted outside it; releasing a
        // request that was never added also closes the connection if the set is empty.
        if (none) {
            this.utilsProvider.getUiExecutor().execute(new SafeRunnable() {
                @Override
                public final void runSafety() {
                    e.this.billingClient.endConnection();
                }
            });
        }
    }
}
