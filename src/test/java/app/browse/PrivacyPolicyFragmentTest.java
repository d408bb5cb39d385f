/*
 * Checks that PrivacyPolicyFragment fetches its policy text from the test server and puts it into
 * its WebView through loadDataWithBaseURL. Once the text is loaded, the WebView is shown and the
 * progress bar hidden. A second test checks that a reply arriving after the fragment is removed
 * still sets policyText but loads nothing into the WebView.
 */
package app.browse;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.privelor.auroraplus.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrivacyPolicyFragmentTest extends ServerTest {

    @Test
    public void showsTheServersPrivacyPolicyInTheWebView() throws Exception {
        PrivacyPolicyFragment fragment = Host.show(AppCompatActivity.class, new PrivacyPolicyFragment());
        // The text arrives asynchronously, so the test waits until the shadow WebView has recorded
        // a load.
        waitFor(() -> shadowOf(fragment.webView).getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(fragment.webView).getLastLoadDataWithBaseURL();
        assertTrue(page.data.startsWith("<html dir=ltr>"));
        assertTrue(page.data.contains("<body><h3>Política de Privacidade</h3><p>Guardamos apenas"));
        assertEquals(View.VISIBLE, fragment.webView.getVisibility());
        assertEquals(View.GONE, fragment.progressBar.getVisibility());
    }

    /** An answer that comes after the user left the page is dropped. */
    @Test
    public void answerAfterLeavingIsDropped() throws Exception {
        PrivacyPolicyFragment fragment = Host.show(AppCompatActivity.class, new PrivacyPolicyFragment());
        // The fragment is removed before the reply can come back, so the reply in this test always
        // lands on a fragment that has left.
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();
        // A non-null policyText shows the reply did arrive, so the missing load below comes from
        // the dropped answer and not from a slow server.
        waitFor(() -> fragment.policyText != null);
        assertNull(shadowOf(fragment.webView).getLastLoadDataWithBaseURL());
    }
}
