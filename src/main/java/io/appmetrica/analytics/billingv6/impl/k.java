/*
 * Collects the answer to a current-purchases query and turns it, with the purchase-history records
 * and product details captured when built, into reports. The billing callback hands the work to
 * the worker executor, where report joins records to details by product id and to live purchases
 * by token, sends the ProductInfo list, updates the stored BillingInfo map and runs the callback;
 * only then is this listener released from the holder, which may close the billing connection.
 */
package io.appmetrica.analytics.billingv6.impl;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesResponseListener;

import io.appmetrica.analytics.billinginterface.internal.BillingInfo;
import io.appmetrica.analytics.billinginterface.internal.Period;
import io.appmetrica.analytics.billinginterface.internal.ProductInfo;
import io.appmetrica.analytics.billinginterface.internal.ProductType;
import io.appmetrica.analytics.billinginterface.internal.library.UtilsProvider;
import io.appmetrica.analytics.coreutils.internal.executors.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Receives the current purchases and, on the worker executor, turns each purchase-history record
 * whose product has details into ProductInfo for the sender and BillingInfo for the manager.
 */
public final class k implements PurchasesResponseListener {
    private final UtilsProvider utilsProvider;
    private final Function0<Unit> callback;
    private final List<PurchaseHistoryRecord> purchaseHistory;
    private final List<ProductDetails> productDetails;
    private final e holder;

    public k(UtilsProvider utilsProvider, Function0<Unit> callback, List<? extends PurchaseHistoryRecord> purchaseHistory,
             List<? extends ProductDetails> productDetails, e holder) {
        this.utilsProvider = utilsProvider;
        this.callback = callback;
        // Both lists are copied, so later changes to the caller's lists do not change what is
        // reported.
        this.purchaseHistory = new ArrayList<>(purchaseHistory);
        this.productDetails = new ArrayList<>(productDetails);
        this.holder = holder;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        // The billing result is not consulted; whatever list arrives is used as it is.
        this.utilsProvider.getWorkerExecutor().execute(new SafeRunnable() {
            @Override
            public final void runSafety() {
                k.this.report(list);
                // Released after reporting, so if this is the last request in flight the
                // connection closes once this batch is sent.
                k.this.holder.b(k.this);
            }
        });
    }

    private void report(List<Purchase> purchases) {
        Map<String, ProductDetails> details = new HashMap<>();
        for (ProductDetails productDetails : this.productDetails) {
            // Keyed by product id; if two details share an id, the later one wins.
            details.put(productDetails.getProductId(), productDetails);
        }
        Map<String, Purchase> byToken = new HashMap<>();
        // A null purchase list leaves this map empty, so every record then reports autoRenewing
        // false.
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                byToken.put(purchase.getPurchaseToken(), purchase);
            }
        }
        List<ProductInfo> infos = new ArrayList<>();
        Map<String, BillingInfo> billingInfos = new LinkedHashMap<>();
        // One record can name several products; each one with details becomes its own ProductInfo,
        // and products without details are skipped.
        for (PurchaseHistoryRecord record : this.purchaseHistory) {
            for (String productId : record.getProducts()) {
                ProductDetails productDetails = details.get(productId);
                if (productDetails == null) {
                    continue;
                }
                ProductType type = toProductType(productDetails.getProductType());
                Purchase purchase = byToken.get(record.getPurchaseToken());
                infos.add(toProductInfo(type, productId, record, productDetails, purchase != null && purchase.isAutoRenewing()));
                // Keyed by product id in first-seen order: a later record for the same product
                // replaces the earlier BillingInfo but keeps its place, whereas infos keeps both.
                billingInfos.put(productId, new BillingInfo(type, productId, record.getPurchaseToken(),
                        record.getPurchaseTime(), System.currentTimeMillis()));
            }
        }
        this.utilsProvider.getBillingInfoSender().sendInfo(infos);
        this.utilsProvider.getBillingInfoManager().update(billingInfos);
        // The callback runs after both the send and the update.
        this.callback.invoke();
    }

    private static ProductType toProductType(String productType) {
        if (BillingClient.ProductType.INAPP.equals(productType)) {
            return ProductType.INAPP;
        }
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            return ProductType.SUBS;
        }
        // Any other type string, null included, maps to UNKNOWN.
        return ProductType.UNKNOWN;
    }

    /**
     * In-app products take their one-time price. A subscription takes its first offer: the last
     * pricing phase is the recurring price and period, an earlier first phase the introductory one.
     */
    private static ProductInfo toProductInfo(ProductType type, String productId, PurchaseHistoryRecord record,
                                             ProductDetails productDetails, boolean autoRenewing) {
        long priceMicros = 0;
        String currency = "";
        long introductoryPriceMicros = 0;
        Period introductoryPeriod = null;
        int introductoryCycles = 0;
        Period subscriptionPeriod = null;
        ProductDetails.OneTimePurchaseOfferDetails oneTime = productDetails.getOneTimePurchaseOfferDetails();
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        // A one-time offer wins over subscription offers; when neither exists, price 0, an empty
        // currency and null periods are reported.
        if (oneTime != null) {
            priceMicros = oneTime.getPriceAmountMicros();
            currency = oneTime.getPriceCurrencyCode();
        } else if (offers != null && !offers.isEmpty()) {
            List<ProductDetails.PricingPhase> phases = offers.get(0).getPricingPhases().getPricingPhaseList();
            if (!phases.isEmpty()) {
                // Example: phases [free for P1W, 4990000 micros per P1M] give price 4990000 with
                // period P1M, and introductory price 0 over P1W with that phase's cycle count; a
                // single phase is the recurring one and leaves the introductory fields unset.
                ProductDetails.PricingPhase recurring = phases.get(phases.size() - 1);
                priceMicros = recurring.getPriceAmountMicros();
                currency = recurring.getPriceCurrencyCode();
                subscriptionPeriod = Period.parse(recurring.getBillingPeriod());
                if (phases.size() > 1) {
                    ProductDetails.PricingPhase introductory = phases.get(0);
                    introductoryPriceMicros = introductory.getPriceAmountMicros();
                    introductoryPeriod = Period.parse(introductory.getBillingPeriod());
                    introductoryCycles = introductory.getBillingCycleCount();
                }
            }
        }
        return new ProductInfo(type, productId, record.getQuantity(), priceMicros, currency,
                introductoryPriceMicros, introductoryPeriod, introductoryCycles, subscriptionPeriod,
                record.getSignature(), record.getPurchaseToken(), record.getPurchaseTime(), autoRenewing,
                record.getOriginalJson());
    }
}
