/*
 * Builds the drawer's "more" screen and gives each button a listener object that holds this
 * fragment. The helpers below are package-private, so listener classes in this package can reach
 * them through that fragment. showPage hands a page to the host MainActivity. openMessageDialog
 * shows the message dialog as a child of this fragment. openDownloads leaves the choice of screen
 * to AdmobHelper.
 */
package app.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.privelor.auroraplus.FragmentMyDownloads;
import com.privelor.auroraplus.MainActivity;
import com.privelor.auroraplus.R;
import com.privelor.util.AdmobHelper;

/**
 * The drawer's "more" screen: about, privacy policy, more apps, a message to the team and the
 * downloads.
 */
public class ActionsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_actions, container, false);
        view.findViewById(R.id.btn_about).setOnClickListener(new AboutClickListener(this));
        view.findViewById(R.id.btn_privacy).setOnClickListener(new PrivacyClickListener(this));
        view.findViewById(R.id.btn_more_apps).setOnClickListener(new MoreAppsClickListener(this));
        view.findViewById(R.id.btn_message).setOnClickListener(new FirstActionClickListener(this));
        view.findViewById(R.id.btn_downloads).setOnClickListener(new SecondActionClickListener(this));
        return view;
    }

    /**
     * Shows the page in MainActivity's container, keeping the current drawer entry.
     */
    void showPage(Fragment fragment, String title) {
        // requireActivity throws IllegalStateException when the fragment is not attached. The cast
        // assumes the host is MainActivity, and any other host gives a ClassCastException.
        MainActivity activity = (MainActivity) requireActivity();
        activity.showFragment(fragment, title, activity.getSelectedMenu(), activity.getSelectedMenu());
    }

    void openMessageDialog() {
        // The child fragment manager ties the dialog to this fragment's lifecycle, and "message"
        // is the tag it is added under.
        new CastDialogFragment().show(getChildFragmentManager(), "message");
    }

    /**
     * The downloads screen opens after the interstitial, or at once when none is loaded.
     */
    void openDownloads() {
        AdmobHelper.showAd(requireActivity(), FragmentMyDownloads.class);
    }
}
