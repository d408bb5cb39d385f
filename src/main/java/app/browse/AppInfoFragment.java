/*
 * Fetches the app's details from the server and shows them on the about page. onCreateView binds
 * the views and posts the request, but only when a network is available; otherwise it shows a
 * toast and the views keep their layout content. AppInfoResponseHandler receives this fragment,
 * and the package-visible appInfo, progressBar and scrollView fields are open to it. updateViews
 * copies whatever appInfo holds at the moment it runs.
 */
package app.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.privelor.auroraplus.R;
import com.privelor.util.API;
import com.privelor.util.Constant;
import com.privelor.util.NetworkUtils;

/**
 * The about page: the app's details as the server gives them (get_app_details).
 */
public class AppInfoFragment extends Fragment {

    ProgressBar progressBar;
    View scrollView;
    /**
     * Created with the fragment, so updateViews never meets a null holder, though the holder's
     * fields stay null until their setters run.
     */
    AppInfo appInfo = new AppInfo();
    private ImageView logoImage;
    private TextView nameText, versionText, authorText, emailText, websiteText, contactText, descriptionText;

    /**
     * What AppInfoResponseHandler copies from the server's answer.
     */
    static class AppInfo {
        /**
         * All fields start null. updateViews shows exactly what the setters stored, with no
         * trimming or defaults.
         */
        private String appName, appLogo, appVersion, appAuthor, appEmail, appWebsite, appContact, appDescription;

        void setAppName(String v) { appName = v; }
        void setAppLogo(String v) { appLogo = v; }
        void setAppVersion(String v) { appVersion = v; }
        void setAppAuthor(String v) { appAuthor = v; }
        void setAppEmail(String v) { appEmail = v; }
        void setAppWebsite(String v) { appWebsite = v; }
        void setAppContact(String v) { appContact = v; }
        void setAppDescription(String v) { appDescription = v; }
    }

    private void loadAppInfo() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The API object is serialized to a JSON tree so that its fields form the base of the
        // request. method_name then selects the server call.
        JsonObject jsonObj = (JsonObject) new Gson().toJsonTree(new API());
        jsonObj.addProperty("method_name", "get_app_details");
        // The whole JSON text goes, encoded by API.toBase64, into the single "data" form field.
        params.put("data", API.toBase64(jsonObj.toString()));
        // The post returns at once. The answer reaches this fragment only through
        // AppInfoResponseHandler, possibly after the view is gone.
        client.post(Constant.API_URL, params, new AppInfoResponseHandler(this));
    }

    void updateViews() {
        // The answer may come after the user left this page.
        if (!isAdded()) {
            return;
        }
        nameText.setText(appInfo.appName);
        versionText.setText(getString(R.string.info_version, appInfo.appVersion));
        authorText.setText(getString(R.string.info_author, appInfo.appAuthor));
        emailText.setText(getString(R.string.info_email, appInfo.appEmail));
        websiteText.setText(getString(R.string.info_website, appInfo.appWebsite));
        contactText.setText(getString(R.string.info_contact, appInfo.appContact));
        descriptionText.setText(appInfo.appDescription);
        // Glide.with(this) ties the image load to this fragment's lifecycle, and the launcher icon
        // is shown while the logo loads.
        Glide.with(this).load(appInfo.appLogo).placeholder(R.mipmap.ic_launcher).into(logoImage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_info, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        scrollView = view.findViewById(R.id.scrollView);
        logoImage = view.findViewById(R.id.iv_app_logo);
        nameText = view.findViewById(R.id.tv_app_name);
        versionText = view.findViewById(R.id.tv_app_version);
        authorText = view.findViewById(R.id.tv_app_author);
        emailText = view.findViewById(R.id.tv_app_email);
        websiteText = view.findViewById(R.id.tv_app_website);
        contactText = view.findViewById(R.id.tv_app_contact);
        descriptionText = view.findViewById(R.id.tv_app_description);
        // When there is no connection, no request is made, and nothing here changes progressBar or
        // scrollView.
        if (NetworkUtils.isConnected(getActivity())) {
            loadAppInfo();
        } else {
            Toast.makeText(getActivity(), getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
        }
        return view;
    }
}
