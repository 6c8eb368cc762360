package io.appmetrica.analytics.billingv6.impl;

import io.appmetrica.analytics.billinginterface.internal.BillingInfo;
import io.appmetrica.analytics.billinginterface.internal.storage.BillingInfoManager;
import io.appmetrica.analytics.billinginterface.internal.storage.BillingInfoStorage;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;

/**
 * Keeps billing info in memory, keyed by productId in storage order. Every change writes the full
 * set back to storage together with the first-check flag.
 */
public final class c implements BillingInfoManager {
    private final BillingInfoStorage a;
    private boolean b;
    private final LinkedHashMap c;

    public c(BillingInfoStorage billingInfoStorage) {
        this.a = billingInfoStorage;
        this.b = billingInfoStorage.isFirstInappCheckOccurred();
        Iterable<BillingInfo> billingInfos = billingInfoStorage.getBillingInfo();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Iterator iterator = billingInfos.iterator();
        // If two entries share a productId, the later one wins but keeps the first one's position.
        while (iterator.hasNext()) {
            Object next = iterator.next();
            String productId = ((BillingInfo) next).productId;
            linkedHashMap.put(productId, next);
        }
        this.c = linkedHashMap;
    }

    @Override
    public final BillingInfo get(String inAppId) {
        return (BillingInfo) this.c.get(inAppId);
    }

    @Override
    public final void update(Map<String, BillingInfo> map) {
        Iterator<? extends BillingInfo> iterator = map.values().iterator();
        while (iterator.hasNext()) {
            BillingInfo billingInfo = iterator.next();
            String productId = billingInfo.productId;
            this.c.put(productId, billingInfo);
        }
        this.a.saveInfo(CollectionsKt.toList(this.c.values()), this.b);
    }

    /**
     * Saves only on the first change from false to true. Later calls do nothing.
     */
    @Override
    public final void markFirstInappCheckOccurred() {
        if (this.b) {
            return;
        }
        this.b = true;
        this.a.saveInfo(CollectionsKt.toList(this.c.values()), this.b);
    }

    @Override
    public final boolean isFirstInappCheckOccurred() {
        return this.b;
    }
}
