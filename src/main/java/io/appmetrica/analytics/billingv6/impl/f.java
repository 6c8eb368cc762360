/*
 * Receives the product-details answer from the Play Billing client and processes it on the worker
 * executor rather than on the calling thread. When the answer is usable, a k built from the stored
 * purchase history and the returned details is passed to the holder e, and g runs on the UI
 * executor.
 */
package io.appmetrica.analytics.billingv6.impl;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchaseHistoryRecord;

import io.appmetrica.analytics.billinginterface.internal.library.UtilsProvider;
import io.appmetrica.analytics.coreutils.internal.executors.SafeRunnable;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class f implements ProductDetailsResponseListener {
    private final String productType;
    private final BillingClient billingClient;
    private final UtilsProvider utilsProvider;
    private final Function0<Unit> callback;
    private final List<PurchaseHistoryRecord> purchaseHistory;
    private final e holder;

    public f(String productType, BillingClient billingClient, UtilsProvider utilsProvider, Function0<Unit> callback, List<? extends PurchaseHistoryRecord> purchaseHistory, e holder) {
        this.productType = productType;
        this.billingClient = billingClient;
        this.utilsProvider = utilsProvider;
        this.callback = callback;
        // The list is kept as given and read later when a k is built.
        this.purchaseHistory = (List<PurchaseHistoryRecord>) purchaseHistory;
        this.holder = holder;
    }

    /**
     * These static accessors return private fields for code outside this class.
     */
    public static final BillingClient a(f listener) {
        return listener.billingClient;
    }

    public static final e b(f listener) {
        return listener.holder;
    }

    public static final String c(f listener) {
        return listener.productType;
    }

    public static final UtilsProvider d(f listener) {
        return listener.utilsProvider;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        // The holder's b is called with this listener whether or not the response was used.
        this.utilsProvider.getWorkerExecutor().execute(new SafeRunnable() {
            @Override 
            public final void runSafety() {
                // Runs first, so any k reaches the holder's a before the holder's b is called.
                f.a(f.this, billingResult, list);
                f.b(f.this).b(f.this);
            }
        });
    }

    /**
     * Stops unless the response code is 0, the billing OK code, and at least one product came
     * back. Otherwise the k built here is handed to the holder, and g runs on the UI executor.
     */
    public static final void a(f listener, BillingResult billingResult, List list) {
        // e.g. code 0 with an empty list returns without building a k; the list must not be null.
        if (billingResult.getResponseCode() != 0 || list.isEmpty()) {
            return;
        }
        k info = new k(listener.utilsProvider, listener.callback, listener.purchaseHistory, list, listener.holder);
        listener.holder.a(info);
        // g receives both this listener and the same k given to the holder.
        listener.utilsProvider.getUiExecutor().execute(new g(listener, info));
    }
}
