/*
 * Checks CastVideoActivity, which receives a video address in the myVideoToCast extra and offers
 * two cast apps. One package is installed through the shadow package manager before the activity
 * is built. Its status text then reads as installed, and its button sends an ACTION_VIEW intent
 * with the address to that package. The other app's button opens its store page instead. A page
 * link makes the activity show a tutorial dialog whose positive button copies the link to the
 * clipboard, after which the dialog closes about a second later.
 */
package com.privelor.auroraplus;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cast screen as the details screens open it (myVideoToCast), with Web Video Cast installed and
 * the other cast app not.
 */
public class CastVideoActivityTest extends ServerTest {

    @Test
    public void sendsTheVideoToTheInstalledAppAndTheOtherToItsStorePage() {
        PackageInfo webVideo = new PackageInfo();
        webVideo.packageName = "com.instantbits.cast.webvideo";
        // The package is installed before the activity is built, so the check made during setup
        // already sees it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(webVideo);
        // A media address on the test server, which must reach the cast intent unchanged as its
        // data.
        String url = "http://localhost:" + server.getPort() + "/media/movies/1.mp4";
        CastVideoActivity activity = Robolectric.buildActivity(CastVideoActivity.class,
                new Intent().putExtra("myVideoToCast", url)).setup().get();

        assertEquals("Aplicativo Instalado", ((TextView) activity.findViewById(R.id.tvWebcastCheck)).getText().toString());
        assertEquals("Aplicativo não Instalado/Disponivel", ((TextView) activity.findViewById(R.id.tvLocalCastCheck)).getText().toString());

        activity.findViewById(R.id.btnInstallWebvideo).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call reads only the
        // second button's intent.
        Intent cast = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, cast.getAction());
        assertEquals("com.instantbits.cast.webvideo", cast.getPackage());
        assertEquals(url, cast.getDataString());

        activity.findViewById(R.id.btnInstallLocalCast).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The other app is absent, so its button targets the Play store package with that app's
        // details page.
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=com.instantbits.cast.dcast", store.getDataString());
    }

    @Test
    public void pageLinkShowsTheTutorialWhoseButtonCopiesTheLink() {
        PackageInfo webVideo = new PackageInfo();
        webVideo.packageName = "com.instantbits.cast.webvideo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(webVideo);
        String url = "https://example.wix.com/filme";
        CastVideoActivity activity = Robolectric.buildActivity(CastVideoActivity.class,
                new Intent().putExtra("myVideoToCast", url)).setup().get();

        // Building the activity with this link already shows the tutorial dialog, so it is the
        // latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The copy runs through the main looper, so idling lets it reach the clipboard before the
        // clipboard is read.
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The dialog closes on its own after a delay; idling one second lets that scheduled close
        // run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());

        // Web Video Cast here has no screen to take the link nor one to launch: its button's
        // dialog copies the link and closes, and nothing opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.btnInstallWebvideo).performClick();
        Dialog copy = ShadowDialog.getLatestDialog();
        ((AlertDialog) copy).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Both idles are needed: the first runs the copy, the second the close scheduled a second
        // later.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
