/*
 * Drives the sign-in screen under Robolectric against the server ServerTest provides. Each test
 * fills the form through its view ids, clicks the button, then uses waitFor to hold until the
 * asynchronous result appears, either a started activity or a toast. It then checks
 * MyApplication's login state, the next started intent and the remember-me prefill. Two tests
 * change global settings first: one points Constant.API_URL at a local HttpServer that answers
 * non-JSON, and the other clears the FirebaseAuth singleton by reflection and turns on
 * Constant.isLoginAnonimo.
 */
package com.privelor.auroraplus;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.auth.AuthHelper;

import cn.refactor.library.SmoothCheckBox;

import com.google.firebase.auth.FirebaseAuth;
import com.privelor.util.Constant;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInActivityTest extends ServerTest {

    /**
     * Builds a fresh, fully set-up activity, types the credentials, clicks remember-me when asked,
     * then submits. It returns right after the click, so each caller must wait for the network
     * reply itself.
     */
    private SignInActivity signIn(String email, String password, boolean remember) {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText_email_login_activity)).setText(email);
        ((EditText) activity.findViewById(R.id.editText_password_login_activity)).setText(password);
        if (remember) {
            activity.findViewById(R.id.checkbox_login_activity).performClick();
        }
        activity.findViewById(R.id.button_login_activity).performClick();
        return activity;
    }

    @Test
    public void signsInRemembersAndOpensMain() throws Exception {
        SignInActivity activity = signIn("ana@example.com", "senha123", true);
        // peekNextStartedActivity leaves the intent in the queue, so the assertion below can still
        // take it with getNextStartedActivity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        MyApplication app = MyApplication.getInstance();
        assertTrue(app.isLoggedIn());
        // "1" is the id the server's data gives this account, and it is stored as the logged user.
        assertEquals("1", app.getLoggedUserId());

        // Remember-me fills the form in again next time.
        SignInActivity again = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertTrue(((SmoothCheckBox) again.findViewById(R.id.checkbox_login_activity)).isChecked());
        assertEquals("ana@example.com", ((EditText) again.findViewById(R.id.editText_email_login_activity)).getText().toString());
        assertEquals("senha123", ((EditText) again.findViewById(R.id.editText_password_login_activity)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        SignInActivity activity = signIn("ana@example.com", "errada1", false);
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Opps. \nEmail ou senha incorretos.", ShadowToast.getTextOfLatestToast());
        assertFalse(MyApplication.getInstance().isLoggedIn());
        // getNextStartedActivity gives null only when nothing was started, so this shows no screen
        // opened after the refusal.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A reply that is not the server's JSON, after an earlier sign-in, signs no one in. */
    @Test
    public void unreadableReplyAfterASignInSignsNoOneIn() throws Exception {
        SignInActivity first = signIn("ana@example.com", "senha123", false);
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        // Clears the flag the first sign-in set, so the assertFalse below checks the second
        // sign-in alone.
        MyApplication.getInstance().setLoggedIn(false);
        // Port 0 lets the system pick a free port, which is read back through getAddress below.
        HttpServer other = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        other.createContext("/", exchange -> {
            // The length 6 matches the six bytes of "<html>", so the body is sent with a fixed
            // length.
            exchange.sendResponseHeaders(200, 6);
            exchange.getResponseBody().write("<html>".getBytes());
            exchange.close();
        });
        other.start();
        // This global change redirects the next sign-in to this server instead of ServerTest's.
        Constant.API_URL = "http://localhost:" + other.getAddress().getPort() + "/api.php";

        SignInActivity activity = signIn("ana@example.com", "senha123", false);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The server is stopped only after the toast shows, so the reply has already been read.
        other.stop(0);
        assertFalse(MyApplication.getInstance().isLoggedIn());
        // The screen stays open, so no main screen replaced it.
        assertFalse(activity.isFinishing());
    }

    /** With anonymous login on and no Firebase user, skip signs in anonymously, opens a session and main. */
    @Test
    public void anonymousLoginOpensSessionAndMain() throws Exception {
        // Sets FirebaseAuth's static field named instance to null through reflection, so the
        // screen starts with no Firebase user from an earlier test.
        Field auth = FirebaseAuth.class.getDeclaredField("instance");
        auth.setAccessible(true);
        auth.set(null, null);
        // Must be set before setup, because the skip button's visibility and label are checked
        // right after it.
        Constant.isLoginAnonimo = true;
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        Button skip = activity.findViewById(R.id.button_skip_login_activity);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(activity.getString(R.string.login_anon), skip.getText().toString());

        skip.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The key "singin_running" must be spelled exactly as written; any other key returns the
        // default false and fails the test.
        assertTrue(main.getBooleanExtra("singin_running", false));
        // The stored logged user begins with the anonymous Firebase uid followed by a dot.
        assertTrue(AuthHelper.getLoggedUser(activity).startsWith(AuthHelper.getCurrentUser().getUid() + "."));
        assertTrue(activity.isFinishing());
    }
}
