package app.browse;

import androidx.fragment.app.Fragment;

// Placeholder shell: being written.
public class AppInfoFragment extends Fragment {
    android.widget.ProgressBar progressBar;
    android.view.View scrollView;
    AppInfo appInfo;
    static class AppInfo {
        void setAppName(String v) { }
        void setAppLogo(String v) { }
        void setAppVersion(String v) { }
        void setAppAuthor(String v) { }
        void setAppEmail(String v) { }
        void setAppWebsite(String v) { }
        void setAppContact(String v) { }
        void setAppDescription(String v) { }
    }
    void updateViews() { }
}
