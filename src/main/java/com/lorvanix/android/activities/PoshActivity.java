/*
 * Hosts the main feed: a three-page ViewPager (hot, latest and own posts) driven by a custom tab
 * bar inside the toolbar. The tab bar is rebuilt from the Twitter connection state, and the "my"
 * tab is dropped when no account is connected. onResume checks a one-shot config flag to reload
 * every page, and onActivityResult reacts to login and profile results by reloading pages or
 * rebuilding the tabs. The adapter keeps a position-to-fragment registry, so updateFragments and
 * tab clicks can reach the live PoshFragment instances. Creating a post hands a "#lorvanix" share
 * to the installed Twitter app.
 */
package com.lorvanix.android.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.lorvanix.android.LorvanixApplication;
import com.lorvanix.android.R;
import com.lorvanix.android.config.Config;
import com.lorvanix.android.config.StreamType;
import com.lorvanix.android.customviews.tabbarview.TabBarView;
import com.lorvanix.android.customviews.tabbarview.TabView;
import com.lorvanix.android.fragments.CreateInfoDialogFragment;
import com.lorvanix.android.fragments.PoshFragment;
import com.lorvanix.android.fragments.SigninDialogFragment;
import com.lorvanix.android.util.CommonUtils;
import com.lorvanix.android.util.LorvanixFont;
import com.lorvanix.android.util.TwitterUtils;

import java.util.List;

import garlato.github.com.appvirality.rating.RatingDialogBuilder;

/**
 * Main Activity. Show HOT, NEW and MY tab. Displays trending and new Poshes.
 */
public class PoshActivity extends BaseActivity implements ActionBar.TabListener {

    private static final String TAG = PoshActivity.class.getSimpleName();

    /**
     * Holds the fragment registry that updateFragments and the tab click handlers read from.
     */
    private PoshSectionPagerAdapter poshSectionAdapter;
    private ViewPager mViewPager;

    /**
     * Custom view
     */
    private View customActionBarLayout;

    /**
     * Tab Bar View
     */
    private TabBarView mTabBarView;

    /**
     * Button to add a new posh
     */
    private View mCreateButton;

    /**
     * Sign in button
     */
    private View mSignInButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_posh);

        // Create the adapter that will return a fragment for each of the
        // primary sections of the activity.
        poshSectionAdapter = new PoshSectionPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // The offscreen limit equals the page count (3), so all pages stay instantiated and
        // registered, and updateFragments can refresh each one, not only the visible page and its
        // neighbour.
        mViewPager.setAdapter(poshSectionAdapter);
        mViewPager.setOffscreenPageLimit(poshSectionAdapter.getCount());

        initActionBar();

        // Only on a fresh start, not on recreation after rotation: the user is identified and the
        // rating prompt is scheduled, with at least one start, three showings and a delay of 10.
        if (savedInstanceState == null) {
            LorvanixApplication.identifyUser();

            RatingDialogBuilder ratingDialogBuilder = (RatingDialogBuilder) new RatingDialogBuilder(this)
                    .withMinStartCount(1)
                    .withFeedbackMail("feedback@app.example")
                    .withTimesShown(3);
            ratingDialogBuilder.withDelay(10);
            ratingDialogBuilder.showDialogFragment(getSupportFragmentManager());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refresh_posh_list is a one-shot flag: it is read, and when set all pages are reloaded
        // and the activity jumps to the "my" tab, and then the flag is cleared so the next resume
        // does not reload again.
        SharedPreferences config = Config.getConfig();
        boolean refreshPosh = config.getBoolean("refresh_posh_list", false);
        if (refreshPosh) {
            updateFragments(true);
            SharedPreferences.Editor editor = config.edit();
            editor.putBoolean("refresh_posh_list", false);
            editor.commit();
        }

        // Runs on every resume, because a login or logout made elsewhere must update the create
        // and sign-in buttons and the tab count.
        checkTwitterConnectionStatus(false);

    }

    /**
     * Switches between the create and sign-in buttons, rebuilds the tab views from scratch, and,
     * when refreshViews is true, goes back to the first page and reloads the content.
     */
    private void checkTwitterConnectionStatus(boolean refreshViews) {
        if (TwitterLoginActivity.isConnected(this)) {
            mCreateButton.setVisibility(View.VISIBLE);
            mSignInButton.setVisibility(View.GONE);
        } else {
            mCreateButton.setVisibility(View.GONE);
            mSignInButton.setVisibility(View.VISIBLE);
        }

        // init the tabs
        mTabBarView.removeAllViews();
        // Starts from the adapter's 3 pages; without a Twitter connection the count drops to 2, so
        // the "my" tab (index 2) is not drawn, while the pager itself still holds three pages.
        int count = poshSectionAdapter.getCount();

        if (!TwitterUtils.isTwitterConnected(this)) {
            count--;
        }

        // The icon switch covers indexes 0 to 2, which matches the largest possible count of 3.
        for (int i = 0; i < count; i++) {

            final int tabNumber = i;
            TabView tabView = new TabView(this);

            IIcon icon = null;
            switch (i) {
                case 0:
                    icon = LorvanixFont.Icon.psp_fire1;
                    break;
                case 1:
                    icon = LorvanixFont.Icon.psp_clock1;
                    break;
                case 2:
                    icon = LorvanixFont.Icon.psp_user1;
                    break;
            }
            tabView.setIcon(new IconicsDrawable(this, icon).colorRes(R.color.black).sizeDp(20));
            tabView.setText(poshSectionAdapter.getPageTitle(tabNumber));
            tabView.setTextColor(getResources().getColor(R.color.black));
            tabView.setContentDescription(poshSectionAdapter.getPageTitle(tabNumber));

            tabView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tabView.setPadding(0, CommonUtils.dpToPx(8), 0, 0);

            // Tapping the tab that is already selected scrolls that page to the top; tapping
            // another tab only switches the page. The registry can return null before the page
            // exists, which is why the fragment is checked first.
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mViewPager.getCurrentItem() == tabNumber) {
                        PoshFragment fragment = (PoshFragment) poshSectionAdapter.getRegisteredFragment(tabNumber);
                        if (fragment != null) {
                            fragment.scrollTop();
                        }
                    } else {
                        mViewPager.setCurrentItem(tabNumber);
                    }
                }
            });
            mTabBarView.addView(tabView);
        }

        // Used after a profile result, so the pager does not stay on a page whose tab was just
        // removed.
        if (refreshViews) {
            // reset to first tab
            mViewPager.setCurrentItem(0);
            updateFragments(false);
        }
    }

    /**
     * init action bar
     */
    private void initActionBar() {

        // toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // actionbar
        ActionBar actionBar = getSupportActionBar();

        // Removes the icon
        actionBar.setDisplayShowHomeEnabled(false);

        // Removes the title
        actionBar.setDisplayShowTitleEnabled(false);

        // activate custom view
        actionBar.setDisplayShowCustomEnabled(true);

        // The tabs, the user button and the create and sign-in buttons all live in this inflated
        // view, which becomes the toolbar's custom view at the end of this method.
        customActionBarLayout = LayoutInflater.from(this).inflate(R.layout.layout_actionbar_tabs, null);

        View userButton = customActionBarLayout.findViewById(R.id.actionbar_overflow);
        userButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PoshActivity.this, ProfileActivity.class);
                // 1339 is the request code that onActivityResult answers by rebuilding the tabs.
                startActivityForResult(intent, 1339);
            }
        });

        // These two buttons are assigned here, so initActionBar must run before onResume's
        // checkTwitterConnectionStatus uses them; onCreate keeps that order.
        mCreateButton = customActionBarLayout.findViewById(R.id.button_create);
        mCreateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createNewPosh();
            }
        });

        mSignInButton = customActionBarLayout.findViewById(R.id.button_sign_in);
        mSignInButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                connectWithTwitter();
            }
        });

        // inflate tab bar view
        mTabBarView = (TabBarView) customActionBarLayout.findViewById(R.id.tab_bar);
        // onPageSelected records the screen view, and onPageScrolled keeps the tab strip under the
        // finger; setOffset takes the 0 to 1 fraction between a page and the next one.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                LorvanixApplication.trackScreen((String) poshSectionAdapter.getPageTitle(position));
                mTabBarView.setSelectedTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                mTabBarView.setSelectedTab(position);
                mTabBarView.setOffset(positionOffset);
            }
        });

        // track first screen
        LorvanixApplication.trackScreen((String) poshSectionAdapter.getPageTitle(0));

        mTabBarView.setStripHeight(10);
        mTabBarView.setStripColor(getResources().getColor(R.color.black));

        // in ToolBar
        getSupportActionBar().setCustomView(customActionBarLayout);
    }

    /**
     * Creates a new posh (tweet with #lorvanix).
     */
    public void createNewPosh() {
        // create_info is false by default, so the first attempt shows CreateInfoDialogFragment,
        // and the Twitter app is opened only when the flag is true.
        boolean displayInfo = Config.getConfig().getBoolean("create_info", false);

        if (displayInfo) {
            Intent tweetIntent = new Intent(Intent.ACTION_SEND);
            tweetIntent.putExtra(Intent.EXTRA_TEXT, "#lorvanix");
            tweetIntent.setType("text/plain");

            boolean isTwitterInstalled = false;

            //Get a list of all the apps that can handle out intent.
            PackageManager pm = this.getPackageManager();
            // Only activities that accept a plain-text ACTION_SEND with the default category are
            // listed; the first whose package name starts with the Twitter app's package becomes
            // the explicit target.
            List<ResolveInfo> appsList = pm.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

            for (ResolveInfo info : appsList) {
                //Go through all the apps and see if twitter app is available.
                if (info.activityInfo.packageName.startsWith("com.twitter.android")) {
                    //If twitter exists, set the intent's component explicitly to it.
                    tweetIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    isTwitterInstalled = true;
                    break;
                }
            }

            // When no matching package is found, a toast is shown and nothing is launched, so the
            // system chooser never appears.
            if (isTwitterInstalled) {
                startActivityForResult(tweetIntent, 1337);
                LorvanixApplication.trackEvent("Create new Tweet", "open twitter app");

            } else {
                Toast.makeText(this, "Twitter app not found", Toast.LENGTH_LONG).show();
                LorvanixApplication.trackEvent("Create new Tweet", "twitter app not found");
            }
        } else {
            DialogFragment newFragment = new CreateInfoDialogFragment();
            newFragment.show(getSupportFragmentManager(), "CreateInfoDialog");
        }
    }

    /**
     * Moves the pager to the position of the selected tab; reselect and unselect do nothing.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {


        // When the given tab is selected, switch to the corresponding page
        // in the ViewPager.
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    /**
     * Show the sign in dialog
     */
    private void connectWithTwitter() {

        DialogFragment newFragment = SigninDialogFragment.newInstance();
        newFragment.show(getSupportFragmentManager(), "SigninDialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // forward result to open fragment
        Fragment openDialogFragment = getSupportFragmentManager().findFragmentByTag("SigninDialog");
        // Results are passed first to the sign-in dialog if it is open, then handled here by
        // request code.
        if (openDialogFragment != null) {
            Log.d(TAG, "found open dialog fragment");
            openDialogFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "did not find open dialog fragment");
        }

        Log.d(TAG, "ON ACTIVITY RESULT!");
        // Code 1 with result 1 goes straight on to creating a post; code 1338 with result 1
        // reloads the pages; code 1339 (from the profile screen) with result 1 rebuilds the tabs
        // and reloads. Other results are only logged.
        if (requestCode == 1) {
            Log.d(TAG, "TWITTER LOGIN REQUEST CODE");
            if (resultCode == 1) {
                createNewPosh();
            } else if (resultCode == 2) {
                Log.d(TAG, "TWITTER LOGIN FAIL");
            }
        } else if (requestCode == 1338) {
            Log.d(TAG, "TWITTER LOGIN REQUEST CODE");
            if (resultCode == 1) {
                updateFragments(false);
            } else if (resultCode == 2) {
                Log.d(TAG, "TWITTER LOGIN FAIL");
            }
        } else if (requestCode == 1339) {
            Log.d(TAG, "TWITTER LOGIN REQUEST CODE");
            if (resultCode == 1) {
                checkTwitterConnectionStatus(true);
            }
        }
    }

    /**
     * update all fragments
     */
    public void updateFragments(boolean openMyTab) {
        // Each page is refreshed only if the registry holds its fragment; a position not yet
        // instantiated returns null and is skipped.
        Log.i(TAG, "update fragments");
        PoshFragment fragmentTrending = (PoshFragment) poshSectionAdapter.getRegisteredFragment(0);
        PoshFragment fragmentNew = (PoshFragment) poshSectionAdapter.getRegisteredFragment(1);
        PoshFragment fragmentMy = (PoshFragment) poshSectionAdapter.getRegisteredFragment(2);

        if (fragmentNew != null) {
            fragmentNew.updateView(false);
        }
        if (fragmentTrending != null) {
            fragmentTrending.updateView(false);
        }
        if (fragmentMy != null) {
            fragmentMy.updateView(false);
        }

        // The null check on the pager allows this to be called before onCreate has set it.
        if (openMyTab && mViewPager != null) {
            // open my tab
            mViewPager.setCurrentItem(2);
        }
    }

    /**
     * A {@link FragmentStatePagerAdapter} that returns a fragment
     * corresponding to one of the primary sections of the activity.
     */
    public class PoshSectionPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Filled in instantiateItem, so fragments that FragmentStatePagerAdapter restores after a
         * recreation are found here as well.
         */
        SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

        /**
         * Pages are created through FragmentStatePagerAdapter on the given manager, which is the
         * activity's support fragment manager in onCreate.
         */
        public PoshSectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {

            // Maps positions to streams: 1 to latest, 2 to own posts, and 0 or any other index to
            // hot.
            StreamType streamType = StreamType.HOT;
            if (i == 1) {
                streamType = StreamType.LATEST;
            }
            if (i == 2) {
                streamType = StreamType.MY;
            }

            Fragment fragment = PoshFragment.newInstance(streamType);
            registeredFragments.put(i, fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a restored fragment without calling getItem, so
            // registering here keeps the registry correct after the activity is recreated.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        /**
         * Returns null for any position that has not been instantiated yet.
         */
        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }

        /**
         * Fixed at 3; checkTwitterConnectionStatus may draw fewer tabs, but the pager always has
         * three pages.
         */
        @Override
        public int getCount() {

            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Positions outside 0 to 2 get an empty title.
            return position == 0 ? getResources().getString(R.string.title_hot)
                    : position == 1 ? getResources().getString(R.string.title_new)
                    : position == 2 ? getResources().getString(R.string.title_my) : "";
        }
    }

    /**
     * Show dialog to sign in with twitter
     */
    @SuppressLint("ValidFragment")
    private class LoginWithTwitterDialog extends DialogFragment {
        /**
         * OK opens the sign-in dialog, and cancel only records the event.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.twitter_dialog_message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            LorvanixApplication.trackEvent("Twitter Dialog", "connect");
                            connectWithTwitter();
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            LorvanixApplication.trackEvent("Twitter Dialog", "cancel");
                        }
                    });
            // Create the AlertDialog object and return it
            return builder.create();
        }
    }

}
