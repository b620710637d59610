package com.welvozo.agentbuy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.welvozo.shopserver.ShopServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Hosts the app as Android would under Robolectric: the server stand-in, the looper's time, and started pages. */
public final class AppHost {
    private AppHost() {
    }

    /** Starts the server stand-in on a free loopback port and points the app at it. */
    public static ShopServer startServer() throws IOException {
        // Port 0 has a free port chosen at start; baseUrl carries that port, so parallel runs do
        // not collide.
        ShopServer server = new ShopServer(0).start();
        // The app takes its server address from this property, so it must be set before the first
        // request is sent.
        System.setProperty(BaseHttp.SERVER_PROPERTY, server.baseUrl());
        return server;
    }

    /** Lets the app run for the given time of its clock, in small steps, giving requests time to answer. */
    public static void run(long millis) {
        // Steps of 50 ms: 120 ms rounds up to 3 steps, 150 ms in all; 0 runs no step but still
        // idles once below.
        for (long t = 0; t < millis; t += 50) {
            // A real sleep lets the server's threads answer before the looper runs whatever they
            // posted.
            pause();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Runs tasks already due without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the looper (without moving its clock) until the condition holds; fails after 10 s. */
    public static void until(Callable<Boolean> condition) {
        // The 10 s limit is wall-clock time, not the looper's clock, which this method never
        // moves.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                pause();
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pause() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, so a caller that checks it still sees the interruption.
            Thread.currentThread().interrupt();
        }
    }

    /** The manifest's launcher intent. */
    public static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher page.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * Creates, starts and resumes the page the intent names; a page the manifest makes singleTask that is running
     * in this app gets the intent instead, as Android hands it on.
     */
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> running = singleTask.get(page);
            // Reuses a page only when it belongs to the current application and is not finishing;
            // Robolectric gives each test a new application, so controllers left in the map by
            // earlier tests are skipped.
            if (running != null && running.get().getApplication() == RuntimeEnvironment.getApplication()
                    && !running.get().isFinishing()) {
                // Pause, new intent, then resume, the order in which Android delivers onNewIntent
                // to a running page.
                return running.pause().newIntent(intent).resume().get();
            }
            // setup() creates, starts and resumes the page and makes it visible.
            ActivityController<? extends Activity> created = Robolectric.buildActivity(page, intent).setup();
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            // Only pages the manifest marks singleTask are remembered; all others get a new
            // instance on every launch.
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                singleTask.put(page, created);
            }
            return created.get();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Static, so it outlives a single test; the application check above keeps old entries from
     * being reused.
     */
    private static final Map<Class<?>, ActivityController<? extends Activity>> singleTask = new HashMap<>();

    /** The next page the app started, or null. */
    public static Intent nextStarted() {
        // Each call removes the intent it returns from the queue, so the same start is answered
        // only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits (running the looper) for the app to start a page, and answers its intent. */
    public static Intent awaitStarted() {
        final Intent[] started = new Intent[1];
        // The array carries the intent out, since a lambda cannot assign a local variable.
        until(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** Logs in on the login page as a user would; answers the page the app goes to next. */
    public static Intent signIn(String account, String password) {
        Activity login = launch(new Intent().setClassName("com.welvozo.agentbuy", "com.welvozo.login.LoginUI"));
        ((TextView) login.findViewById(R.id.username)).setText(account);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return awaitStarted();
    }

    /** The page's name and the texts it shows. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(':');
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // Hidden and gone views are skipped together with all their children, as the user would
        // not see them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty EditText reports its hint, which is what the user sees in it.
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
            if (text != null && text.length() > 0) {
                out.append(" [").append(text).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
