/*
 * Opens the owning player fragment's settings dialog when the attached view is clicked.
 */
package app.browse;

import android.view.View;

class ErrorRefreshClickListener implements View.OnClickListener {
    final PlayerFragment owner;

    ErrorRefreshClickListener(PlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showSettingsDialog();
    }
}
