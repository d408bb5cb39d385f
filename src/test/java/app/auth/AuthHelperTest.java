/*
 * Robolectric tests, run under ServerTest, of the launch path when a user is already signed in and
 * of how the series list treats a stored session token. One test signs in anonymously, passes a
 * plain activity's launch intent to AuthHelper.handleLaunchIntent, checks the started main screen,
 * the finishing launcher and the saved token, and then closes the session. The other test writes
 * an unknown token straight into the preferences and checks that loading series rejects it.
 */
package app.auth;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.privelor.auroraplus.MainActivity;
import com.privelor.auroraplus.ServerTest;
import com.privelor.util.SerieListViewHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthHelperTest extends ServerTest {

    /**
     * A launch with a Firebase user opens main at once and stores the session token the server
     * issues for the uid; closing the session clears it again.
     */
    @Test
    public void launchWithFirebaseUserOpensMainAndStoresToken() throws Exception {
        // Signing in first gives handleLaunchIntent a current user, which is why MainActivity is
        // expected straight away.
        AuthHelper.getAuth().signInAnonymously();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AuthHelper.handleLaunchIntent(activity, activity.getIntent());

        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.hasExtra("singin_running"));
        assertTrue(activity.isFinishing());
        // The token is saved only after the server replies, so the test waits for it instead of
        // reading it at once.
        waitFor(() -> !AuthHelper.getLoggedUser(activity).isEmpty());
        // The stored value is the uid, a dot, then the server's token: uid abc gives abc. followed
        // by the token.
        assertTrue(AuthHelper.getLoggedUser(activity).startsWith(AuthHelper.getCurrentUser().getUid() + "."));

        // Asking for "close" for the same user clears the stored value, and it must do so without
        // raising any toast.
        AuthHelper.requestSessionFromUser(activity, "close", AuthHelper.getCurrentUser(), false);
        waitFor(() -> AuthHelper.getLoggedUser(activity).isEmpty());
        assertNull(ShadowToast.getLatestToast());
    }

    /** A stored token the server does not know answers LIVETV.data=error: the app says so and shows no list. */
    @Test
    public void unknownTokenStopsTheList() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Mode 0 is MODE_PRIVATE; the value written here is one the server has never issued.
        activity.getSharedPreferences("google_login_db", 0).edit().putString("user_logged", "old.token").apply();
        RecyclerView list = new RecyclerView(activity);
        // The answer arrives later, so the test waits for the toast instead of asserting right
        // after getSeries.
        new SerieListViewHelper(activity, list).getSeries();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("O token do Aplicativo n\u00e3o \u00e9 v\u00e1lido", ShadowToast.getTextOfLatestToast());
        // With no adapter set, the error stopped the list before any rows were bound.
        assertNull(list.getAdapter());
    }
}
