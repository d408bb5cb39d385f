/*
 * Tests the More screen reached through MainActivity's navigation drawer: before each test the
 * screen is opened, then one of its buttons is tapped and the result is checked. About and privacy
 * swap in fragments that fill from the server and retitle the shared toolbar. The message button
 * opens a dialog that sends the text and clears it, and downloads starts its activity straight
 * away. The helpers shown() and tap() drain the main looper first, so pending fragment
 * transactions have run before a screen is looked up.
 */
package app.browse;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;
import com.privelor.auroraplus.FragmentMyDownloads;
import com.privelor.auroraplus.MainActivity;
import com.privelor.auroraplus.MyApplication;
import com.privelor.auroraplus.R;
import com.privelor.auroraplus.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActionsFragmentTest extends ServerTest {

    /**
     * A fresh activity for each test, set by openMore before every test method.
     */
    MainActivity activity;

    @Before
    public void openMore() {
        // Builds MainActivity up to resumed, then fires the drawer's More item without opening the
        // drawer.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.menu_go_more, 0);
        // The menu action commits its fragment asynchronously, and idling runs it so that shown()
        // finds the More screen.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Callers cast the result to the screen they expect, so landing on the wrong screen fails with
     * ClassCastException.
     */
    Fragment shown() {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    void tap(int buttonId) {
        // The button is looked up in the currently shown fragment's view, so this works only while
        // the More screen is shown.
        shown().requireView().findViewById(buttonId).performClick();
    }

    @Test
    public void aboutShowsTheAppDetailsFromTheServer() throws Exception {
        tap(R.id.btn_about);
        AppInfoFragment info = (AppInfoFragment) shown();
        TextView name = info.requireView().findViewById(R.id.tv_app_name);
        // The details come from the server later, so the test waits for a non-empty name before it
        // compares all three fields.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Aurora Plus", name.getText().toString());
        assertEquals("Versão: 1.0", ((TextView) info.requireView().findViewById(R.id.tv_app_version)).getText().toString());
        assertEquals("Site: www.example.com", ((TextView) info.requireView().findViewById(R.id.tv_app_website)).getText().toString());
        // The shared toolbar takes the title of the screen now shown.
        assertEquals("Sobre", ((MaterialToolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void privacyShowsThePolicyFromTheServer() throws Exception {
        tap(R.id.btn_privacy);
        PrivacyPolicyFragment privacy = (PrivacyPolicyFragment) shown();
        // policyText stays null until the server's answer is stored, and the policy arrives as
        // HTML that opens with a heading tag.
        waitFor(() -> privacy.policyText != null);
        assertTrue(privacy.policyText.startsWith("<h3>"));
        assertEquals("Política de privacidade", ((MaterialToolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void theMessageDialogSendsAndToasts() throws Exception {
        MyApplication.getInstance().saveUser("1", "Ana Souza", "ana@example.com");
        tap(R.id.btn_message);
        ShadowLooper.idleMainLooper();
        // The dialog is a child of the More fragment under the tag "message", and the extra idle
        // lets its show transaction finish.
        CastDialogFragment dialog = (CastDialogFragment) shown().getChildFragmentManager().findFragmentByTag("message");
        assertTrue(dialog.requireDialog().isShowing());
        dialog.messageInput.setText("Gostei muito do app");
        dialog.requireView().findViewById(R.id.btn_send).performClick();
        waitFor(() -> "Mensagem enviada. Obrigado!".equals(ShadowToast.getTextOfLatestToast()));
        // The input is emptied once sending succeeds, which is checked after the success toast
        // appears.
        assertEquals("", dialog.messageInput.getText().toString());
    }

    @Test
    public void downloadsOpensAtOnceWithoutAnAd() {
        tap(R.id.btn_downloads);
        // No looper idle runs between the tap and this read, so the activity must be started
        // within the click itself.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentMyDownloads.class.getName(), started.getComponent().getClassName());
    }
}
