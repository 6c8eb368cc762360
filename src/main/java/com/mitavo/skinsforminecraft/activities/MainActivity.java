/*
 * Shows the skin catalogue as a grid and drives the ads, consent and dialogs around it. onCreate
 * adds a splash fragment once per task and builds the grid. The grid's first visible position is
 * stored as "current_pos" in MyApp's shared preferences. onCreate also schedules the rate and age
 * dialogs; the age dialog or a stored age leads through loadConsent, newConsent and acceptedAge to
 * loadAds, which uses Yandex or AdMob loaders depending on MyApp.getCheckRus(). Ad requests posted
 * through ShowAds are counted in mCountAd and turned into interstitials by showAds, and packs
 * published by SkinInstaller go to an external app. The ad counter and flags survive recreation
 * through onSaveInstanceState.
 */
package com.mitavo.skinsforminecraft.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowMetrics;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mikepenz.actionitembadge.library.ActionItemBadge;
import com.mitavo.skinsforminecraft.MyApp;
import com.mitavo.skinsforminecraft.R;
import com.mitavo.skinsforminecraft.fragments.FavoritesFragment;
import com.mitavo.skinsforminecraft.fragments.ItemSkins;
import com.mitavo.skinsforminecraft.fragments.PrivacyPolicyAge;
import com.mitavo.skinsforminecraft.fragments.RateDialog;
import com.mitavo.skinsforminecraft.fragments.SplashFragment;
import com.mitavo.skinsforminecraft.recycler.ItemsAdapter;
import com.mitavo.skinsforminecraft.utils.Constants;
import com.mitavo.skinsforminecraft.utils.GoogleMobileAdsConsentManager;
import com.mitavo.skinsforminecraft.utils.RecyclerItemClickListener;
import com.mitavo.skinsforminecraft.utils.RecyclerViewFastScroller;
import com.mitavo.skinsforminecraft.utils.RequestPermission;
import com.mitavo.skinsforminecraft.utils.SkinInstaller;
import com.mitavo.skinsforminecraft.viewmodels.MainViewModel;
import com.mitavo.skinsforminecraft.viewmodels.ShowAds;
import com.yandex.mobile.ads.appopenad.AppOpenAd;
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import io.appmetrica.analytics.AppMetrica;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Fast-scroll handle bound to mRecyclerView in onCreate; the layout manager hides it whenever
     * every item already fits on screen.
     */
    private RecyclerViewFastScroller recyclerViewFastScroller;
    private ItemsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Number of keys in the "favorites_skins" preferences, recomputed by updateBadge and shown as
     * the badge count.
     */
    private int mCurrentFavorites;
    /**
     * Preferences file "favorites_skins"; updateBadge counts each key in it as one favourite.
     */
    private SharedPreferences sharedPref;
    /**
     * Favourites menu item, assigned in onCreateOptionsMenu and null until the menu has been
     * inflated.
     */
    private MenuItem mFavoritesItem;
    /**
     * First visible adapter position, refreshed after every completed layout.
     */
    private int mCounter;
    /**
     * Banner container; both the AdMob and the Yandex banner are added here after its next global
     * layout.
     */
    private LinearLayoutCompat mFrameLayout;
    /**
     * First AdMob interstitial slot; showAds uses it before mInterstitialAd2, and it is nulled
     * when dismissed or when loading or showing fails, so loadInterstitial can refill it.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Second AdMob interstitial slot, loaded from its own unit id and shown only when the first
     * slot is empty.
     */
    private InterstitialAd mInterstitialAd2;
    /**
     * Count of STANDARD ad requests, saved under "ads". Even counts show an interstitial; odd
     * counts above 8 schedule the rate dialog and reset the count to 5.
     */
    private int mCountAd = 0;
    private MainViewModel mMainViewModel;
    /**
     * Becomes true once the splash fragment has been added; saved as "show_splash" so a recreated
     * activity does not add another splash.
     */
    private boolean needShowLoadingFragment;
    /**
     * Yandex interstitial loader created by loadInterstitialYandex and reused by
     * loadInterstitialYandexAd for each later request.
     */
    private InterstitialAdLoader mInterstitialAdLoader = null;
    private AdView mAdView;
    private BannerAdView mAdViewYandex;
    /**
     * Gate for both banner loaders: loadBanner and loadBannerYandex do nothing while it is false.
     * It is set only through allowShowBanner and saved as "adaptive_ads".
     */
    private boolean needShowAdaptive = false;
    /**
     * Loaded Yandex interstitial; non-null means one is ready for showYandexInterstitialAd.
     */
    private com.yandex.mobile.ads.interstitial.InterstitialAd mInterstitialYandexAd;
    /**
     * Set once a Yandex app-open ad has been shown and restored from "yandex_openad", so a
     * recreated activity does not load another.
     */
    private boolean needShowYandexOpenAd = false;
    /**
     * Consent helper used by newConsent; the same instance answers getCanRequestAds after
     * gathering.
     */
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        // The splash flag is restored before the check below, so after recreation it is already
        // true and no second splash is added; the tag lookup also skips a splash the fragment
        // manager has restored itself.
        if (savedInstanceState != null) {
            needShowLoadingFragment = savedInstanceState.getBoolean("show_splash");
        }
        if (!needShowLoadingFragment) {
            if (getSupportFragmentManager().findFragmentByTag("splash_fragment") == null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(new SplashFragment(), "splash_fragment");
                // commitAllowingStateLoss lets the add go through even if the activity's state has
                // already been saved.
                fragmentTransaction.commitAllowingStateLoss();
            }
            needShowLoadingFragment = true;
        }
        setContentView(R.layout.activity_main);
        // On a fresh start, with no saved state, the app-wide open-ad object is reset with
        // destroyAds; a recreation keeps it and restores the ad counter and flags instead.
        if (savedInstanceState != null) {
            mCountAd = savedInstanceState.getInt("ads");
            needShowAdaptive = savedInstanceState.getBoolean("adaptive_ads");
            needShowYandexOpenAd = savedInstanceState.getBoolean("yandex_openad");
        } else {
            MyApp.getOpenAds().destroyAds();
        }
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.Companion.getInstance(MainActivity.this);
        mMainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // Firebase is initialised here, before acceptedAge uses FirebaseAnalytics.
        FirebaseApp.initializeApp(this);
        sharedPref = getSharedPreferences("favorites_skins", MODE_PRIVATE);
        mRecyclerView = findViewById(R.id.recycler);
        mFrameLayout = findViewById(R.id.frame_layout_banner);
        recyclerViewFastScroller = findViewById(R.id.fast_scroller);
        mAdapter = new ItemsAdapter();
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle("SKINS FOR MC");
        // Column count is chosen once, at creation, from the current orientation: 5 in landscape,
        // 3 in portrait.
        int spanCount = (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 5 : 3;
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, spanCount) {
            @Override
            public void onScrollStateChanged(int state) {
                super.onScrollStateChanged(state);
                // When scrolling stops, the first visible position is saved as "current_pos". The
                // same key is written by item taps, the jump dialog and the end of a fast-scroll
                // drag, and read back below.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    int currentPos = findFirstVisibleItemPosition();
                    MyApp.getSharedPreferences().edit().putInt("current_pos", currentPos).apply();
                }
            }

            // After each layout the visible range decides whether the fast scroller is needed. For
            // example, positions 0 to 14 visible give 15 items: with 200 skins the scroller shows,
            // with 12 it hides. An empty grid yields NO_POSITION and hides it.
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                mCounter = findFirstVisibleItemPosition();
                if (mCounter == RecyclerView.NO_POSITION) {
                    recyclerViewFastScroller.setVisibility(View.GONE);
                    return;
                }
                int last = findLastVisibleItemPosition();
                int visibleItemCount = last - mCounter + 1;
                recyclerViewFastScroller.setVisibility(mAdapter.getItemCount() > visibleItemCount ? View.VISIBLE : View.GONE);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A touch that does not land on an item reports NO_POSITION and is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                MyApp.getSharedPreferences().edit().putInt("current_pos", position).apply();
                // The tag check stops a quick second tap from opening a second detail fragment;
                // ItemSkins receives a 1-based skin number, so position 0 opens skin 1.
                if (getSupportFragmentManager().findFragmentByTag("full_skin") == null) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    Fragment fragment = ItemSkins.newInstance(position + 1);
                    fragmentTransaction.add(fragment, "full_skin");
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        recyclerViewFastScroller.setRecyclerView(mRecyclerView);
        recyclerViewFastScroller.setViewsToUse(R.layout.fast_scroller, R.id.fastscroller_handle, ContextCompat.getColor(this, R.color.colorPrimary));
        recyclerViewFastScroller.setActions(new RecyclerViewFastScroller.BubbleTextGetter() {
            @Override
            public String getTextToShowInBubble(int pos) {
                return String.valueOf(pos);
            }

            // While the handle is dragged, MyApp's Picasso holder lock is on; whenActionEnd turns
            // it off, stores the new position and rebinds every item with notifyDataSetChanged.
            @Override
            public void whenActionStart() {
                MyApp.onPicassoHolderLocker();
            }

            @Override
            public void whenActionEnd() {
                MyApp.offPicassoHolderLocker();
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                int currentPos = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                MyApp.getSharedPreferences().edit().putInt("current_pos", currentPos).apply();
                mAdapter.notifyDataSetChanged();
            }
        });
        // A saved position other than 0 is restored; post defers the scroll until the view's
        // queued work runs after this setup. Position 0 is where the grid starts anyway.
        if (MyApp.getSharedPreferences().getInt("current_pos", 0) != 0) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToPosition(MyApp.getSharedPreferences().getInt("current_pos", 0));
                }
            });
        }
        // The rate dialog is scheduled 55 seconds after creation unless "rate_enabled" has been
        // set to false.
        boolean need_rate = MyApp.getSharedPreferences().getBoolean("rate_enabled", true);
        if (need_rate)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRateDialog();
                }
            }, 55000);
        // While "age_dialog" is still true, the age and privacy fragment is shown after 500 ms.
        // Otherwise the stored "current_age", 18 if absent, starts consent straight away.
        boolean need_age_dialog = MyApp.getSharedPreferences().getBoolean("age_dialog", true);
        if (need_age_dialog)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        if (getSupportFragmentManager().findFragmentByTag("set_age") == null) {
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.add(new PrivacyPolicyAge(), "set_age");
                            fragmentTransaction.commitAllowingStateLoss();
                        }
                    }
                }
            }, 500);
        else {
            loadConsent(MyApp.getSharedPreferences().getInt("current_age", 18));
        }
        // IMMEDIATELY shows an ad at once. STANDARD counts up: requests 1 to 8 show ads at 2, 4, 6
        // and 8, and request 9 schedules the rate dialog and sets the count to 5. Then 6 shows, 7
        // does nothing, 8 shows and 9 asks for a rating again. LiveData hands its latest value to
        // an observer attached after recreation, so each handled status is reset.
        final Observer<ShowAds.STATUS> showAds = new Observer<ShowAds.STATUS>() {
            @Override
            public void onChanged(@Nullable final ShowAds.STATUS status) {
                if (status == ShowAds.STATUS.IMMEDIATELY) {
                    showAds();
                    ShowAds.resetAds();
                }
                if (status == ShowAds.STATUS.STANDARD) {
                    mCountAd++;
                    if (mCountAd % 2 == 0) {
                        showAds();
                    } else {
                        // The 2.5 second delay, and the isFinishing check, run on the main looper;
                        // the counter is only reset if the dialog was actually requested.
                        if (mCountAd > 8) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        showRateDialog();
                                        mCountAd = 5;
                                    }
                                }
                            }, 2500);
                        }
                    }
                    ShowAds.resetAds();
                }
            }
        };
        ShowAds.getShowAds().observe(this, showAds);
        // A published pack Uri is offered through a chooser as ACTION_VIEW with the pack MIME type
        // and read and write grants. If no app can take it, an error toast replaces the success
        // toast.
        final Observer<Pair<Uri, Integer>> skinUri = new Observer<Pair<Uri, Integer>>() {
            @Override
            public void onChanged(Pair<Uri, Integer> uriIntegerPair) {
                if (uriIntegerPair != null) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.setDataAndType(uriIntegerPair.first, SkinInstaller.MIME_TYPE_PACK);
                        startActivity(Intent.createChooser(intent, getString(R.string.choose_minecraft)));
                        Toast.makeText(MainActivity.this, R.string.skin_collected, Toast.LENGTH_SHORT).show();
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                        Toast.makeText(MainActivity.this, R.string.error_install_pack, Toast.LENGTH_SHORT).show();
                    }
                    // The Uri is cleared in both outcomes, so a value handed again to a later
                    // observer does not reopen the chooser.
                    SkinInstaller.resetUriAfterCreatePack();
                }
            }
        };
        SkinInstaller.getUriAfterCreatePack().observe(this, skinUri);
        // Back presses never finish the activity directly; the callback is enabled from the start
        // and always opens the exit dialog.
        getOnBackPressedDispatcher().addCallback(MainActivity.this, new OnBackPressedCallback(true
        ) {
            @Override
            public void handleOnBackPressed() {
                showExitDialog();
            }
        });
    }

    /**
     * Shared by the 55 second timer and the ad counter; the tag check keeps the two from stacking
     * two rate dialogs.
     */
    private void showRateDialog() {
        if (getSupportFragmentManager().findFragmentByTag("rate_us") == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(new RateDialog(), "rate_us");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Shows an interstitial only if one is already loaded. On the Yandex path nothing happens
     * otherwise. On the AdMob path the first slot wins, then the second, and with both empty this
     * call only starts loading them.
     */
    public void showAds() {
        if (MyApp.getCheckRus()) {
            showYandexInterstitialAd();
        } else {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(MainActivity.this);
            } else {
                if (mInterstitialAd2 != null)
                    mInterstitialAd2.show(MainActivity.this);
                else loadInterstitial();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each key here is read back in onCreate when savedInstanceState is present.
        outState.putInt("ads", mCountAd);
        outState.putBoolean("adaptive_ads", needShowAdaptive);
        outState.putBoolean("yandex_openad", needShowYandexOpenAd);
        outState.putBoolean("show_splash", needShowLoadingFragment);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        mFavoritesItem = menu.findItem(R.id.scroll_skin);
        // The badge is refreshed here because mFavoritesItem only exists once the menu is
        // inflated.
        updateBadge();
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The AdMob banner is paused and resumed with the activity; it exists only after
        // loadBanner's layout listener has run.
        if (mAdView != null)
            mAdView.resume();
    }

    @Override
    protected void onPause() {
        if (mAdView != null)
            mAdView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Listeners are detached so loader and ad callbacks do not reach a destroyed activity, and
        // the banners are released.
        if (mInterstitialAdLoader != null) {
            mInterstitialAdLoader.setAdLoadListener(null);
            mInterstitialAdLoader = null;
        }
        if (mInterstitialYandexAd != null) {
            mInterstitialYandexAd.setAdEventListener(null);
            mInterstitialYandexAd = null;
        }
        if (mAdView != null)
            mAdView.destroy();
        if (mAdViewYandex != null)
            mAdViewYandex.destroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The favourites count is read again from preferences every time the activity starts.
        updateBadge();
    }

    public void updateBadge() {
        // Counts keys, not values: any entry in "favorites_skins" adds one. A count of 0 clears
        // the badge number by passing null; otherwise the number is drawn on the same heart icon.
        mCurrentFavorites = sharedPref.getAll().size();
        if (mCurrentFavorites == 0) {
            Drawable menuItemIcon = ContextCompat.getDrawable(this, R.drawable.ic_favorite_border_black_24dp);
            ActionItemBadge.update(this, mFavoritesItem, menuItemIcon, ActionItemBadge.BadgeStyles.RED, null);
        } else {
            Drawable menuItemIcon = ContextCompat.getDrawable(this, R.drawable.ic_favorite_border_black_24dp);
            ActionItemBadge.update(this, mFavoritesItem, menuItemIcon, ActionItemBadge.BadgeStyles.RED, mCurrentFavorites);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_open) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            final EditText edittext = new EditText(MainActivity.this);
            edittext.setSingleLine(true);
            edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The input is capped at the digit count of SKINS_COUNT. For example, a max of 1500
            // gives log10 of about 3.18, plus 1, cast to 4 digits.
            int max = ItemsAdapter.SKINS_COUNT;
            // Number of decimal digits in max
            int maxLength = (int) (Math.log10(max) + 1);
            edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            alert.setMessage(getString(R.string.scroll_from) + " " + String.valueOf(max));
            alert.setTitle(getString(R.string.select_to));
            alert.setView(edittext);
            alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Checks run in order: empty or non-numeric input is ignored, a value above
                    // max shows "Error", and a value below 1 is ignored. Because of the length
                    // filter, Integer.valueOf never sees more digits than max has.
                    if (edittext.getText().toString().isEmpty()) return;
                    if (!Constants.isNumeric(edittext.getText().toString())) return;

                    if (edittext.getText().toString().length() < 1 || Integer.valueOf(edittext.getText().toString()) > max) {
                        Toast toast = Toast.makeText(MainActivity.this, "Error", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                    String temp_string = edittext.getText().toString();
                    if (Integer.valueOf(temp_string) < 1)
                        return;
                    // Entry n is 1-based: typing 1 scrolls to position 0, and the same position is
                    // saved as "current_pos".
                    mRecyclerView.scrollToPosition(Integer.valueOf(temp_string) - 1);
                    MyApp.getSharedPreferences().edit().putInt("current_pos", Integer.valueOf(temp_string) - 1).apply();
                }
            });
            alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });

            alert.show();
        }
        if (item.getItemId() == R.id.scroll_skin) {
            // The favourites list opens as a fragment under "fav_fragment"; the tag check prevents
            // duplicates.
            if (getSupportFragmentManager().findFragmentByTag("fav_fragment") == null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(new FavoritesFragment(), "fav_fragment");
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
        if (item.getItemId() == R.id.action_conset) {
            // Reopens the same age and privacy fragment that onCreate schedules, under the same
            // "set_age" tag.
            if (getSupportFragmentManager().findFragmentByTag("set_age") == null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(new PrivacyPolicyAge(), "set_age");
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds UMP request parameters with the under-age flag and gathers consent. When gathering
     * finishes, with or without an error, ads are configured only if the consent manager reports
     * that ads may be requested.
     */
    private void newConsent(boolean forChild, int age) {
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(forChild)
                .build();
        googleMobileAdsConsentManager.gatherConsent(this, params, new GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener() {
            @Override
            public void consentGatheringComplete(FormError error) {
                if (googleMobileAdsConsentManager.getCanRequestAds()) {
                    acceptedAge(age);
                }
            }
        });
    }

    public void loadConsent(int age) {
        // Ages 12 and under are tagged as under the age of consent: 12 gives true, 13 gives false.
        if (age <= 12) newConsent(true, age);
        else newConsent(false, age);
    }

    /**
     * Maps the age to analytics switches and a global AdMob request configuration, each built from
     * the current one.
     */
    public void acceptedAge(int age) {
        RequestConfiguration configuration = null;
        // Ages 0 to 6: location tracking and Firebase collection off, child-directed treatment, G
        // content.
        if (age >= 0 && age <= 6) {
            AppMetrica.setLocationTracking(false);
            FirebaseAnalytics.getInstance(MainActivity.this).setAnalyticsCollectionEnabled(false);
            configuration = MobileAds.getRequestConfiguration().toBuilder().setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE).setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G).build();
        } else if (age >= 7 && age <= 11) {
            AppMetrica.setLocationTracking(false);
            FirebaseAnalytics.getInstance(MainActivity.this).setAnalyticsCollectionEnabled(false);
            configuration = MobileAds.getRequestConfiguration().toBuilder().setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE).setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_PG).build();
        } else if (age >= 12 && age <= 15) {
            // Within 12 to 15, only 13 and up get analytics on, the under-age-of-consent tag and
            // no child-directed treatment; age 12 stays child-directed, like the younger bands.
            // Both get T content.
            if (age >= 13) {
                AppMetrica.setLocationTracking(true);
                FirebaseAnalytics.getInstance(MainActivity.this).setAnalyticsCollectionEnabled(true);
                configuration = MobileAds.getRequestConfiguration().toBuilder().setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE).setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE).setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_T).build();
            } else {
                AppMetrica.setLocationTracking(false);
                FirebaseAnalytics.getInstance(MainActivity.this).setAnalyticsCollectionEnabled(false);
                configuration = MobileAds.getRequestConfiguration().toBuilder().setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE).setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_T).build();
            }
        } else if (age >= 16) {
            AppMetrica.setLocationTracking(true);
            FirebaseAnalytics.getInstance(MainActivity.this).setAnalyticsCollectionEnabled(true);
            configuration = MobileAds.getRequestConfiguration().toBuilder().setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE).setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE).setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_MA).setTestDeviceIds(Constants.getTestDevices()).build();
        }
        // For language "pt" or "br" the age-based configuration is replaced by one that is not
        // child-directed and allows MA content. The analytics switches made above remain as set.
        if (Locale.getDefault().getLanguage().equals("br") || Locale.getDefault().getLanguage().equals("pt"))
            configuration = MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE).setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_MA).build();
        MobileAds.setRequestConfiguration(configuration);
        // Ads load only after the configuration is set, so every request made from loadAds uses
        // it.
        loadAds();
    }

    /**
     * Starts the ad stack for one network: app-open, banner, interstitial, and native and rewarded
     * through the view model. It then asks for storage write permission below Android 10 and for
     * notification permission on Android 13 and up, each only if not yet granted.
     */
    private void loadAds() {
        if (MyApp.getCheckRus()) {
            loadYandexOpenAd();
            loadBannerYandex();
            loadInterstitialYandex();
            mMainViewModel.loadNativeAdYandex(this);
            mMainViewModel.loadRewardedYandex(this);
        } else {
            // The AdMob app-open ad is shown through MyApp's holder only if it has one available.
            MyApp.getOpenAds().showAdIfAvailable(this);
            loadBanner();
            loadInterstitial();
            mMainViewModel.loadNativeAd(this);
            mMainViewModel.loadRewardedAds(this);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                RequestPermission.setWriteExternalPermission(this);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                RequestPermission.setPostNotificationPermission(this);
            }
        }

    }

    /**
     * The Yandex app-open ad is shown as soon as it loads. While it is on screen the splash is
     * blocked, and on dismissal the splash is dismissed. Dismissal, a failure to show and a
     * failure to load each allow and start the banner, so the Yandex banner waits for the open ad.
     */
    private void loadYandexOpenAd() {
        if (!needShowYandexOpenAd) {
            final AppOpenAdLoader appOpenAdLoader = new AppOpenAdLoader(this);
            appOpenAdLoader.setAdLoadListener(new AppOpenAdLoadListener() {
                @Override
                public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                    appOpenAd.setAdEventListener(new AppOpenAdEventListener() {
                        @Override
                        public void onAdShown() {
                            blockSplash();
                        }

                        @Override
                        public void onAdFailedToShow(@NonNull AdError adError) {
                            allowShowBanner();
                            loadBannerYandex();
                        }

                        @Override
                        public void onAdDismissed() {
                            dismissSplash();
                            allowShowBanner();
                            loadBannerYandex();
                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdImpression(@Nullable ImpressionData impressionData) {

                        }
                    });
                    appOpenAd.show(MainActivity.this);
                    // Marked right after showing, so a recreation restored from "yandex_openad"
                    // does not request another.
                    needShowYandexOpenAd = true;

                }

                @Override
                public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                    allowShowBanner();
                    loadBannerYandex();
                    needShowYandexOpenAd = false;
                }
            });
            final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder("YOUR_YANDEX_APP_OPEN_AD_UNIT_ID").build();
            appOpenAdLoader.loadAd(adRequestConfiguration);
        }
    }

    private void loadBannerYandex() {
        if (mAdViewYandex == null) {
            if (needShowAdaptive) {
                // The banner is built on the container's next global layout, when its width is
                // known. The listener removes itself after one run, so each registration creates a
                // single banner.
                mFrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mAdViewYandex = new BannerAdView(MainActivity.this);
                        mAdViewYandex.setAdUnitId("YOUR_YANDEX_BANNER_AD_UNIT_ID");
                        final BannerAdSize adSize = getAdSizeYandex();
                        mAdViewYandex.setAdSize(adSize);
                        mFrameLayout.addView(mAdViewYandex);
                        final AdRequest adRequest = new AdRequest.Builder().build();
                        mAdViewYandex.loadAd(adRequest);
                        mFrameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                // Forces a layout pass so the listener above gets a layout event.
                mFrameLayout.requestLayout();
            }
        }
    }

    private BannerAdSize getAdSizeYandex() {
        // Banner width in dp: the container width, or the screen width if not laid out yet.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // For example, a 1080 px wide container at density 2.625 gives 1080 / 2.625 = 411.4, which
        // rounds to a 411 dp sticky banner.
        int adWidthPixels = mFrameLayout.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = displayMetrics.widthPixels;
        }
        int adWidth = Math.round(adWidthPixels / displayMetrics.density);
        return BannerAdSize.stickySize(this, adWidth);
    }

    private AdSize getAdSize() {
        // On Android 11 and up the width comes from the container or, if it is not laid out yet,
        // the window bounds. Older versions always use the display width. Both truncate to dp:
        // 1080 px at density 2.75 gives 392 dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();

            Rect bounds = windowMetrics.getBounds();

            float adWidthPixels = mFrameLayout.getWidth();
            if (adWidthPixels == 0) {
                adWidthPixels = bounds.width();
            }

            float density = getResources().getDisplayMetrics().density;
            int adWidth = (int) (adWidthPixels / density);

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        } else {
            // Determine the screen width (less decorations) to use for the ad width.
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            int adWidth = (int) (widthPixels / density);

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }


    }

    public void loadBanner() {
        if (mAdView == null) {
            if (needShowAdaptive) {
                // Like the Yandex banner, it waits for the container's next layout. It stays GONE
                // until its first successful load, so the slot is only visible once it has
                // content.
                mFrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mAdView = new AdView(MainActivity.this);
                        mAdView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
                        mFrameLayout.addView(mAdView);
                        final AdSize adSize = getAdSize();
                        mAdView.setAdSize(adSize);
                        mAdView.setVisibility(View.GONE);
                        mAdView.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                mAdView.setVisibility(View.VISIBLE);
                            }
                        });
                        final com.google.android.gms.ads.AdRequest adRequest = Constants.getAds();
                        mAdView.loadAd(adRequest);
                        mFrameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                mFrameLayout.requestLayout();
            }
        }
    }

    private void loadInterstitialYandexAd() {
        final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder("YOUR_YANDEX_INTERSTITIAL_AD_UNIT_ID").build();
        // Relies on mInterstitialAdLoader having been created by loadInterstitialYandex; the
        // result arrives in that loader's listener.
        mInterstitialAdLoader.loadAd(adRequestConfiguration);
    }

    private void showYandexInterstitialAd() {
        // Does nothing until an ad has loaded. After dismissal the slot is cleared and the next ad
        // is requested through the same loader, whose listener stores it in mInterstitialYandexAd.
        if (mInterstitialYandexAd != null) {
            mInterstitialYandexAd.setAdEventListener(new InterstitialAdEventListener() {
                @Override
                public void onAdShown() {

                }

                @Override
                public void onAdFailedToShow(@NonNull AdError adError) {

                }

                @Override
                public void onAdDismissed() {
                    if (mInterstitialYandexAd != null) {
                        mInterstitialYandexAd.setAdEventListener(null);
                        mInterstitialYandexAd = null;
                    }
                    loadInterstitialYandexAd();
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdImpression(@Nullable ImpressionData impressionData) {

                }
            });
            mInterstitialYandexAd.show(MainActivity.this);
        }
    }

    private void loadInterstitialYandex() {
        // A loader and request are only created when no ad is held; a successful load fills
        // mInterstitialYandexAd, and a failed one leaves it null.
        if (mInterstitialYandexAd == null) {
            mInterstitialAdLoader = new InterstitialAdLoader(this);
            mInterstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
                @Override
                public void onAdLoaded(@NonNull com.yandex.mobile.ads.interstitial.InterstitialAd interstitialAd) {
                    mInterstitialYandexAd = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                }
            });
            loadInterstitialYandexAd();
        }
    }

    private void loadInterstitial() {
        // Requests each empty slot and skips filled ones. Dismissing either ad clears its slot and
        // calls this method again, which refills whichever slots are empty. A failure to show
        // clears the slot without reloading; the next showAds with both slots empty starts
        // loading.
        if (mInterstitialAd == null) {
            InterstitialAd.load(this, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID", Constants.getAds(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    mInterstitialAd = interstitialAd;
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            mInterstitialAd = null;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            mInterstitialAd = null;
                            loadInterstitial();
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    mInterstitialAd = null;
                }
            });
        }
        if (mInterstitialAd2 == null) {
            InterstitialAd.load(this, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID_2", Constants.getAds(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    mInterstitialAd2 = interstitialAd;
                    mInterstitialAd2.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            mInterstitialAd2 = null;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            mInterstitialAd2 = null;
                            loadInterstitial();
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    mInterstitialAd2 = null;
                }
            });
        }
    }

    /**
     * The exit dialog cannot be dismissed by tapping outside it. Its buttons open the store
     * listing, close the dialog, or end the process with System.exit(1).
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Set the dialog title
        builder.setTitle(getString(R.string.choose_act))
                // Set the action buttons
                .setIcon(R.drawable.ic_baseline_check_circle_outline_24)
                .setCancelable(false)
                .setPositiveButton(R.string.rate_us, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MainActivity.showOnMarket(MainActivity.this, getPackageName());
                    }
                })
                .setNegativeButton(R.string.cancel_dialog, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setNeutralButton(R.string.exit_dialog, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        System.exit(1);
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public static void showOnMarket(Context context, String packageName) {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Toast toast = Toast.makeText(context, "Couldn't launch the Google Play market", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Called when the Yandex open ad is dismissed; the cast relies on onCreate having registered a
     * SplashFragment under "splash_fragment", and nothing happens if it is gone.
     */
    public void dismissSplash() {
        if (getSupportFragmentManager().findFragmentByTag("splash_fragment") != null) {
            SplashFragment splashFragment = (SplashFragment) getSupportFragmentManager().findFragmentByTag("splash_fragment");
            if (splashFragment != null)
                splashFragment.dismissWhenShowingOpenAd();
        }
    }

    /**
     * Called when the Yandex open ad appears, so the splash does not dismiss itself underneath the
     * ad.
     */
    public void blockSplash() {
        if (getSupportFragmentManager().findFragmentByTag("splash_fragment") != null) {
            SplashFragment splashFragment = (SplashFragment) getSupportFragmentManager().findFragmentByTag("splash_fragment");
            if (splashFragment != null)
                splashFragment.blockDismiss();
        }
    }

    /**
     * Only lifts the banner gate; a banner appears only when loadBanner or loadBannerYandex is
     * called afterwards, as the open-ad callbacks do.
     */
    public void allowShowBanner() {
        needShowAdaptive = true;
    }

}
