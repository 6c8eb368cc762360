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

/**
 * Receives product details for purchase history records of one product type. Processing is moved
 * off the calling thread onto the worker executor.
 */
public final class f implements ProductDetailsResponseListener {
    private final String a;
    private final BillingClient b;
    private final UtilsProvider c;
    private final Function0<Unit> d;
    private final List<PurchaseHistoryRecord> e;
    private final e f_2;

    public f(String productType, BillingClient billingClient, UtilsProvider utilsProvider, Function0<Unit> callback, List<? extends PurchaseHistoryRecord> purchaseHistory, e owner) {
        this.a = productType;
        this.b = billingClient;
        this.c = utilsProvider;
        this.d = callback;
        this.e = (List<PurchaseHistoryRecord>) purchaseHistory;
        this.f_2 = owner;
    }

    /**
     * Static accessors let other classes read this listener's fields.
     */
    public static final BillingClient a(f listener) {
        return listener.b;
    }

    public static final e b(f listener) {
        return listener.f_2;
    }

    public static final String c(f listener) {
        return listener.a;
    }

    public static final UtilsProvider d(f listener) {
        return listener.c;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        // The owner's b is called with this listener whether or not the response was used.
        this.c.getWorkerExecutor().execute(new SafeRunnable() {
            @Override 
            public final void runSafety() {
                f.a(f.this, billingResult, list);
                f.b(f.this).b(f.this);
            }
        });
    }

    /**
     * Stops unless the response code is 0, the billing OK code, and at least one product came
     * back. Otherwise the k built here is handed to the owner, and g runs on the UI executor.
     */
    public static final void a(f listener, BillingResult billingResult, List list) {
        if (billingResult.getResponseCode() != 0 || list.isEmpty()) {
            return;
        }
        k info = new k(listener.c, listener.d, listener.e, list, listener.f_2);
        listener.f_2.a(info);
        listener.c.getUiExecutor().execute(new g(listener, info));
    }
}
