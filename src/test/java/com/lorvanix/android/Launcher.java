/*
 * Runs the app under Robolectric with native graphics, chosen by the sign.in and share.text system
 * properties. It then advances the main looper with real sleeps, so background requests can
 * finish. print walks the visible view tree to stdout, and the decor view is drawn into a bitmap
 * that is written as a PNG.
 */
package com.lorvanix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvanix.android.activities.NewActivity;
import com.lorvanix.android.activities.PoshActivity;
import com.lorvanix.android.activities.TwitterLoginActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would (build/start.sh runs it against the backend stand-in), prints the
 * texts the screen shows and saves a picture of it as target/screen.png. With sign.in=true it signs
 * in first and opens the MY tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // No phone starts the request service here, so it is bound by hand for the app's
        // SpiceManagers.
        AppTestCase.bindSpiceService(app);
        String text = System.getProperty("share.text", "");
        Activity activity;
        if (Boolean.getBoolean("sign.in")) {
            Activity login = Robolectric.buildActivity(TwitterLoginActivity.class).setup().get();
            // Loops with no time limit until the login activity finishes itself.
            while (!login.isFinishing()) {
                run(1);
            }
        }
        // An empty share.text, the default, opens the main screen. Any other text reaches
        // NewActivity as a plain-text SEND intent, as a sharing app would send it.
        if (text.isEmpty()) {
            activity = Robolectric.buildActivity(PoshActivity.class).setup().get();
        } else {
            Intent share = new Intent(app, NewActivity.class).setAction(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, text);
            activity = Robolectric.buildActivity(NewActivity.class, share).setup().get();
        }
        // 300 steps of 10 ms give about three seconds of looper time, plus as much real time for
        // background requests.
        run(300);
        if (Boolean.getBoolean("sign.in") && text.isEmpty()) {
            // Opens the last tab, MY once signed in.
            ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.tab_bar);
            tabs.getChildAt(tabs.getChildCount() - 1).performClick();
            run(100);
        }
        View screen = activity.getWindow().getDecorView();
        print(screen, "");
        // The bitmap matches the decor view's laid-out size. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen.png");
    }

    /**
     * Each step advances the main looper by 10 ms and then sleeps 10 ms of real time, so work
     * posted from background threads can arrive.
     */
    private static void run(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private static void print(View view, String indent) {
        // A hidden or off-screen view is skipped together with its whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children of a CardView get two more spaces of indent, so each card's lines stand
                // out, and nested cards indent further.
                print(group.getChildAt(i), view instanceof android.support.v7.widget.CardView ? indent + "  " : indent);
            }
        }
    }
}
