/*
 * Shows, for a video link passed in the launching intent, whether each of two casting apps is
 * installed, and wires one button per app that either opens the link in that app or opens its
 * store page. onResume does all the work each time the activity comes to the foreground. It reads
 * the "myVideoToCast" extra and queries the package manager. It then asks DownloadAndCastUitls
 * which entries of APPS_TO_CAST_VIDEO are present and sets the two booleans that showAppStatus and
 * setCastButtonAction read. Any exception along that path is caught and reported with a snackbar.
 */
package com.privelor.auroraplus;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.core.content.ContextCompat;

import com.privelor.util.DownloadAndCastUitls;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class CastVideoActivity
        extends AppCompatActivity {

    /**
     * Set to true only inside onResume and never reset in this class, so once an app is detected
     * it stays marked installed for the life of this activity instance.
     */
    private boolean webvideoInstalled;
    private boolean dcastInstalled;

    /**
     * Updates a label and a button's text from the installed flag, green for installed and the
     * app's gray color otherwise; ContextCompat resolves the color resource against this context.
     */
    private void showAppStatus(boolean isInstalled, Button actionBtn, TextView status) {
        int statusColor;
        if (isInstalled) {
            actionBtn.setText("Transmitir");
            status.setText("Aplicativo Instalado");
            statusColor = android.R.color.holo_green_dark;
        } else {
            actionBtn.setText("Instalar App");
            status.setText("Aplicativo não Instalado/Disponivel");
            statusColor = R.color.gray;
        }
        status.setTextColor(ContextCompat.getColor(this, statusColor));
    }

    /**
     * The flag and URLs are captured when the listener is built, so a later change to the fields
     * does not affect a listener already attached; onResume attaches a fresh one on every resume.
     */
    private void setCastButtonAction(final boolean isInstalled, Button actionBtn,  final String appId, final String storeUrl, final String videoUrl) {
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInstalled) {
                    // A null URL still reaches openLocalApp, while a URL containing this host
                    // string makes the click do nothing even though the app is installed.
                    if(videoUrl == null || !videoUrl.contains("fly.cupefly.club")) {
                        DownloadAndCastUitls.openLocalApp(CastVideoActivity.this, appId, videoUrl);
                    }
                } else {
                    DownloadAndCastUitls.openAppOnPlayStore(CastVideoActivity.this, storeUrl);

                }
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cast_video);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Transmitir/Espelhamento");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The catch below covers the whole method, including the case where there are no extras
        // and b stays null, so failures end as a snackbar rather than a crash.
        try {
            Bundle b = null;
            if(getIntent() != null && getIntent().getExtras() != null){
                b = getIntent().getExtras();
            }

            if(b == null){
                this.finish();
            }

            // Defaults to the empty string, so the later contains and parse calls get a non-null
            // value when the key is absent.
            final String videoUrl = b.getString("myVideoToCast", "");

            if(videoUrl.isEmpty()){
                Snackbar.make(findViewById(R.id.cast_video_activity), "Nenhum aplicativo de transmissão encontrado.", Snackbar.LENGTH_LONG).show();
            }

            // This intent is only used for the queryIntentActivities check below and is never
            // started here.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
            Log.w("MG_TAG", "Packge :" + videoUrl);

            TextView webvideoLbl = (TextView) findViewById(R.id.tvWebcastCheck);
            MaterialButton btnWebvideo = (MaterialButton) findViewById(R.id.btnInstallWebvideo);

            TextView dcaseLbl = (TextView) findViewById(R.id.tvLocalCastCheck);
            MaterialButton btnDcast = (MaterialButton) findViewById(R.id.btnInstallLocalCast);

            PackageManager packageManager = getPackageManager();
            // MATCH_DEFAULT_ONLY limits the result to activities that accept the default category,
            // the ones a plain startActivity could pick; an empty list only shows a snackbar and
            // the method carries on.
            List<ResolveInfo> resInfos = packageManager.queryIntentActivities(intent,
                                                                PackageManager.MATCH_DEFAULT_ONLY);

            if(resInfos.isEmpty()){
                Snackbar.make(findViewById(R.id.cast_video_activity), "Falha ao ler os Apps", Snackbar.LENGTH_LONG).show();
            }
            // An empty result shows the no-cast-app snackbar and leaves both flags as they were,
            // so the buttons fall back to the install action unless an earlier resume set them.
            List<String> appsToCast = DownloadAndCastUitls.hasGrantedAppToOpenVideo(this, DownloadAndCastUitls.APPS_TO_CAST_VIDEO);
            if(!appsToCast.isEmpty()){

                // Show the user information about how to share
                if(videoUrl.contains("wix.com")){
                    // For links containing this domain the dialog walks the user through copying
                    // the URL and pasting it into the cast app by hand.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Tutorial");
                    String msgToShareAdUrl = "Para fazer a transmissão desse filme, siga os seguites passos: \n\n1 - Click em Copiar URL \n\n2 - Abra o seu app de Transmissão/Cast \n\n3 - Cole a Url no navegador do Aplicativo de Transmissão/Cast \n\n";
                    builder.setMessage(msgToShareAdUrl);
                    builder.setNegativeButton("cancelar", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dlg, int sumthin) {
                            dlg.dismiss();
                        }
                    });
                    // BUTTON: Copy to clipboard
                    builder.setPositiveButton("Copiar Url", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dlg, int sumthin) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Video Url", videoUrl);
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(CastVideoActivity.this, "Url copiada com sucesso", Toast.LENGTH_LONG).show();
                            // Waits 1000 ms before handing the dialog to DismissDialogRunnable, so
                            // the toast appears first; the Handler binds to the main looper
                            // because this callback runs on the UI thread.
                            new Handler().postDelayed(new DismissDialogRunnable(this, dlg), 1000);
                        }
                    });
                    builder.show();
                }

                // Each entry is tested as a substring of a fixed store link, so an entry equal to
                // the package id at the end of the second link sets webvideoInstalled; an entry
                // matching neither link sets nothing.
                for (String webApps : appsToCast) {
                    if("https://play.google.com/store/apps/details?id=com.instantbits.cast.dcast".contains(webApps)){
                        this.dcastInstalled = true;
                    }else if("https://play.google.com/store/apps/details?id=com.instantbits.cast.webvideo".contains(webApps)){
                        this.webvideoInstalled = true;
                    }
                }
            } else {
                Snackbar.make(findViewById(R.id.cast_video_activity), "Nenhum aplicativo de transmissão encontrado.", Snackbar.LENGTH_LONG).show();
            }

            this.showAppStatus(webvideoInstalled, btnWebvideo, webvideoLbl);
            this.showAppStatus(dcastInstalled, btnDcast, dcaseLbl);

            // Index 1 of APPS_TO_CAST_VIDEO is paired with the webvideo button and index 0 with
            // the dcast button, so the array order must stay in step with these pairings and with
            // the store links.
            this.setCastButtonAction(webvideoInstalled, btnWebvideo, DownloadAndCastUitls.APPS_TO_CAST_VIDEO[1], "https://play.google.com/store/apps/details?id=com.instantbits.cast.webvideo", videoUrl);
            this.setCastButtonAction(dcastInstalled, btnDcast, DownloadAndCastUitls.APPS_TO_CAST_VIDEO[0], "https://play.google.com/store/apps/details?id=com.instantbits.cast.dcast", videoUrl);

        } catch (Exception ex){
            Snackbar.make(findViewById(R.id.cast_video_activity), "O Link não pode ser espelhando pelo App", Snackbar.LENGTH_LONG).show();

        }
    }
}
