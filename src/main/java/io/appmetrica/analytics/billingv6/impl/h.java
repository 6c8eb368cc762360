package io.appmetrica.analytics.billingv6.impl;

import com.android.billingclient.api.BillingClient;

import io.appmetrica.analytics.billinginterface.internal.library.UtilsProvider;

/**
 * The owner of one product type's query: its billing client, product type, utils and the holder
 * of its requests in flight.
 */
public final class h {
    private final BillingClient billingClient;
    private final String productType;
    private final UtilsProvider utilsProvider;
    private final e holder;

    /**
     * Parameter order differs from field order: productType comes first here.
     */
    public h(String productType, BillingClient billingClient, UtilsProvider utilsProvider, e holder) {
        this.billingClient = billingClient;
        this.productType = productType;
        this.utilsProvider = utilsProvider;
        this.holder = holder;
    }

    /**
     * Static accessors that take the owner. j$a reads the holder through b.
     */
    public static final BillingClient a(h owner) {
        return owner.billingClient;
    }

    public static final e b(h owner) {
        return owner.holder;
    }

    public static final String c(h owner) {
        return owner.productType;
    }

    public static final UtilsProvider d(h owner) {
        return owner.utilsProvider;
    }
}
