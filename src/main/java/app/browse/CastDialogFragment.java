package app.browse;

import androidx.fragment.app.DialogFragment;

// Placeholder shell: being written.
public class CastDialogFragment extends DialogFragment {
    android.widget.EditText searchInput;
    void search(String message) { }
    void showProgress() { }
    void hideProgress() { }
    void showToast(String text) { }
}
