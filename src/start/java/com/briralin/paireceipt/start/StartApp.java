/*
 * Runs the app's launcher screen off-device. main starts BackendServer, chooses Robolectric's
 * graphics mode and runs the nested Launch test through JUnitCore, exiting 0 only when it passes.
 * Launch starts StartActivity from a launcher intent, pages any shown guide to its last page and
 * clicks its enter button, then follows up to five started activities. It prints the final
 * screen's class and its shown, non-empty texts, and saves a PNG of the decor view when
 * NATIVE_GRAPHICS is true.
 */
package com.briralin.paireceipt.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briralin.paireceipt.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.BackendServer;

/**
 * Starts the app as Android would: the stand-in backend (stubs/server) on 127.0.0.1, then the
 * launcher activity in Robolectric (Application from the manifest, splash delay, first-run guide
 * paged through to its enter button), following each activity it starts. Prints the screen it
 * reached with its visible texts, and a PNG of it where Robolectric's native graphics loads.
 */
public class StartApp {

    /**
     * True only when os.arch is amd64 or x86_64; main uses it to pick NATIVE over LEGACY graphics,
     * and launch uses it to decide whether to draw a bitmap.
     */
    static final boolean NATIVE_GRAPHICS = System.getProperty("os.arch").matches("amd64|x86_64");

    public static void main(String[] args) {
        System.out.println("backend stand-in: " + BackendServer.start().baseUrl());
        // Set before JUnitCore runs the Robolectric test, since the runner reads this system
        // property when it sets up the sandbox.
        System.setProperty("robolectric.graphicsMode", NATIVE_GRAPHICS ? "NATIVE" : "LEGACY");
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit status is 0 only when the Launch test passed, 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Fixed qualifiers give the decor view a known size (360x640 dp at xhdpi), so the bitmap drawn
     * later has definite dimensions.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Launch {

        @Test
        public void launch() throws Exception {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity activity = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
            ViewPager guide = find(activity.getWindow().getDecorView(), ViewPager.class);
            // The guide is handled only when a ViewPager exists and is shown; otherwise the flow
            // goes straight to following started activities.
            if (guide != null && guide.isShown()) {
                System.out.println("first run: " + guide.getAdapter().getCount() + " guide pages");
                // Jumps to the last page index, count minus one (2 for three pages), before the
                // button is pressed.
                guide.setCurrentItem(guide.getAdapter().getCount() - 1);
                ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                // The enter button is taken to be the last child of the root content layout and is
                // cast to TextView so its label can be printed.
                View enter = content.getChildAt(content.getChildCount() - 1);
                System.out.println("last guide page, pressing \"" + ((TextView) enter).getText() + "\"");
                enter.performClick();
            }
            // At most five hops: each round advances the main looper three seconds, enough for
            // delayed starts, then builds whatever the current activity asked for, and stops early
            // when nothing was started.
            for (int i = 0; i < 5; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    break;
                }
                // Loads the requested class by the name in the intent's component and builds it
                // with that same intent, so its extras reach onCreate.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            View decor = activity.getWindow().getDecorView();
            System.out.println("screen reached: " + activity.getClass().getSimpleName());
            StringBuilder texts = new StringBuilder();
            collectTexts(decor, texts);
            System.out.println("visible texts:" + texts);
            if (NATIVE_GRAPHICS) {
                // Uses the decor's laid-out size; quality 100 has no effect on PNG, which is
                // lossless.
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                File png = new File("target/screenshots/start.png").getAbsoluteFile();
                png.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screenshot: " + png);
            } else {
                System.out.println("screenshot: not taken, Robolectric's native graphics does not load on " + System.getProperty("os.arch"));
            }
        }

        /**
         * Depth-first search that checks the view itself before its children and returns the first
         * match of the type, or null when there is none.
         */
        private static <T extends View> T find(View view, Class<T> type) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    T found = find(group.getChildAt(i), type);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        /**
         * isShown also checks ancestors, so a hidden parent skips its whole subtree; each
         * non-empty text goes on its own indented line.
         */
        private static void collectTexts(View view, StringBuilder texts) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.append("\n  ").append(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collectTexts(group.getChildAt(i), texts);
                }
            }
        }
    }
}
