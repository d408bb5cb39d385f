/*
 * Click handler that only asks the owning actions fragment to open its message dialog.
 */
package app.browse;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener {
    final ActionsFragment fragment;

    FirstActionClickListener(ActionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openMessageDialog();
    }
}
