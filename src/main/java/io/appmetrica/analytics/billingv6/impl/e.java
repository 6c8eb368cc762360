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
    private final BillingClient a;
    private final UtilsProvider b;
    private final Set<Object> c = new HashSet<>();

    public e(BillingClient billingClient, UtilsProvider utilsProvider) {
        this.a = billingClient;
        this.b = utilsProvider;
    }

    public final synchronized void a(Object request) {
        this.c.add(request);
    }

    public final void b(Object request) {
        boolean none;
        synchronized (this) {
            this.c.remove(request);
            none = this.c.isEmpty();
        }
        if (none) {
            this.b.getUiExecutor().execute(new SafeRunnable() {
                @Override
                public final void runSafety() {
                    e.this.a.endConnection();
                }
            });
        }
    }
}
