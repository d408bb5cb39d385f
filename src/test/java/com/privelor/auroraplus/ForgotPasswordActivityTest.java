/*
 * Submits two emails in turn to ForgotPasswordActivity against the test server and checks how the
 * screen reacts to each answer.
 */
package com.privelor.auroraplus;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgotPasswordActivityTest extends ServerTest {

    /** An unknown email shows the server's text and clears the field; a known one goes back to sign-in. */
    @Test
    public void unknownEmailStaysKnownEmailGoesToSignIn() throws Exception {
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        EditText email = activity.findViewById(R.id.editText_fp);

        email.setText("ninguem@example.com");
        activity.findViewById(R.id.button_fp).performClick();
        // The request is answered asynchronously, so the test waits for the toast instead of
        // checking right after the click.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Opps. \nEmail n\u00e3o encontrado.", ShadowToast.getTextOfLatestToast());
        assertEquals("", email.getText().toString());
        // getNextStartedActivity also empties the queue, so the wait below sees only an activity
        // started by the second submit.
        assertNull(shadowOf(activity).getNextStartedActivity());

        email.setText("ana@example.com");
        activity.findViewById(R.id.button_fp).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
        // read it on the next line.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
