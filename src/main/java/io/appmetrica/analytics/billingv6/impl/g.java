package io.appmetrica.analytics.billingv6.impl;

import com.android.billingclient.api.QueryPurchasesParams;

import io.appmetrica.analytics.coreutils.internal.executors.SafeRunnable;

/**
 * Asks the billing client for the current purchases of f's product type; the answer goes to k.
 */
public final class g extends SafeRunnable {
    final f a;
    final k b;

    g(f listener, k purchasesListener) {
        this.a = listener;
        this.b = purchasesListener;
    }

    @Override
    public final void runSafety() {
        // The answer is handled by k.onQueryPurchasesResponse, which moves the work onto the
        // worker executor.
        f.a(this.a).queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(f.c(this.a)).build(), this.b);
    }
}
