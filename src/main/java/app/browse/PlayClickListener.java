/*
 * Play button handler for EmbeddedImageFragment. With a non-empty stream URL it starts
 * EmbeddedPlayerActivity, passing the URL as the streamUrl extra; otherwise it shows a
 * stream-not-found toast.
 */
package app.browse;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.privelor.auroraplus.EmbeddedPlayerActivity;
import com.privelor.auroraplus.R;

class PlayClickListener implements View.OnClickListener {
    final EmbeddedImageFragment fragment;

    PlayClickListener(EmbeddedImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // isEmpty needs a non-null URL, so the fragment must have been built with arguments.
        if (!fragment.streamUrl.isEmpty()) {
            Intent intent = new Intent(fragment.getActivity(), EmbeddedPlayerActivity.class);
            intent.putExtra("streamUrl", fragment.streamUrl);
            fragment.startActivity(intent);
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.stream_not_found), Toast.LENGTH_SHORT).show();
        }
    }
}
