package app.browse;

import android.view.View;

import com.google.android.material.bottomsheet.f_2;

class DismissClickListener implements View.OnClickListener {
    final f_2 dialog;

    /**
     * Owner is not kept; the listener only dismisses the dialog.
     */
    DismissClickListener(PlayerFragment owner, f_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
