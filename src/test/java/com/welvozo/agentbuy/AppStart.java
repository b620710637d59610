package com.welvozo.agentbuy;

import android.app.Activity;
import android.content.Intent;

import com.welvozo.shopserver.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the server stand-in, then the app from its launcher, letting its own delays
 * run for a while, printing each page it comes to. Not a test (its name keeps it out of the test run).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ShopServer server = AppHost.startServer();
        try {
            Intent next = AppHost.launcher();
            // Rounds run while below the app.seconds property, default 10; each round moves the
            // app's clock 1 s, plus 0.5 s when a page is opened.
            for (int seconds = 0; seconds < Integer.getInteger("app.seconds", 10); ) {
                if (next != null && next.getComponent() != null) { // not a system page such as a permission request
                    Activity page = AppHost.launch(next);
                    AppHost.run(500);
                    System.out.println("== screen: " + AppHost.screen(page));
                }
                AppHost.run(1000);
                seconds++;
                // Takes only one started page per round; any further ones stay queued for later
                // rounds.
                next = AppHost.nextStarted();
            }
        } finally {
            // Stops the server even when a page fails, so its port is freed.
            server.stop();
        }
    }
}
