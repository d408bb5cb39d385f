/*
 * Starts an ApiServer on a free port and points Constant.API_URL at it. It then builds the
 * requested activity and follows the intents each screen starts, up to five hops, calling settle
 * after each one so asynchronous replies can arrive. collectTexts gathers the visible texts of the
 * last activity, and of any dialog still showing, and they are printed. savePng then draws that
 * screen with the dialog over it. The server is stopped in the finally block whatever fails before
 * it.
 */
package com.privelor.auroraplus;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privelor.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, with Robolectric as its host and the replacement server on a free
 * port: MyApplication, then the launcher activity (or -Dactivity=Name with -Dextras=key=value,...),
 * following the screens it opens. Prints the screen showing and its visible texts, and saves it as
 * target/screen.png. Not part of the test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(0);
        Constant.API_URL = "http://localhost:" + server.getPort() + "/api.php";
        try {
            // A name without a dot is taken as a class in com.privelor.auroraplus; a name with a
            // dot is used as given.
            String name = System.getProperty("activity", "SplashActivity");
            Intent intent = new Intent().setClassName("com.privelor.auroraplus",
                    name.contains(".") ? name : "com.privelor.auroraplus." + name);
            // With no extras property the split gives one empty string, which has no "=" and is
            // skipped. Each pair splits at its first "=", so a value may contain "=": "a=b=c" puts
            // the string "b=c" under key a.
            for (String extra : System.getProperty("extras", "").split(",")) {
                if (extra.contains("=")) {
                    intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                }
            }
            Activity activity = null;
            // At most five hops, so screens that keep opening others cannot loop forever. The loop
            // also ends as soon as no screen was started.
            for (int hop = 0; intent != null && hop < 5; hop++) {
                ComponentName component = intent.getComponent();
                // asSubclass throws ClassCastException when the named class is not an Activity,
                // and Class.forName throws when it does not exist.
                Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, intent).setup().get();
                settle();
                intent = shadowOf(activity).getNextStartedActivity();
                // An intent with no component names no class to build here, so it is reported and
                // not followed.
                if (intent != null && intent.getComponent() == null) {
                    System.out.println("Opens outside the app: " + intent);
                    intent = null;
                }
            }
            // activity is set here, because the first intent is never null and the loop always
            // runs at least once.
            View root = activity.getWindow().getDecorView();
            System.out.println("Showing: " + activity.getClass().getSimpleName());
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the latest dialog is drawn and listed, and only while it is showing.
            View dialogRoot = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
            if (dialogRoot != null) {
                texts.add("[dialog]");
                collectTexts(dialogRoot, texts);
            }
            for (String text : texts) {
                System.out.println("  " + text);
            }
            savePng(root, dialogRoot, System.getProperty("screen", "target/screen.png"));
        } finally {
            server.stop();
        }
    }

    /** Lets the main looper run, and the requests it started come back, until nothing is left to do. */
    private static void settle() throws InterruptedException {
        // Stops after 8 seconds in all, or once the main looper is idle on 10 passes in a row; any
        // busy pass resets the count to 0. Each pass runs up to 3 seconds of looper time, then
        // sleeps 100 ms of real time so background requests can post their results.
        long end = System.currentTimeMillis() + 8000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 10) {
            ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
            quiet = ShadowLooper.shadowMainLooper().isIdle() ? quiet + 1 : 0;
            Thread.sleep(100);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not shown is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void savePng(View root, View dialogRoot, String path) throws IOException {
        // At least 1 by 1, because createBitmap rejects a zero width or height, which a view that
        // was never laid out reports.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Fills the bitmap with white first, so transparent parts of the window are not saved as
        // clear pixels.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (dialogRoot != null) {
            // Dims the screen with half-transparent black, then centres the dialog by shifting the
            // canvas by half the size difference: a 1080-wide screen and a 900-wide dialog give a
            // shift of 90.
            canvas.drawColor(0x80000000);
            canvas.translate((width - dialogRoot.getWidth()) / 2f, (height - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so Android ignores the quality of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + path);
    }
}
