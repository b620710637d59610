package com.welvozo.agentbuy;

import com.welvozo.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;

/** A test of the app against the shop server stand-in, started on a free loopback port for each test. */
public abstract class ServerTest {
    protected ShopServer server;

    @Before
    public void startServer() throws IOException {
        server = AppHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
