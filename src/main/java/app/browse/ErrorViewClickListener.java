/*
 * On click, hides the retry button, shows the progress bar and has the player fragment play from
 * the start.
 */
package app.browse;

import android.view.View;

class ErrorViewClickListener implements View.OnClickListener {
    final PlayerFragment owner;

    ErrorViewClickListener(PlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.retryButton.setVisibility(View.GONE);
        owner.progressBar.setVisibility(View.VISIBLE);
        owner.playFromStart();
    }
}
