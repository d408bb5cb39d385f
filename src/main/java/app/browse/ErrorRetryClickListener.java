/*
 * Retries playback from the error view: it hides the error layout, shows the progress bar, then
 * restarts the stream through the controller.
 */
package app.browse;

import android.view.View;

class ErrorRetryClickListener implements View.OnClickListener {
    final StreamPlayerController owner;

    ErrorRetryClickListener(StreamPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.errorLayout.setVisibility(View.GONE);
        owner.progressBar.setVisibility(View.VISIBLE);
        owner.playStream();
    }
}
