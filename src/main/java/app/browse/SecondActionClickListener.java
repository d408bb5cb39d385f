/*
 * Click handler that only asks the owning actions fragment to open its downloads.
 */
package app.browse;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {
    final ActionsFragment fragment;

    SecondActionClickListener(ActionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openDownloads();
    }
}
