/*
 * Closes the given bottom sheet dialog when the view it is attached to is clicked.
 */
package app.browse;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

class DismissClickListener implements View.OnClickListener {
    final BottomSheetDialog dialog;

    DismissClickListener(PlayerFragment owner, BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
