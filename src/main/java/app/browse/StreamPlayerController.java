package app.browse;

// Placeholder shell: being written.
public class StreamPlayerController {
    com.google.android.exoplayer2.SimpleExoPlayer player;
    android.widget.ProgressBar progressBar;
    android.view.View errorLayout;
    boolean fullScreen;
    void playStream() { }
}
