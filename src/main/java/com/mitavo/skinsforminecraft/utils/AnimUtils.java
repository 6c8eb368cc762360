package com.mitavo.skinsforminecraft.utils;

import android.widget.ImageView;

public class AnimUtils {

    /**
     * Zooms the view out, swaps in the given drawable and zooms it back in.
     */
    public static void AnimZooming(ImageView view, int drawableRes) {
        // Cancelling drops a running zoom, and with it the earlier call's end action, so only the
        // latest drawable is swapped in.
        view.animate().cancel();
        view.animate().scaleX(0f).scaleY(0f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setImageResource(drawableRes);
                view.animate().scaleX(1f).scaleY(1f).setDuration(150);
            }
        });
    }
}
