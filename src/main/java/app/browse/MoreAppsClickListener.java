package app.browse;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privelor.auroraplus.R;

class MoreAppsClickListener implements View.OnClickListener {
    final ActionsFragment fragment;

    MoreAppsClickListener(ActionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Opens the string resource as a URI with ACTION_VIEW; with no app to handle it, nothing
        // opens.
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.play_more_apps))));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
