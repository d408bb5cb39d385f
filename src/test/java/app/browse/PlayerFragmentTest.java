/*
 * Drives the player's settings sheet against the test server. A Playlist with only the default and
 * 480 addresses and two subtitle entries is handed to PlayerFragment, and its settings button
 * opens a BottomSheetDialog. The test picks a subtitle and a quality in the sheet and confirms
 * with OK. It then checks the fragment's selected subtitle index and the URI the player now plays.
 * Last, it detaches and reattaches the fragment and checks that it is still registered on
 * GlobalBus.
 */
package app.browse;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.media.model.FilterOption;
import app.media.model.Playlist;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.privelor.auroraplus.R;
import com.privelor.auroraplus.ServerTest;
import com.privelor.util.GlobalBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The player's settings sheet (its playing and saving progress are tested in
 * SeriesDetailsActivityTest): an episode of series 6, which has subtitles but no 720p or 1080p.
 */
public class PlayerFragmentTest extends ServerTest {

    /**
     * Builds one subtitle entry in the shape the playlist's subtitle list holds, storing id, title
     * and URL as given; the first entry used below has an empty URL.
     */
    static FilterOption subtitle(String id, String title, String url) {
        FilterOption option = new FilterOption();
        option.setId(id);
        option.setTitle(title);
        option.setUrl(url);
        return option;
    }

    @Test
    public void settingsSwitchToTheChosenQualityWithTheChosenSubtitle() {
        // The server listens on a port chosen at run time, so every address is built from it
        // rather than written out.
        String host = "http://localhost:" + server.getPort();
        Playlist playlist = new Playlist();
        playlist.setUrl(host + "/media/series/6/s1e1.mp4");
        playlist.setUrl480(host + "/media/series/6/s1e1-480.mp4");
        // Both flags are set so the sheet has quality buttons and a subtitle list to click.
        playlist.setQualitiesShown(true);
        playlist.setSubtitlesShown(true);
        playlist.getSubtitles().add(subtitle("0", "Sem legenda", ""));
        playlist.getSubtitles().add(subtitle("1", "Português", host + "/subs/series/6/s1e1.pt.srt"));
        PlayerFragment fragment = Host.show(AppCompatActivity.class, PlayerFragment.newInstance(playlist));

        fragment.settingsButton.performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        // Idling the main looper lets the sheet lay out and the subtitle RecyclerView bind its
        // rows before they are looked up.
        ShadowLooper.idleMainLooper();
        // Only url and url480 are set on the playlist, so the 720p and 1080p buttons are expected
        // to be hidden.
        assertEquals(View.GONE, sheet.findViewById(R.id.btn720p).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.btn1080p).getVisibility());
        ((RecyclerView) sheet.findViewById(R.id.rcSubtitle)).getChildAt(1).performClick();
        // The subtitle row at position 1 was clicked just above; btn420p is expected to choose the
        // url480 address, and OK then applies both choices and closes the sheet.
        sheet.findViewById(R.id.btn420p).performClick();
        sheet.findViewById(R.id.btnOk).performClick();

        assertFalse(sheet.isShowing());
        // selectedSubtitle holds the clicked row's position, which is 1 here.
        assertEquals(1, fragment.selectedSubtitle);
        assertEquals(host + "/media/series/6/s1e1-480.mp4",
                fragment.player.getCurrentMediaItem().playbackProperties.uri.toString());

        // A view made again (the fragment detached and attached) keeps the one bus registration.
        fragment.getParentFragmentManager().beginTransaction().detach(fragment).commitNow();
        // commitNow runs each transaction at once, so the view is destroyed and made again before
        // the bus is queried.
        fragment.getParentFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertTrue(GlobalBus.getBus().isRegistered(fragment));
    }
}
