/*
 * Send button handler for CastDialogFragment's message input. Empty text is ignored, an offline
 * device gets a connection toast, and otherwise the text goes to sendFeedback.
 */
package app.browse;

import android.view.View;

import com.privelor.auroraplus.R;
import com.privelor.util.NetworkUtils;

class SearchClickListener2 implements View.OnClickListener {
    final CastDialogFragment fragment;

    SearchClickListener2(CastDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String message = fragment.messageInput.getText().toString();
        // isEmpty does not trim, so whitespace-only text counts as a message and is sent.
        if (!message.isEmpty()) {
            if (NetworkUtils.isConnected(fragment.requireActivity())) {
                fragment.sendFeedback(message);
            } else {
                fragment.showToast(fragment.getString(R.string.conne_msg1));
            }
        }
    }
}
