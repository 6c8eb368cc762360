/*
 * Shows a full-screen white dialog with a grid of the skins saved in the "favorites_skins"
 * preferences, and an adaptive banner in a frame below it. Each key of that preference file is
 * read as a one-based skin number and stored zero-based in skinIndexes. A tapped cell converts its
 * index back to one-based and opens ItemSkins as a child fragment. The banner is created hidden,
 * then added and loaded on the first layout pass so the frame width is known. It becomes visible
 * once loaded and is destroyed with the view.
 */
package com.mitavo.skinsforminecraft.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mitavo.skinsforminecraft.R;
import com.mitavo.skinsforminecraft.recycler.FavoritesAdapter;
import com.mitavo.skinsforminecraft.utils.Constants;
import com.mitavo.skinsforminecraft.utils.RecyclerItemClickListener;
import com.mitavo.skinsforminecraft.utils.RequestPermission;
import com.mitavo.skinsforminecraft.viewmodels.ShowAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavoritesFragment extends AppCompatDialogFragment {

    private RecyclerView mRecyclerView;
    private Toolbar mToolbar;
    private FrameLayout mFrameLayout;
    private AdView mAdView;
    /**
     * The global layout listener is never removed and runs on every layout pass. This flag limits
     * the banner's add and load to the first pass.
     */
    private boolean initialLayoutComplete = false;
    private SharedPreferences sharedPref;
    private FavoritesAdapter mAdapter;
    /**
     * Counts the skin openings for this fragment instance, starting at 0. Odd counts call ShowAds.
     */
    private int mCountAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppCompatAlertDialogFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_favorite, container, false);
        // Only the keys of this file are used. Each key is taken as a skin number and the stored
        // values are ignored.
        sharedPref = getActivity().getSharedPreferences("favorites_skins", Context.MODE_PRIVATE);
        mRecyclerView = view.findViewById(R.id.recycler);
        mToolbar = view.findViewById(R.id.toolbar_card_fav);
        mFrameLayout = view.findViewById(R.id.frame_layout_banner_fav);
        mToolbar.setBackground(ContextCompat.getDrawable(getContext(), R.color.colorPrimary));
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        mToolbar.setTitle(getString(R.string.favorites));
        mToolbar.setTitleTextColor(Color.WHITE);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
            }
        });

        mAdView = new AdView(getContext());
        mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        // Stays GONE until onAdLoaded, so the frame takes no space for the banner before an ad
        // arrives.
        mAdView.setVisibility(View.GONE);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        // Waiting for layout lets getAdSize read the frame's real width instead of 0.
        mFrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true;
                    mFrameLayout.addView(mAdView);
                    mAdView.setAdSize(getAdSize());
                    mAdView.loadAd(Constants.getAds());
                }
            }
        });

        final List<Integer> skinIndexes = new ArrayList<>();
        Map<String, ?> map = sharedPref.getAll();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            // Integer.valueOf throws NumberFormatException for any key that is not a whole number.
            // For example, key "5" becomes index 4. The grid order follows the iteration order of
            // the map's entry set.
            skinIndexes.add(Integer.valueOf(entry.getKey()) - 1);
        }

        // The click handler indexes this same list by adapter position, so the list and the
        // adapter must stay in step.
        mAdapter = new FavoritesAdapter(skinIndexes);

        // Permission is only requested here. The grid is built whatever the answer is.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            RequestPermission.setWriteExternalPermission(getActivity());
        }
        // Three columns in portrait and five in landscape.
        int spanCount = 3;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount = 5;
        }

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                if (position == RecyclerView.NO_POSITION) return;
                // The tag check keeps a second ItemSkins from being added while one is already
                // shown, for example after a quick double tap.
                if (getChildFragmentManager().findFragmentByTag("full_skin") == null) {
                    mCountAd += 1;
                    // Taps 1, 3, 5 call ShowAds and taps 2, 4 do not. Taps ignored by the tag
                    // check above do not count.
                    if (mCountAd % 2 == 1) {
                        ShowAds.showAds(ShowAds.STATUS.STANDARD);
                    }
                    final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    // Converts the zero-based index back to a skin number: position 0 holding
                    // index 4 opens skin 5.
                    transaction.add(ItemSkins.newInstance(skinIndexes.get(position) + 1), "full_skin");
                    // Commits even after the state has been saved, accepting that this add may be
                    // missing after a restore.
                    transaction.commitAllowingStateLoss();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // FLAG_DIM_BEHIND is set with a dim amount of zero, so the content behind is not
            // darkened. The window is sized to fill the screen.
            windowParams.dimAmount = 0.0f;
            windowParams.width = width;
            windowParams.height = height;
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(windowParams);
        }
    }

    @Override
    public void onDestroyView() {
        // The banner is made with the view, and released with it.
        if (mAdView != null)
            mAdView.destroy();
        super.onDestroyView();
    }

    /**
     * Chooses a width in pixels, divides it by screen density to get dp, and asks for an anchored
     * adaptive banner of that width. For example, 1080 px at density 2.75 gives 392 dp. getDialog
     * must be non-null when this runs.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowMetrics windowMetrics =
                    getDialog().getWindow().getWindowManager().getCurrentWindowMetrics();
            final Rect bounds = windowMetrics.getBounds();

            // The frame's measured width is preferred. The window bounds are used only when the
            // frame width is still 0.
            float adWidthPixels = mFrameLayout.getWidth();

            // If the ad hasn't been laid out, default to the full screen width.
            if (adWidthPixels == 0) {
                adWidthPixels = bounds.width();
            }

            float density = getResources().getDisplayMetrics().density;
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireContext(), (int) (adWidthPixels / density));
        }


        // Below API 30 the full display width is used and the frame width is not consulted.
        final Display display = getDialog().getWindow().getWindowManager().getDefaultDisplay();
        final DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int adWidthPixels = outMetrics.widthPixels;

        float density = outMetrics.density;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireContext(), (int) (adWidthPixels / density));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Sets the window to full size and a white background at creation. onStart applies the
        // full size again.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        return dialog;
    }
}
