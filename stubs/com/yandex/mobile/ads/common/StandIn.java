// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves. No ad network is
// reachable: every load reports no fill, unless a test has handed in an ad to deliver
// (StandIn.fill); its show() then reports shown, the reward a test set (rewarded ads), dismissed.
package com.yandex.mobile.ads.common;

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

    private static synchronized <T> T next(Class<T> kind) {
        ArrayDeque<Object> queue = FILLS.get(kind);
        return queue == null ? null : kind.cast(queue.poll());
    }

    /** Posts the loaded ad, or a no-fill error when none was handed in. */
    public static <T> void load(Class<T> kind, Consumer<T> loaded, Consumer<AdRequestError> failed) {
        T ad = next(kind);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) {
                if (loaded != null) loaded.accept(ad);
            } else if (failed != null) {
                failed.accept(new AdRequestError(AdRequestError.Code.NO_FILL, "Ad request completed successfully, but there are no ads available."));
            }
        });
    }
}
