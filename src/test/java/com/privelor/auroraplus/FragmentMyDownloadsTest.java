/*
 * Writes a 64-byte file of zeros into the app's external files folder and opens
 * FragmentMyDownloads. The row built from the file name shows the part before the underscore as
 * the title and the part after it as the series name. Playing the row shows the player frame with
 * both names and hands the file's path to the ExoPlayer of the embedded player fragment. Deleting
 * the row removes the file and shows the layout for an empty list.
 */
package com.privelor.auroraplus;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The downloads screen lists the files in AuraPlus/series/<series id>/, named
 * "<episode>_<series>.mp4" as AdmobHelper.download names them.
 */
public class FragmentMyDownloadsTest extends ServerTest {

    /**
     * Reads the text of the TextView with the given id under the given view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsADownloadPlaysItAndDeletesIt() throws Exception {
        // The series id is the last folder of the path, 1 here.
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("/"), "AuraPlus/series/1");
        folder.mkdirs();
        // For "T1-E1-Comeco_Caminhos-de-Pedra.mp4" the expected title is "T1-E1-Comeco" and the
        // series name "Caminhos de Pedra": the name is split at the underscore, the extension is
        // dropped, and only the series part turns dashes into spaces.
        File file = new File(folder, "T1-E1-Comeco_Caminhos-de-Pedra.mp4");
        Files.write(file.toPath(), new byte[64]);

        FragmentMyDownloads activity = Robolectric.buildActivity(FragmentMyDownloads.class).setup().get();
        // Idling lets the list bind its first row before the row is read.
        ShadowLooper.idleMainLooper();
        View row = ((RecyclerView) activity.findViewById(R.id.recyclerViewCategory)).getChildAt(0);
        assertEquals("T1-E1-Comeco", text(row, R.id.category_name));
        assertEquals("Caminhos de Pedra", text(row, R.id.tv_serie_down_name));

        row.findViewById(R.id.iv_play_down).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_down_player_frame).getVisibility());
        assertEquals("Caminhos de Pedra", text(activity.getWindow().getDecorView(), R.id.tv_current_down_serie));
        assertEquals("T1-E1-Comeco", text(activity.getWindow().getDecorView(), R.id.tv_current_down_title));
        PlayerView player = activity.getSupportFragmentManager().findFragmentById(R.id.playerSection)
                .requireView().findViewById(R.id.exoPlayerView);
        // Both paths are made canonical, since the player's URI may name the same file through a
        // different but equivalent path.
        assertEquals(file.getCanonicalFile(), new File(player.getPlayer().getCurrentMediaItem().playbackProperties.uri.getPath()).getCanonicalFile());

        row.findViewById(R.id.fab_delete).performClick();
        assertFalse(file.exists());
        // With its only file deleted, the list is empty, so the not-downloaded layout shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_not_download).getVisibility());
    }
}
