/*
 * Checks the sign-up screen against ServerTest's server. A valid form finishes the screen and
 * opens sign-in, and a second account whose email differs only in case is refused with the
 * server's message. An invalid form sets an error on all three fields and neither shows a dialog
 * nor starts a screen.
 */
package com.privelor.auroraplus;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SignUpActivityTest extends ServerTest {

    /**
     * Builds the screen, fills in name, email and password, and clicks register. It does not wait
     * for any reply.
     */
    private SignUpActivity fill(String name, String email, String password) {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText_name_register)).setText(name);
        ((EditText) activity.findViewById(R.id.editText_email_register)).setText(email);
        ((EditText) activity.findViewById(R.id.editText_password_register)).setText(password);
        activity.findViewById(R.id.button_register).performClick();
        return activity;
    }

    @Test
    public void newAccountReturnsToSignInAndTheSameEmailIsRefusedAfter() throws Exception {
        SignUpActivity first = fill("Carla Dias", "carla@example.com", "segredo1");
        waitFor(() -> first.isFinishing());
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());

        // The email differs from the first one only in letter case, so the refusal shows that the
        // duplicate check ignores case.
        SignUpActivity again = fill("Carla", "CARLA@example.com", "outra123");
        // The toast is matched with contains, so the message passes even when other text surrounds
        // it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("Este email já está cadastrado."));
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
    }

    @Test
    public void invalidFormIsRefusedWithoutARequest() throws Exception {
        SignUpActivity activity = fill("", "not-an-email", "123");
        // Runs the queued main-thread work, so any dialog or screen start that was posted would
        // exist before the checks.
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.nameInput.getError());
        assertNotNull(activity.emailInput.getError());
        assertNotNull(activity.passwordInput.getError());
        // A missing dialog is taken as the sign that no request was sent.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
