package io.appmetrica.analytics.billingv6.impl;

import com.android.billingclient.api.BillingClient;

import io.appmetrica.analytics.billinginterface.internal.library.UtilsProvider;

/**
 * The owner of one product type's query: its billing client, product type, utils and the holder
 * of its requests in flight.
 */
public final class h {
    private final BillingClient a;
    private final String b;
    private final UtilsProvider c;
    private final e d;

    public h(String productType, BillingClient billingClient, UtilsProvider utilsProvider, e holder) {
        this.a = billingClient;
        this.b = productType;
        this.c = utilsProvider;
        this.d = holder;
    }

    public static final BillingClient a(h owner) {
        return owner.a;
    }

    public static final e b(h owner) {
        return owner.d;
    }

    public static final String c(h owner) {
        return owner.b;
    }

    public static final UtilsProvider d(h owner) {
        return owner.c;
    }
}
