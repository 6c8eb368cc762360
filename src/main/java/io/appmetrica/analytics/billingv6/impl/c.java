/*
 * Keeps billing info in memory keyed by product id, loaded from the storage once at construction.
 * Each update merges new entries and writes the whole set back together with the
 * first-in-app-check flag, and marking that flag also writes everything back.
 */
package io.appmetrica.analytics.billingv6.impl;

import io.appmetrica.analytics.billinginterface.internal.BillingInfo;
import io.appmetrica.analytics.billinginterface.internal.storage.BillingInfoManager;
import io.appmetrica.analytics.billinginterface.internal.storage.BillingInfoStorage;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public final class c implements BillingInfoManager {
    private final BillingInfoStorage storage;
    private boolean firstInappCheckOccurred;
    /**
     * Keeps first-insertion order, so saves list products in the order first seen; a replacement
     * under the same product id does not move its position.
     */
    private final LinkedHashMap<String, BillingInfo> infos;

    public c(BillingInfoStorage billingInfoStorage) {
        this.storage = billingInfoStorage;
        this.firstInappCheckOccurred = billingInfoStorage.isFirstInappCheckOccurred();
        Iterable<BillingInfo> billingInfos = billingInfoStorage.getBillingInfo();
        LinkedHashMap<String, BillingInfo> linkedHashMap = new LinkedHashMap<>();
        Iterator<BillingInfo> iterator = billingInfos.iterator();
        while (iterator.hasNext()) {
            BillingInfo next = iterator.next();
            String productId = next.productId;
            // With duplicate product ids in storage, the last one read wins.
            linkedHashMap.put(productId, next);
        }
        this.infos = linkedHashMap;
    }

    @Override
    public final BillingInfo get(String inAppId) {
        return this.infos.get(inAppId);
    }

    @Override
    public final void update(Map<String, BillingInfo> map) {
        // The map's keys are ignored; each entry is filed under its own productId.
        Iterator<? extends BillingInfo> iterator = map.values().iterator();
        while (iterator.hasNext()) {
            BillingInfo billingInfo = iterator.next();
            String productId = billingInfo.productId;
            this.infos.put(productId, billingInfo);
        }
        // Saves every stored info, not only the new ones, and an empty map still causes a save.
        this.storage.saveInfo(CollectionsKt.toList(this.infos.values()), this.firstInappCheckOccurred);
    }

    @Override
    public final void markFirstInappCheckOccurred() {
        // Once set, the flag never goes back, and repeated calls skip the save.
        if (this.firstInappCheckOccurred) {
            return;
        }
        this.firstInappCheckOccurred = true;
        this.storage.saveInfo(CollectionsKt.toList(this.infos.values()), this.firstInappCheckOccurred);
    }

    @Override
    public final boolean isFirstInappCheckOccurred() {
        return this.firstInappCheckOccurred;
    }
}
