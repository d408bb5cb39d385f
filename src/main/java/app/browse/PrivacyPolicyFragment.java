/*
 * Shows the app's privacy policy in a WebView. When online, onCreateView posts a get_app_details
 * request. PrivacyPolicyResponseHandler stores the policy HTML in policyText and calls showPolicy,
 * which wraps it in a styled page and loads it. Offline, only a toast is shown and the WebView
 * stays empty.
 */
package app.browse;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.privelor.auroraplus.R;
import com.privelor.util.API;
import com.privelor.util.Constant;
import com.privelor.util.NetworkUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class PrivacyPolicyFragment extends Fragment {

    /**
     * Policy HTML, set by PrivacyPolicyResponseHandler before it calls showPolicy.
     */
    String policyText;
    WebView webView;
    ProgressBar progressBar;

    private void loadPolicy() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        API api = new API();
        // Unlike the requests in HomeFragment and SearchResultsFragment2, this one carries no
        // session token. The body is the serialised API object plus the method name, Base64
        // encoded into the "data" field.
        JsonObject jsonObj = (JsonObject) gson.toJsonTree(api);
        jsonObj.addProperty("method_name", "get_app_details");
        params.put("data", API.toBase64(jsonObj.toString()));
        client.post(Constant.API_URL, params, new PrivacyPolicyResponseHandler(this));
    }

    void showPolicy(){
        // The answer may come after the user left this page.
        if (!isAdded()) {
            return;
        }
        final String mimeType = "text/html";
        final String encoding = "utf-8";
        String htmlFull = policyText;
        // The isRTL string resource sets the text direction: "true" gives rtl, any other value
        // ltr.
        String isDirRTL = (Boolean.parseBoolean(getResources().getString(R.string.isRTL)) ? "rtl" : "ltr");
        // The policy goes inside a page that loads the bundled custom font from the app's assets
        // and sets black, justified text with a 1.2 line height.
        String html = "<html dir=" + isDirRTL + "><head><style type=\"text/css\">@font-face {" + "font-family: MyFont;src: url(\"file:///android_asset/fonts/custom.ttf\")}body{font-family: MyFont;color: #000000;text-align:justify;line-height:1.2}</style></head><body>" + htmlFull + "</body></html>";
        webView.loadDataWithBaseURL(null, html, mimeType, encoding, null);
    }

    public void showToast(String msg) {
        Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        webView = view.findViewById(R.id.webView);
        progressBar = view.findViewById(R.id.progressBar);
        // A transparent WebView lets the layout's own background show behind the text.
        webView.setBackgroundColor(Color.TRANSPARENT);
        if (!NetworkUtils.isConnected(getActivity())) {
            showToast(getString(R.string.conne_msg1));
        } else {
            loadPolicy();
        }
        return view;
    }
}
