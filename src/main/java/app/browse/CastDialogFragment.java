/*
 * Sends a free-text message from a dialog to the server. onCreateView binds the input, the
 * progress bar and the send button, and passes this dialog to SearchClickListener2. sendFeedback
 * posts the text together with the current user id, and FeedbackResponseHandler also receives this
 * dialog. showProgress disables the send button while the spinner shows, and hideProgress
 * re-enables it. Calling them as a pair stops a second send from starting while one is in flight.
 */
package app.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.privelor.auroraplus.MyApplication;
import com.privelor.auroraplus.R;
import com.privelor.util.API;
import com.privelor.util.Constant;

/**
 * The message dialog: the text is sent to the server (user_feedback) with the logged user's id,
 * which is "" for nobody.
 */
public class CastDialogFragment extends DialogFragment {

    EditText messageInput;
    private ProgressBar progressBar;
    private View sendButton;

    void sendFeedback(String message) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        JsonObject jsonObj = (JsonObject) new Gson().toJsonTree(new API());
        jsonObj.addProperty("method_name", "user_feedback");
        // The id is read when the message is sent, so it belongs to whoever is logged in when the
        // button is pressed, not when the dialog opened.
        jsonObj.addProperty("user_id", MyApplication.getInstance().getLoggedUserId());
        jsonObj.addProperty("message", message);
        params.put("data", API.toBase64(jsonObj.toString()));
        client.post(Constant.API_URL, params, new FeedbackResponseHandler(this));
    }

    void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        sendButton.setEnabled(false);
    }

    void hideProgress() {
        progressBar.setVisibility(View.GONE);
        sendButton.setEnabled(true);
    }

    void showToast(String text) {
        // requireActivity throws when the dialog is detached, so this must not be called after the
        // dialog has been dismissed.
        Toast.makeText(requireActivity(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_message, container, false);
        messageInput = view.findViewById(R.id.et_message);
        progressBar = view.findViewById(R.id.progressBar);
        sendButton = view.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new SearchClickListener2(this));
        return view;
    }
}
