/*
 * Opens SearchActivity from HomeFragment when the view this listener is attached to is clicked.
 * The intent carries no extras.
 */
package app.browse;

import android.content.Intent;
import android.view.View;

import com.privelor.auroraplus.SearchActivity;

class SearchClickListener implements android.view.View.OnClickListener {

    final HomeFragment fragment;

    SearchClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), SearchActivity.class);
        fragment.startActivity(intent);
    }
}
