/*
 * Asks the billing client of its owner h for details of the given product ids, all with the
 * owner's product type, with the listener f receiving the answer. If the client is not ready, it
 * schedules j$a on the worker executor instead.
 */
package io.appmetrica.analytics.billingv6.impl;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryProductDetailsParams;

import io.appmetrica.analytics.coreutils.internal.executors.SafeRunnable;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class j extends SafeRunnable {
    final h a;
    final List<String> b;
    final f c;

    j(h owner, List<String> productIds, f listener) {
        this.a = owner;
        this.b = productIds;
        this.c = listener;
    }

    @Override
    public final void runSafety() {
        if (h.a(this.a).isReady()) {
            BillingClient client = h.a(this.a);
            QueryProductDetailsParams.Builder newBuilder = QueryProductDetailsParams.newBuilder();
            Iterable<String> iterable = this.b;
            h owner = this.a;
            // The initial capacity is the collection's size, or 10 for other iterables.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (String productId : iterable) {
                arrayList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(h.c(owner)).build());
            }
            // Asynchronous: the result arrives later in f.onProductDetailsResponse.
            client.queryProductDetailsAsync(newBuilder.setProductList(arrayList).build(), this.c);
            return;
        }
        // Client not ready yet: hand the request off to the worker executor.
        h.d(this.a).getWorkerExecutor().execute(new j$a(this.a, this.c));
    }
}
