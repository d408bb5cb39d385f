/*
 * Drives SeriesDetailsActivity through season switching, recent and favourite records, playback
 * with saved progress and resume, switching quality, downloads through DownloadManager, the
 * download-manager button, cast and related series. open builds the intent the way a series list
 * does and waits for two laid-out episode rows, which the tests then tap by child index. The
 * playback test replaces the server with one whose data points the first episode at a local WAV
 * file. The tests that keep a controller end the screen themselves, because nothing else destroys
 * it.
 */
package com.privelor.auroraplus;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.browse.PlayerFragment;
import app.data.FavouriteStore;
import app.media.model.Address;
import app.media.model.Video;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.privelor.util.Constant;
import com.privelor.util.Helper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SeriesDetailsActivityTest extends ServerTest {

    /** Opened as a series list opens it (Helper.getSerieIntent), after the server has answered. */
    private ActivityController<SeriesDetailsActivity> open(String id) throws Exception {
        Intent intent = Helper.getSerieIntent(new Intent(), id, "", "", "");
        ActivityController<SeriesDetailsActivity> controller =
                Robolectric.buildActivity(SeriesDetailsActivity.class, intent).setup();
        RecyclerView episodes = controller.get().findViewById(R.id.rv_episodes);
        // Each series opened here has two episodes in its first season; waiting for both children
        // also means the rows are laid out for getChildAt.
        waitFor(() -> episodes.getAdapter() != null && episodes.getChildCount() == 2);
        return controller;
    }

    /** The title shown in that episode row, "" while the list is not laid out. */
    private static String episodeTitle(SeriesDetailsActivity activity, int position) {
        RecyclerView episodes = activity.findViewById(R.id.rv_episodes);
        // getChildAt indexes laid-out views, so the position matches the adapter position only
        // while the list is not scrolled.
        View row = episodes.getChildAt(position);
        return row == null ? "" : ((TextView) row.findViewById(R.id.slide_item_title)).getText().toString();
    }

    /** Name, the first season's episodes, and another season's episodes once it is chosen. */
    @Test
    public void showsSeriesAndChosenSeason() throws Exception {
        SeriesDetailsActivity activity = open("1").get();
        assertEquals("Caminhos de Pedra", ((TextView) activity.findViewById(R.id.tv_serie_name)).getText().toString());
        assertEquals("T1 E1 - Começo", episodeTitle(activity, 0));

        RecyclerView seasons = activity.findViewById(R.id.rv_seasons);
        assertEquals(2, seasons.getAdapter().getItemCount());
        seasons.getChildAt(1).performClick();
        // Choosing the second season makes another request, so the test waits until the first
        // row's title belongs to it.
        waitFor(() -> episodeTitle(activity, 0).startsWith("T2"));
        assertEquals("T2 E2 - Virada", episodeTitle(activity, 1));
    }

    /** Recorded as recently viewed, and the favourite button adds and removes it. */
    @Test
    public void recordsRecentAndTogglesFavourite() throws Exception {
        SeriesDetailsActivity activity = open("3").get();
        FavouriteStore store = new FavouriteStore(activity);
        // Opening the screen has already stored series 3 as the most recent entry.
        Address recent = store.getFavourites(true).get(0);
        assertEquals("3", recent.getId());
        assertEquals("series", recent.getType());
        assertEquals("Lâmina Celeste", recent.getName());
        assertTrue(recent.getCover().endsWith("/img/series/3/cover.jpg"));

        View favourite = activity.findViewById(R.id.btn_favourite);
        favourite.performClick();
        assertTrue(activity.flagEnabled);
        assertEquals("Lâmina Celeste", store.getFavouriteSeries().get(0).getName());
        favourite.performClick();
        assertFalse(activity.flagEnabled);
        assertFalse(store.isFavourite("3", "series"));
    }

    /**
     * A tapped episode plays in PlayerFragment (full screen on and off again); after a fast-forward,
     * leaving the screen stores the progress with the series fields Home's watching row reads, and
     * the row's auto_play opens it there again. The episode's stream is a local 20-second WAV file
     * (see writeWav), since the replacement server serves no media.
     */
    @Test
    public void playsEpisodeAndSavesProgress() throws Exception {
        File media = File.createTempFile("episode", ".wav");
        File data = File.createTempFile("data", ".json");
        media.deleteOnExit();
        data.deleteOnExit();
        writeWav(media, 20);
        String json = new String(Files.readAllBytes(Paths.get(getClass().getResource("/stubs/server/data.json").toURI())), StandardCharsets.UTF_8);
        // Only the exact quoted path of series 1, episode 1 is replaced by the file URI; if the
        // data no longer held that string, replace would leave the file unchanged.
        Files.write(data.toPath(), json.replace("\"/media/series/1/s1e1.mp4\"", "\"" + media.toURI() + "\"").getBytes(StandardCharsets.UTF_8));
        // The default server is stopped and one with the edited data is started on a new free
        // port, so API_URL must be set again; ServerTest's @After then stops this new server
        // through the same field.
        server.stop();
        server = ApiServer.start(0, data.getPath());
        Constant.API_URL = "http://localhost:" + server.getPort() + "/api.php";

        ActivityController<SeriesDetailsActivity> controller = open("1");
        SeriesDetailsActivity activity = controller.get();
        RecyclerView episodes = activity.findViewById(R.id.rv_episodes);
        episodes.getChildAt(0).findViewById(R.id.efab_play_ep).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.playerSection) != null);
        PlayerFragment player = (PlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.playerSection);
        View fastForward = player.requireView().findViewById(R.id.exo_ffwd);
        // Fast-forward is enabled only once the player can seek in the loaded media; a click
        // before that would not move the position.
        waitFor(() -> fastForward.isEnabled());
        // This single jump takes the position to about ten seconds, which the saved progress below
        // shows.
        fastForward.performClick();
        player.requireView().findViewById(R.id.img_full_scr).performClick();
        // Full screen hides the details scroll view, and back must show it again instead of
        // closing the screen.
        assertEquals(View.GONE, activity.findViewById(R.id.sv_serie_details).getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv_serie_details).getVisibility());
        // Pausing the screen is what stores the progress checked below.
        controller.pause();

        Video watching = new FavouriteStore(activity).getWatching().get(0);
        // Episode 101 is series 1's first episode in the server's data.
        assertEquals(101, watching.getId());
        assertEquals(1, watching.getSeriesId());
        assertEquals("Caminhos de Pedra", watching.getSeriesName());
        assertTrue(watching.getSeriesCover().endsWith("/img/series/1/cover.jpg"));
        assertTrue(watching.getImage().endsWith("/img/series/1/s1e1.jpg"));
        // About ten of the twenty seconds watched (the test's clock moves a few milliseconds).
        assertEquals(10, watching.getWatched() / 1000);
        // The length comes from the 20-second file: 20 × 1000 ms.
        assertEquals(20000, watching.getLength());

        // Home's watching row opens the series with auto_play: the episode plays on from there.
        Intent resume = new Intent().putExtra("Id", watching.getSeriesId() + "")
                .putExtra("current_viewed_episode", watching).putExtra("auto_play", true);
        ActivityController<SeriesDetailsActivity> resumed = Robolectric.buildActivity(SeriesDetailsActivity.class, resume).setup();
        SeriesDetailsActivity again = resumed.get();
        waitFor(() -> again.getSupportFragmentManager().findFragmentById(R.id.playerSection) != null);
        TextView position = again.getSupportFragmentManager().findFragmentById(R.id.playerSection).requireView().findViewById(R.id.exo_position);
        // The resumed player shows 00:10, so it seeks to the saved position rather than starting
        // from zero.
        waitFor(() -> position.getText().toString().equals("00:10"));
        // Both players are released.
        resumed.pause().stop().destroy();
        controller.stop().destroy();
    }

    /**
     * Another quality picked in the player's settings for an episode without subtitles plays that
     * quality's stream alone; the subtitle section stays hidden.
     */
    @Test
    public void playsAnotherQualityOfAnEpisodeWithoutSubtitles() throws Exception {
        SeriesDetailsActivity activity = open("2").get();
        RecyclerView episodes = activity.findViewById(R.id.rv_episodes);
        episodes.getChildAt(0).findViewById(R.id.efab_play_ep).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.playerSection) != null);
        View player = activity.getSupportFragmentManager().findFragmentById(R.id.playerSection).requireView();
        player.findViewById(R.id.img_setting).performClick();
        // The settings button opens a dialog, taken as the latest one shown.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, sheet.findViewById(R.id.lytSubTitles).getVisibility());
        sheet.findViewById(R.id.btn420p).performClick();
        // The choice only applies after OK, so both buttons are clicked before the player is read.
        sheet.findViewById(R.id.btnOk).performClick();

        Player playing = ((PlayerView) player.findViewById(R.id.exoPlayerView)).getPlayer();
        // The item now playing is the chosen quality's own URL and no merged source with
        // subtitles.
        assertTrue(playing.getCurrentMediaItem().playbackProperties.uri.toString().endsWith("/media/series/2/s1e1-480.mp4"));
    }

    /**
     * With no rewarded ad loaded, download goes to the method dialog and on to DownloadManager,
     * into a file named without the title's colon; once the file is done the "down.ok" broadcast
     * goes out with its own result, though the next episode's download has started and failed
     * since (the receiver the screen registered is gone by then, unregistered when the screen
     * closed).
     */
    @Test
    public void downloadsEpisodeWithoutAd() throws Exception {
        ActivityController<SeriesDetailsActivity> controller = open("2");
        SeriesDetailsActivity activity = controller.get();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Robolectric numbers downloads from 0, DownloadManager from 1, and the app reads 0 as a
        // failed start: an earlier download stands in for the missing row.
        manager.enqueue(new DownloadManager.Request(Uri.parse("http://localhost/earlier.mp4")));
        activity.findViewById(R.id.btn_download).performClick();
        // btnDownAndroid in the method dialog sends the download to DownloadManager.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnDownAndroid).performClick();

        // Request 1 is the episode, because the earlier enqueue took number 0.
        DownloadManager.Request request = shadowOf(manager).getRequest(1);
        assertTrue(shadowOf(request).getUri().toString().endsWith("/media/series/2/s1e1.mp4?token=d"));
        // Helper.downloadIDs maps download id 1 to the file path under the series folder, built
        // from the episode and series titles.
        assertEquals("/series/2/T1-E1-Comeco_Forca-Tatica-Resgate.mp4", Helper.downloadIDs.get(1L));
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Polls the static flag for up to 20 seconds, sleeping without idling the main looper.
        for (long end = System.currentTimeMillis() + 20000; !Helper.downloadingEnd; Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
        RecyclerView episodes = activity.findViewById(R.id.rv_episodes);
        // Playing the second episode makes it the current one, so the next download is for that
        // episode (request 2).
        episodes.getChildAt(1).findViewById(R.id.efab_play_ep).performClick();
        activity.findViewById(R.id.btn_download).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnDownAndroid).performClick();
        shadowOf(shadowOf(manager).getRequest(2)).setStatus(DownloadManager.STATUS_FAILED);
        // Destroying the screen unregisters the receiver it registered, before the second
        // download's result is handled.
        controller.pause().stop().destroy();
        // Two "down.ok" broadcasts are expected, one for each download.
        waitFor(() -> shadowOf(activity).getBroadcastIntents().stream().filter(sent -> "down.ok".equals(sent.getAction())).count() == 2);
        Intent first = shadowOf(activity).getBroadcastIntents().stream()
                .filter(sent -> sent.getLongExtra("down.id", 0) == 1).findFirst().get();
        assertTrue(first.getBooleanExtra("down.status", false));
    }

    /** With only a torrent app to take the link, the download manager's button offers to install it. */
    @Test
    public void downloadManagerButtonOffersItsInstallWhenItIsAbsent() throws Exception {
        SeriesDetailsActivity activity = open("2").get();
        // A torrent app's activity is registered to handle http view links, so some app can take
        // the link but not the download manager itself.
        ComponentName torrent = new ComponentName("com.utorrent.client", "com.utorrent.client.Main");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(torrent);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(torrent, links);
        // Earlier starts are cleared so the null check below covers only this click.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.btn_download).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnDownAdm).performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
        // The dialog shows the install icon instead of starting any app.
        assertEquals(View.VISIBLE, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ivAdmIco).getVisibility());
    }

    /** Cast opens CastVideoActivity with the episode's URL; "see more" opens the related series. */
    @Test
    public void opensCastAndRelatedSeries() throws Exception {
        SeriesDetailsActivity activity = open("2").get();
        activity.findViewById(R.id.btn_cast).performClick();
        Intent cast = shadowOf(activity).getNextStartedActivity();
        assertEquals(CastVideoActivity.class.getName(), cast.getComponent().getClassName());
        assertTrue(cast.getStringExtra("myVideoToCast").endsWith("/media/series/2/s1e1.mp4"));

        activity.findViewById(R.id.lyt_more_series).findViewById(R.id.mb_category_more).performClick();
        Intent related = shadowOf(activity).getNextStartedActivity();
        assertEquals(RelatedAllSeriesActivity.class.getName(), related.getComponent().getClassName());
        // The related screen gets the series' own id.
        assertEquals("2", related.getStringExtra("Id"));
    }

    /**
     * A mono 8 kHz mu-law WAV file of the given seconds. No decoder takes mu-law under Robolectric,
     * so the player keeps the position on its own clock, which stands still with the test's clock.
     */
    private static void writeWav(File file, int seconds) throws Exception {
        // One byte per sample at 8000 samples a second: 20 seconds gives 160000 bytes of data.
        int size = seconds * 8000;
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.writeBytes("RIFF");
            // RandomAccessFile writes big-endian and WAV is little-endian, so each number is
            // byte-reversed; the RIFF size counts everything after its first 8 bytes, that is 44 +
            // size - 8.
            out.writeInt(Integer.reverseBytes(36 + size));
            out.writeBytes("WAVEfmt ");
            // The fmt chunk is 16 bytes long.
            out.writeInt(Integer.reverseBytes(16));
            // Format 7 is mu-law, then 1 channel.
            out.writeShort(Short.reverseBytes((short) 7));
            out.writeShort(Short.reverseBytes((short) 1));
            // Sample rate 8000 and byte rate 8000 (8000 × 1 channel × 1 byte).
            out.writeInt(Integer.reverseBytes(8000));
            out.writeInt(Integer.reverseBytes(8000));
            // Block align of 1 byte and 8 bits a sample.
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 8));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(size));
            // Extends the file to the 44-byte header plus the data size without writing each
            // sample.
            out.setLength(44 + size);
        }
    }
}
