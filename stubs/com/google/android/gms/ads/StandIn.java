// Stand-in for the Google Mobile Ads SDK, which no registry here serves (its play-services-ads-api
// is missing). No ad network is reachable: every load reports no fill, unless a test has handed
// in an ad to deliver (StandIn.fill).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/** The ads that tests hand in, by kind, and the delivery of a load's result on the main thread. */
public final class StandIn {
    private static final Map<Class<?>, ArrayDeque<Object>> FILLS = new HashMap<>();

    private StandIn() {
    }

    /** The next load of that kind of ad delivers this ad. */
    public static synchronized <T> void fill(Class<T> kind, T ad) {
        FILLS.computeIfAbsent(kind, k -> new ArrayDeque<>()).add(ad);
    }

    public static synchronized void clear() {
        FILLS.clear();
    }

    static synchronized <T> T next(Class<T> kind) {
        ArrayDeque<Object> queue = FILLS.get(kind);
        return queue == null ? null : kind.cast(queue.poll());
    }

    /** Posts the loaded ad, or a no-fill error when none was handed in. */
    public static <T> void load(Class<T> kind, Consumer<T> loaded, Consumer<LoadAdError> failed) {
        T ad = next(kind);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) loaded.accept(ad);
            else failed.accept(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "stand-in"));
        });
    }
}
