/*
 * Runs the splash screen against ServerTest's server and checks what it does with the app details
 * it reads. These outcomes are a licence dialog whose button finishes the screen, the userActive
 * flag for a signed-in user, the conne_msg1 toast when the server is down, and a toast of the
 * app's msg with no dialog. The last test rewrites the server data: it loads ApiServer's data.json
 * resource, adds a msg, writes the result to a temporary file, starts a new ApiServer on that file
 * and repoints Constant.API_URL.
 */
package com.privelor.auroraplus;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.privelor.util.Constant;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends ServerTest {

    /** The server never reports this app's package: the licence dialog shows and its button ends the splash. */
    @Test
    public void refusesLicenceAndFinishes() throws Exception {
        // Set to false first, so the assertTrue below shows that the splash itself turned it on.
        Constant.isLoginAnonimo = false;
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Constant.isLoginAnonimo);
        assertFalse(activity.userActive);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so finish has taken effect before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A signed-in user's id goes with the request, and user_status comes back for that user. */
    @Test
    public void readsStatusOfSignedInUser() throws Exception {
        MyApplication.getInstance().setLoggedIn(true);
        // Stores a signed-in user with id "1" before setup, so the splash sends that id with its
        // request.
        MyApplication.getInstance().saveUser("1", "Ana Souza", "ana@example.com");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The licence dialog still appears for this user, so its arrival marks the point where the
        // reply has been handled.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        assertTrue(activity.userActive);
    }

    /** A request that fails says so. */
    @Test
    public void failedRequestSaysSo() throws Exception {
        // Stopping the shared server makes the splash's request fail without any reply.
        server.stop();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.conne_msg1), ShadowToast.getTextOfLatestToast());
    }

    /** A msg in the app details is shown and stops the splash before the licence check. */
    @Test
    public void serverMessageStopsSplash() throws Exception {
        // Reads the data.json packaged next to ApiServer as a JSON object so it can be changed.
        JsonObject data = new Gson().fromJson(new InputStreamReader(
                ApiServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8), JsonObject.class);
        data.getAsJsonObject("app").addProperty("msg", "Em manuten\u00e7\u00e3o.");
        // A temporary file, removed when the JVM exits, holds the changed data for the new server.
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        // Reassigns the inherited field, so any later use of server refers to this running
        // instance on its own free port.
        server = ApiServer.start(0, file.getPath());
        // API_URL must follow the new port, because the old server is stopped.
        Constant.API_URL = "http://localhost:" + server.getPort() + "/api.php";

        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Em manuten\u00e7\u00e3o.", ShadowToast.getTextOfLatestToast());
        // No dialog appeared, so the licence check never ran.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }
}
