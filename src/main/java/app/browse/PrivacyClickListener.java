/*
 * Click handler that opens a new PrivacyPolicyFragment inside the owning actions fragment through
 * showPage, titled with the privacy policy string resource.
 */
package app.browse;

import android.view.View;

import com.privelor.auroraplus.R;

class PrivacyClickListener implements View.OnClickListener {

    final ActionsFragment fragment;

    PrivacyClickListener(ActionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String title = fragment.getString(R.string.privacy_policy);
        PrivacyPolicyFragment privacy = new PrivacyPolicyFragment();
        fragment.showPage(privacy, title);
    }
}
