/*
 * Keeps a draggable handle and a RecyclerView in step both ways. A scroll listener maps the list's
 * scroll offset to a share of this view's height for the handle, and touches here map the finger's
 * height share to an adapter position and jump there. The dragging flag keeps the listener from
 * pulling the handle back while the finger leads. Touches do nothing special until setViewsToUse
 * and setRecyclerView have both run.
 */
package com.mitavo.skinsforminecraft.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A handle beside the list: dragging it scrolls the list to the same share of its length, and
 * scrolling the list moves the handle.
 */
public class RecyclerViewFastScroller extends LinearLayout {

    public interface BubbleTextGetter {
        String getTextToShowInBubble(int pos);

        void whenActionStart();

        void whenActionEnd();
    }

    private View handle;
    private RecyclerView recyclerView;
    private BubbleTextGetter actions;
    private boolean dragging = false;

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            // While dragging, the finger sets the handle; letting scroll callbacks move it too
            // would make it jump.
            if (handle == null || dragging) {
                return;
            }
            // Example: range 10000 and extent 2000 leave 8000 scrollable pixels, so offset 2000
            // gives 0.25. A list that fits its view has range 0 or less, which pins the handle to
            // the top.
            int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
            float proportion = range <= 0 ? 0f : rv.computeVerticalScrollOffset() / (float) range;
            setHandlePosition(proportion);
        }
    };

    public RecyclerViewFastScroller(Context context) {
        super(context);
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the layout holding the handle into this view and tints the handle.
     */
    public void setViewsToUse(int layoutResId, int handleResId, int color) {
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
        ImageView handleView = findViewById(handleResId);
        handleView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        // Until this runs handle is null, and touches go to the LinearLayout default.
        handle = handleView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            // Detaching from the previous list keeps that list's scrolls from moving this handle.
            this.recyclerView.removeOnScrollListener(onScrollListener);
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(onScrollListener);
    }

    public void setActions(BubbleTextGetter actions) {
        this.actions = actions;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (handle == null || recyclerView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                if (actions != null) actions.whenActionStart();
                // fall through: the handle jumps to the finger
            case MotionEvent.ACTION_MOVE:
                // The finger's y over this view's height, clamped to 0..1: y 300 in a 1200-pixel
                // view gives 0.25, and a drag above or below the view gives 0 or 1.
                float proportion = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
                setHandlePosition(proportion);
                scrollRecyclerTo(proportion);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (actions != null) actions.whenActionEnd();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void setHandlePosition(float proportion) {
        // The handle's height is subtracted so proportion 1 puts its bottom edge at the view's
        // bottom rather than below it.
        handle.setY(proportion * (getHeight() - handle.getHeight()));
    }

    private void scrollRecyclerTo(float proportion) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // The top is the last index, not the count: with 100 items, 0.25 gives round(24.75) = 25
        // and 1 gives 99. The cast needs a LinearLayoutManager or a subclass of it.
        int position = Math.round(proportion * (adapter.getItemCount() - 1));
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }
}
