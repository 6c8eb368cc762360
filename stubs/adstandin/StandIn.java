// Part of the ad-network stand-ins (Google Mobile Ads, Yandex Mobile Ads), which no registry here
// serves. No ad network is reachable: every load reports no fill, unless a test has handed in an
// ad of that kind to deliver.
package adstandin;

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

    /** Posts the loaded ad to loaded, or, when none was handed in, tells noFill. */
    public static <T> void load(Class<T> kind, Consumer<T> loaded, Runnable noFill) {
        T ad = next(kind);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) loaded.accept(ad);
            else noFill.run();
        });
    }
}
