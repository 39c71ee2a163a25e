package com.lorvanix.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvanix.android.activities.PoshActivity;
import com.lorvanix.android.activities.TwitterLoginActivity;
import com.lorvanix.android.fragments.PoshFragment;
import com.lorvanix.android.manager.DataManager;
import com.lorvanix.android.util.CommonUtils;
import com.octo.android.robospice.UncachedSpiceService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;

/** Starts a fresh backend and Twitter stand-in for each test and does the phone's part around the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final long ALICE = 1001;

    protected BackendStandIn server;
    protected Application app;

    @Before
    public void startApp() throws Exception {
        server = BackendStandIn.start(0, "stubs/standin-data.txt");
        System.setProperty("lorvanix.rootUrl", server.rootUrl());
        System.setProperty("twitter.apiUrl", server.twitterUrl());
        System.setProperty("twitter.user", "alice");
        app = RuntimeEnvironment.getApplication();
        // Statics outlive a test in Robolectric's class loader; a new app starts without them.
        Field instance = DataManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field context = CommonUtils.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, app);
        bindSpiceService(app);
    }

    /** Lets the app's SpiceManagers bind their request service, as the phone would start it. */
    static void bindSpiceService(Application app) {
        UncachedSpiceService service = Robolectric.setupService(UncachedSpiceService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UncachedSpiceService.class),
                service.onBind(new Intent(app, UncachedSpiceService.class)));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void signIn() {
        TwitterLoginActivity login = launch(TwitterLoginActivity.class);
        waitFor("sign-in", login::isFinishing);
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(new Intent(app, type));
    }

    /** Launches the activity that the intent names. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Runs the main looper a few milliseconds ahead, so posted work and layout passes happen. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
    }

    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The page of tab 0 (HOT), 1 (NEW) or 2 (MY), whose stream type has that ordinal. */
    protected PoshFragment page(PoshActivity activity, int tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PoshFragment && f.getArguments().getInt("streamtype") == tab) {
                return (PoshFragment) f;
            }
        }
        throw new AssertionError("no page " + tab);
    }

    protected RecyclerView feed(PoshActivity activity, int tab) {
        return (RecyclerView) page(activity, tab).getView().findViewById(android.R.id.list);
    }

    /** Waits until the list has that item and no refresh runs, scrolls to it and returns its view. */
    protected View item(RecyclerView list, int position) {
        waitFor("item " + position, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && !(list.getParent() instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) list.getParent()).isRefreshing()));
        list.scrollToPosition(position);
        waitFor("item " + position + " shown", () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
