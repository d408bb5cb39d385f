package app.browse;

import androidx.fragment.app.Fragment;

// Placeholder shell: being written.
public class ActionsFragment extends Fragment {
    void showPage(Fragment fragment, String title) { }
    void openFirstAction() { }
    void openSecondAction() { }
}
