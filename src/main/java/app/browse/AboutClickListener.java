/*
 * Click handler that opens a new AppInfoFragment inside the owning actions fragment through its
 * showPage method, titled with the about string resource.
 */
package app.browse;

import android.view.View;

import com.privelor.auroraplus.R;

class AboutClickListener implements View.OnClickListener {

    final ActionsFragment fragment;

    AboutClickListener(ActionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String title = fragment.getString(R.string.about);
        AppInfoFragment appInfoFragment = new AppInfoFragment();
        this.fragment.showPage(appInfoFragment, title);
    }
}
