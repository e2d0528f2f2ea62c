/*
 * main can start a ConfigServer on the file named by -Dstart.config and publish its URL as the
 * fastshare.config.url property. It then runs this class through JUnit in the same JVM, prints
 * each failure trace, and exits with 0 on success or 1 otherwise. The test walks from the launcher
 * screen to the screen it starts. show prints each view tree through print and renders it to a
 * PNG, which needs the native graphics mode set on the class.
 */
package com.zennora.fastshare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stub.config.ConfigServer;

/**
 * The start: plays Android's part under Robolectric. The manifest's Application is booted by the runner; the
 * launcher activity is started from the launcher intent, the main looper runs 2 s so the splash hands over, and
 * each screen reached is printed (activity, visible views and texts) and saved as a PNG in -Dstart.out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    public static void main(String[] args) throws Exception {
        // An empty value, the default, skips the config server.
        String config = System.getProperty("start.config", "");
        if (!config.isEmpty()) {
            String url = new ConfigServer(new File(config)).start(0);
            // Set before JUnit runs the class, so the property already exists when the application
            // boots.
            System.setProperty("fastshare.config.url", url);
            System.out.println("config stand-in serving " + config + " at " + url);
        }
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code carries the result to the caller, and System.exit also ends any threads
        // still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is read from the launch intent's component, so whatever the manifest
        // marks as the launcher is started.
        ActivityController<? extends Activity> splashScreen = Robolectric.buildActivity(activityClass(launch), launch).setup();
        Activity splash = splashScreen.get();
        show(1, splash);
        // Two seconds of main-looper time lets the splash's delayed handover run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("splash finished: " + splash.isFinishing() + ", starts " + next.getComponent().getClassName());
        // As Android does: the leaving screen pauses, the next one comes up, then the finished one goes.
        splashScreen.pause();
        Activity main = Robolectric.buildActivity(activityClass(next), next).setup().get();
        splashScreen.stop().destroy();
        // Runs work posted during the activity switch before the second screen is printed.
        shadowOf(Looper.getMainLooper()).idle();
        show(2, main);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void show(int n, Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("screen " + n + ": " + activity.getClass().getName());
        print(decor, "  ");
        File dir = new File(System.getProperty("start.out", "target/start"));
        dir.mkdirs();
        File png = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
        // The bitmap takes the decor view's laid-out size, at 4 bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app package's resource ids, are turned into entry
        // names; any other id prints without a name.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        // Text views also print their current text in quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of nesting adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
