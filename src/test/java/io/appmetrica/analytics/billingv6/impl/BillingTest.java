/*
 * Drives the AppMetrica billing classes in this package with a Mockito BillingClient, a
 * UtilsProvider whose executors run each task on the calling thread, and lists that record what
 * the sender and the info manager receive. Because every step runs inline, a test can call a
 * response method and check the client calls, the sent ProductInfo and the stored BillingInfo
 * right after it. The tests cover the info storage, the product-details request and its failure
 * paths. The last one turns purchase history and current purchases into reported data.
 */
package io.appmetrica.analytics.billingv6.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.same;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import io.appmetrica.analytics.billinginterface.internal.BillingInfo;
import io.appmetrica.analytics.billinginterface.internal.Period;
import io.appmetrica.analytics.billinginterface.internal.ProductInfo;
import io.appmetrica.analytics.billinginterface.internal.ProductType;
import io.appmetrica.analytics.billinginterface.internal.library.UtilsProvider;
import io.appmetrica.analytics.billinginterface.internal.storage.BillingInfoManager;
import io.appmetrica.analytics.billinginterface.internal.storage.BillingInfoSender;
import io.appmetrica.analytics.billinginterface.internal.storage.BillingInfoStorage;
import io.appmetrica.analytics.billinginterface.internal.update.UpdatePolicy;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import kotlin.Unit;

/** The billing pieces, driven with a test double of the billing client and executors that run at once. */
public class BillingTest {

    /**
     * Shared by the holder and every listener, so verify counts the calls from all of them
     * together.
     */
    private final BillingClient client = mock(BillingClient.class);
    /**
     * Each list handed to the sender, in order.
     */
    private final List<List<ProductInfo>> sent = new ArrayList<>();
    /**
     * Each map handed to any info manager's update, in order.
     */
    private final List<Map<String, BillingInfo>> updates = new ArrayList<>();
    private final UtilsProvider utils = new UtilsProvider() {
        public BillingInfoManager getBillingInfoManager() {
            // A fresh mock on every call, but each one appends to the same updates list.
            BillingInfoManager manager = mock(BillingInfoManager.class);
            org.mockito.Mockito.doAnswer(call -> updates.add(call.getArgument(0))).when(manager).update(any());
            return manager;
        }

        public UpdatePolicy getUpdatePolicy() {
            // No update policy is supplied to the code under test.
            return null;
        }

        public BillingInfoSender getBillingInfoSender() {
            return sent::add;
        }

        public Executor getUiExecutor() {
            // Both executors run tasks inline, so no waiting is needed before the checks.
            return Runnable::run;
        }

        public Executor getWorkerExecutor() {
            return Runnable::run;
        }
    };
    /**
     * Built once per test from the same client and utils as the listeners.
     */
    private final e holder = new e(client, utils);
    private int callbacks = 0;

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private static ProductDetails details(String json) throws Exception {
        // The test builds ProductDetails straight from JSON through this constructor, reached by
        // reflection with access forced open.
        Constructor<ProductDetails> constructor = ProductDetails.class.getDeclaredConstructor(String.class);
        constructor.setAccessible(true);
        return constructor.newInstance(json);
    }

    /**
     * One-time product priced at 990000 micros, which is 0.99 in USD.
     */
    private static final String INAPP = "{\"productId\":\"coins\",\"type\":\"inapp\",\"title\":\"Coins\",\"name\":\"Coins\",\"description\":\"\","
            + "\"oneTimePurchaseOfferDetails\":{\"priceAmountMicros\":990000,\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"$0.99\"}}";
    /**
     * Subscription with two pricing phases: one free week for one cycle, then 4990000 micros, 4.99
     * EUR, each month.
     */
    private static final String SUBS = "{\"productId\":\"vip\",\"type\":\"subs\",\"title\":\"VIP\",\"name\":\"VIP\",\"description\":\"\","
            + "\"subscriptionOfferDetails\":[{\"basePlanId\":\"monthly\",\"offerIdToken\":\"offer\",\"offerTags\":[],\"pricingPhases\":["
            + "{\"priceAmountMicros\":0,\"priceCurrencyCode\":\"EUR\",\"formattedPrice\":\"Free\",\"billingPeriod\":\"P1W\",\"billingCycleCount\":1,\"recurrenceMode\":2},"
            + "{\"priceAmountMicros\":4990000,\"priceCurrencyCode\":\"EUR\",\"formattedPrice\":\"4.99\",\"billingPeriod\":\"P1M\",\"billingCycleCount\":0,\"recurrenceMode\":1}]}]}";

    private f listener(String type, List<PurchaseHistoryRecord> history) {
        // The callback counts its calls in callbacks and returns Kotlin's Unit; each listener is
        // passed to holder.a before it is used.
        f listener = new f(type, client, utils, () -> {
            callbacks++;
            return Unit.INSTANCE;
        }, history, holder);
        holder.a(listener);
        return listener;
    }

    @Test
    public void storageKeepsTheLaterInfoPerProductAndSavesOnUpdateAndOnTheFirstCheckOnly() {
        BillingInfo first = new BillingInfo(ProductType.INAPP, "coins", "t1", 1, 0);
        BillingInfo other = new BillingInfo(ProductType.SUBS, "vip", "t2", 2, 0);
        BillingInfo later = new BillingInfo(ProductType.INAPP, "coins", "t3", 3, 0);
        List<List<BillingInfo>> saved = new ArrayList<>();
        List<Boolean> flags = new ArrayList<>();
        BillingInfoStorage storage = new BillingInfoStorage() {
            public List<BillingInfo> getBillingInfo() {
                return Arrays.asList(first, other, later);
            }

            public boolean isFirstInappCheckOccurred() {
                return false;
            }

            public void saveInfo(List<BillingInfo> infos, boolean firstCheck) {
                saved.add(new ArrayList<>(infos));
                flags.add(firstCheck);
            }
        };
        c manager = new c(storage);
        // coins appears twice in storage; the later entry, token t3, is the one returned.
        assertEquals(later, manager.get("coins"));
        assertEquals(other, manager.get("vip"));

        BillingInfo gems = new BillingInfo(ProductType.INAPP, "gems", "t4", 4, 0);
        manager.update(Collections.singletonMap("gems", gems));
        // The save keeps coins where it first appeared but with its later value, then vip, then
        // the new gems; the first-check flag stays false.
        assertEquals(Arrays.asList(later, other, gems), saved.get(0));
        assertEquals(false, flags.get(0));

        manager.markFirstInappCheckOccurred();
        manager.markFirstInappCheckOccurred();
        // Marking twice saves only once more, this time with the flag true, after which the check
        // reports true.
        assertEquals(2, saved.size());
        assertEquals(true, flags.get(1));
        assertTrue(manager.isFirstInappCheckOccurred());
    }

    @Test
    public void readyClientIsAskedForOneProductPerIdOfTheOwnersType() {
        when(client.isReady()).thenReturn(true);
        f listener = listener("subs", Collections.emptyList());
        // Runs the request task at once with two ids and a subs listener.
        new j(new h("subs", client, utils, holder), Arrays.asList("vip", "gold"), listener).run();
        ArgumentCaptor<QueryProductDetailsParams> params = ArgumentCaptor.forClass(QueryProductDetailsParams.class);
        verify(client).queryProductDetailsAsync(params.capture(), same(listener));
        List<String> asked = new ArrayList<>();
        // Joins the two values each requested product exposes; the expected vip:subs and gold:subs
        // show each id paired with the subs type, in the given order.
        for (Object product : (List<?>) params.getValue().zza()) {
            QueryProductDetailsParams.Product p = (QueryProductDetailsParams.Product) product;
            asked.add(p.zza() + ":" + p.zzb());
        }
        assertEquals(Arrays.asList("vip:subs", "gold:subs"), asked);
        // A ready client keeps its connection open after the request.
        verify(client, never()).endConnection();
    }

    @Test
    public void clientNotReadyReleasesTheListenerAndTheLastReleaseEndsTheConnection() {
        when(client.isReady()).thenReturn(false);
        f listener = listener("inapp", Collections.emptyList());
        new j(new h("inapp", client, utils, holder), Collections.singletonList("coins"), listener).run();
        // Not ready: no details query is made and the connection ends once.
        verify(client, never()).queryProductDetailsAsync(any(), any());
        verify(client).endConnection();
    }

    @Test
    public void detailsResponseStopsOnAnErrorOrNoProductsAndAlwaysReleasesItself() throws Exception {
        // An ERROR code, and an OK code with an empty product list, both stop before any purchase
        // query.
        listener("inapp", Collections.emptyList()).onProductDetailsResponse(result(BillingClient.BillingResponseCode.ERROR), Collections.singletonList(details(INAPP)));
        listener("inapp", Collections.emptyList()).onProductDetailsResponse(result(BillingClient.BillingResponseCode.OK), Collections.emptyList());
        verify(client, never()).queryPurchasesAsync(any(QueryPurchasesParams.class), any());
        // Each of the two listeners ends the connection, which makes exactly two endConnection
        // calls.
        verify(client, org.mockito.Mockito.times(2)).endConnection();
    }

    @Test
    public void historyRecordsWithDetailsBecomeProductInfoAndBillingInfo() throws Exception {
        PurchaseHistoryRecord coins = new PurchaseHistoryRecord("{\"productId\":\"coins\",\"purchaseToken\":\"tc\",\"purchaseTime\":1000,\"quantity\":3}", "sig-c");
        PurchaseHistoryRecord vip = new PurchaseHistoryRecord("{\"productId\":\"vip\",\"purchaseToken\":\"tv\",\"purchaseTime\":2000,\"quantity\":1}", "sig-v");
        // gone has no product details, so it must not reach the results.
        PurchaseHistoryRecord unknown = new PurchaseHistoryRecord("{\"productId\":\"gone\",\"purchaseToken\":\"tg\",\"purchaseTime\":3000}", "sig-g");
        f listener = listener("subs", Arrays.asList(coins, vip, unknown));
        listener.onProductDetailsResponse(result(BillingClient.BillingResponseCode.OK), Arrays.asList(details(INAPP), details(SUBS)));

        ArgumentCaptor<QueryPurchasesParams> params = ArgumentCaptor.forClass(QueryPurchasesParams.class);
        ArgumentCaptor<k> purchases = ArgumentCaptor.forClass(k.class);
        verify(client).queryPurchasesAsync(params.capture(), purchases.capture());
        // The purchase query uses the listener's subs type and leaves the connection open until it
        // answers.
        assertEquals("subs", params.getValue().zza());
        verify(client, never()).endConnection();

        Purchase current = new Purchase("{\"productId\":\"vip\",\"purchaseToken\":\"tv\",\"autoRenewing\":true}", "sig-v");
        // Feeding the current purchases response finishes the run synchronously, since the
        // executors are inline.
        purchases.getValue().onQueryPurchasesResponse(result(BillingClient.BillingResponseCode.OK), Collections.singletonList(current));
        List<ProductInfo> infos = sent.get(0);
        assertEquals(2, infos.size());
        ProductInfo inapp = infos.get(0), subs = infos.get(1);
        // coins keeps the INAPP type from its details although the listener is for subs: quantity
        // 3 from history, 990000 USD from the one-time offer, no periods, not auto-renewing.
        assertEquals(new ProductInfo(ProductType.INAPP, "coins", 3, 990000, "USD", 0, null, 0, null,
                "sig-c", "tc", 1000, false, coins.getOriginalJson()), inapp);
        // vip takes the free weekly phase as price 0 with Period 1 WEEK and cycle count 1, the
        // monthly phase as 4990000 EUR with Period 1 MONTH, and auto-renewing true from the
        // current purchase.
        assertEquals(new ProductInfo(ProductType.SUBS, "vip", 1, 4990000, "EUR", 0, new Period(1, Period.TimeUnit.WEEK), 1,
                new Period(1, Period.TimeUnit.MONTH), "sig-v", "tv", 2000, true, vip.getOriginalJson()), subs);
        Map<String, BillingInfo> update = updates.get(0);
        // The update lists coins and then vip, and gone is left out.
        assertEquals(Arrays.asList("coins", "vip"), new ArrayList<>(update.keySet()));
        assertEquals("tv", update.get("vip").purchaseToken);
        assertEquals(ProductType.SUBS, update.get("vip").type);
        assertNull(update.get("gone"));
        // The finish callback fires once, the connection ends once, and only one list is sent.
        assertEquals(1, callbacks);
        verify(client).endConnection();
        assertEquals(1, sent.size());
    }
}
