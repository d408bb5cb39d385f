/*
 * Lists downloaded files and plays or deletes them in an embedded player. loadDownloads gathers
 * the files of each directory from Helper.myMoviewsDownloaded into downloadedFiles, gives them to
 * DownloadAdapter, and switches between the list and an empty view. The adapter's callback wires a
 * play button and a delete button on each item. Play swaps a PlayerFragment into playerSection,
 * and delete removes the file from disk and from downloadedFiles. The fullScreen field changes
 * only through Events.FullScreen posted on GlobalBus, which this activity hears between onCreate
 * and onDestroy. Back and destroy post an exit event rather than leaving full screen directly.
 */
package com.privelor.auroraplus;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.DownloadAdapter;
import app.browse.PlayerFragment;
import app.media.model.Playlist;

import androidx.core.content.ContextCompat;

import com.privelor.util.Events;
import com.privelor.util.GlobalBus;
import com.privelor.util.Helper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FragmentMyDownloads extends AppCompatActivity {

    private RecyclerView recyclerView;
    private DownloadAdapter downloadsAdapter;
    /**
     * The same list instance is handed to the adapter; the delete handler removes from it by index
     * and hands it over again.
     */
    List<File> downloadedFiles;
    /**
     * Written only by getFullScreen, so it always follows the last event received.
     */
    boolean fullScreen = false;
    Toolbar toolbar;
    RelativeLayout playerFrame;
    FrameLayout playerSection;
    TextView currentTitle, currentSerie;

    /**
     * Keeps exactly one of the list and the ll_not_download view visible.
     */
    private void setEmptyViewVisible(boolean visible) {
        View emptyView = findViewById(R.id.ll_not_download);
        if (visible) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps a local file path as the url of a one-item Playlist for PlayerFragment.
     */
    private Playlist createMediaSource(String url) {
        Playlist src = new Playlist();
        src.setUrl(url);
        return src;
    }

    private void enterFullScreen() {
        getSupportActionBar().hide();
        // The player fills the screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        playerSection.setLayoutParams(params);
        // onWindowFocusChanged tests for landscape before reapplying the flags.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Uses the same flag value that onWindowFocusChanged reapplies when focus returns in
        // landscape.
        this.getWindow().getDecorView().setSystemUiVisibility(0x00001706);

        View view = findViewById(R.id.root_down);
        // With fitsSystemWindows off, the root stops turning system-bar insets into padding, so
        // the player can draw under the bars.
        view.setFitsSystemWindows(false);
        view.setPadding(0, 0, 0, 0);

    }

    private void exitFullScreen() {
        getSupportActionBar().show();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Restores the 700-pixel player height that onCreate sets.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 700);
        playerSection.setLayoutParams(params);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        View view = findViewById(R.id.root_down);
        // Lets the root apply system-bar insets as padding again.
        view.setFitsSystemWindows(true);
        view.setPadding(0, 0, 0, 0);

    }

    private void loadDownloads() {
        // Only the direct children of each directory are listed; a subdirectory becomes one entry
        // and is not walked. A null entry, a non-directory or an empty directory adds nothing.
        List<File> directories = Helper.myMoviewsDownloaded(this);
        downloadedFiles = new ArrayList<>();
        for (File directory : directories) {
            if (directory != null && directory.isDirectory() && directory.exists() && directory.listFiles() != null && directory.listFiles().length > 0) {
                for (File file : directory.listFiles()) {
                    downloadedFiles.add(file);
                }
            }
        }

        // When nothing is found, the adapter keeps the empty list it was built with.
        if (!downloadedFiles.isEmpty()) {
            downloadsAdapter.setFiles(downloadedFiles);
            setEmptyViewVisible(false);
        } else {
            setEmptyViewVisible(true);
        }
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread. The posts in this
     * class come from lifecycle callbacks on the main thread.
     */
    @Subscribe
    public void getFullScreen(Events.FullScreen event) {
        this.fullScreen = event.isFullScreen();
        if (event.isFullScreen()) {
            enterFullScreen();
        } else {
            exitFullScreen();
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen, the first back press posts an exit event that getFullScreen turns into
        // exitFullScreen. Only a second press closes the activity.
        if (fullScreen) {
            Events.FullScreen event = new Events.FullScreen();
            event.setFullScreen(false);
            GlobalBus.getBus().post(event);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_downloads);
        // Registered before any view can post an event; unregistered in onDestroy.
        GlobalBus.getBus().register(this);

        toolbar = findViewById(R.id.toolbar);
        currentTitle = findViewById(R.id.tv_current_down_title);
        currentSerie = findViewById(R.id.tv_current_down_serie);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        }

        playerSection = findViewById(R.id.playerSection);
        playerFrame = findViewById(R.id.rl_down_player_frame);
        // Starts the player at 700 pixels tall, the same height exitFullScreen restores.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 700);
        playerSection.setLayoutParams(params);

        recyclerView = findViewById(R.id.recyclerViewCategory);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // initialize the adapter
        downloadsAdapter = new DownloadAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(downloadsAdapter);


        // Stays hidden until a file is played.
        playerFrame.setVisibility(View.GONE);
        // Handlers are attached to each item's view, and position is the one captured when this
        // listener was set.
        downloadsAdapter.setOnFileSelectedListener((view, file, position, serie, title) -> {


            // replace drops any earlier PlayerFragment in playerSection, so at most one player is
            // attached at a time.
            view.findViewById(R.id.iv_play_down).setOnClickListener(v -> {
                PlayerFragment playerFragment = PlayerFragment.newInstance(createMediaSource(file.getAbsolutePath()));
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.playerSection, playerFragment);
                transaction.commit();

                playerFrame.setVisibility(View.VISIBLE);
                currentSerie.setText(serie);
                currentTitle.setText(title);

            });


            view.findViewById(R.id.fab_delete).setOnClickListener(v -> {


                try {
                    // The list changes only when the path is an existing regular file.
                    if (file.isFile() && file.exists()) {
                        file.delete();

                        if (downloadedFiles != null && !downloadedFiles.isEmpty()) {
                            // Removal is by index, so position must still match the file's place
                            // in downloadedFiles.
                            downloadedFiles.remove(position);
                            downloadsAdapter.setFiles(downloadedFiles);
                            if (!downloadedFiles.isEmpty()) {
                                setEmptyViewVisible(false);
                            } else {
                                setEmptyViewVisible(true);
                            }

                        }
                        downloadsAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Any exception thrown while deleting, including an index out of range, is
                    // only logged, and the list stays as it was.
                    Helper.log("Erro ao deletar o download ad");

                }


            });


        });

        // Runs after the adapter is built, because loadDownloads calls setFiles on it.
        loadDownloads();

        // Runtime permissions apply from Android 6.0 onward; only the ones not yet granted are
        // requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> toRequest = new ArrayList<>();

            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                toRequest.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);

            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                toRequest.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (!toRequest.isEmpty())
                requestPermissions(toRequest.toArray(new String[]{}), 3242);
        }

    }

    @Override
    public void onDestroy() {
        // Because the subscriber runs on the posting thread, exitFullScreen completes here, before
        // the unregister below.
        if (fullScreen) {
            Events.FullScreen event = new Events.FullScreen();
            event.setFullScreen(false);
            GlobalBus.getBus().post(event);
        }
        GlobalBus.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When focus returns while landscape is requested, the full-screen flags are set again
        // after 500 ms.
        if (hasFocus && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            final Handler handler = new Handler();
            handler.postDelayed(() -> getWindow().getDecorView().setSystemUiVisibility(0x00001706), 500);
        }
    }
}
