/*
 * Base for the tests that drive the app against the stub ApiServer. Before each test it starts the
 * server on a free port and points the static Constant.API_URL at it; after each test it stops
 * whatever server the field holds. waitFor turns the app's asynchronous request callbacks into a
 * blocking wait with a 20-second limit.
 */
package com.privelor.auroraplus;

import com.privelor.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubs.server.ApiServer;

import static org.junit.Assert.assertTrue;

/**
 * Base of the tests that drive the app against the replacement server, started on a free port for
 * each test with Constant.API_URL pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /**
     * Protected and not final, so a subclass can swap in a server with other data; stopServer
     * stops whichever one is held at the end.
     */
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 makes the system pick a free port, which getPort then reports.
        server = ApiServer.start(0);
        // The field is static, so every screen opened in the test reads this URL.
        Constant.API_URL = "http://localhost:" + server.getPort() + "/api.php";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where the app's request callbacks arrive, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass runs the callbacks already queued and then sleeps, giving the request
            // threads time to queue the next one.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One more idle runs anything the last callback queued before the caller checks the views.
        ShadowLooper.idleMainLooper();
    }
}
