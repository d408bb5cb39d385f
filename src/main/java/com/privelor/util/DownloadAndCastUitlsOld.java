/*
 * Static helpers that pass a video URL to other installed apps for downloading or casting, driven
 * by the package-name lists APPS_TO_DOWNLOAD and APPS_TO_CAST_VIDEO. Download checks resolve an
 * ACTION_VIEW intent through the PackageManager, compare the results with those names by
 * substring, and then either report a match or start a chooser over the matched activities.
 * openLocalApp sends the URL to one package and falls back to a system chooser when that start
 * throws. A special case targets the second cast app's browser component and offers a copy-the-URL
 * dialog when that fails. The class holds no mutable state.
 */
package com.privelor.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class DownloadAndCastUitlsOld {

    public static final String VIDEO_URL_PARAM_NAME = "myVideoToCast";
    public static final String VIDEO_TYPE_PARAM_SERVER = "server_url";
    public static final String VIDEO_TYPE_PARAM_EMBEDDED = "embedded_url";
    public static final String VIDEO_TYPE_PARAM_MAGET = "magnet";
    public static final String ADVANCED_DOWNLOAD_MANAGER = "https://play.google.com/store/apps/details?id=com.dv.adm";
    public static final String APP_UTORRENT = "https://play.google.com/store/apps/details?id=com.utorrent.client";
    public static final String APP_BITTORRENT_LINK = "https://play.google.com/store/apps/details?id=com.bittorrent.client";
    public static final String LOCAL_CAST = "https://play.google.com/store/apps/details?id=de.stefanpledl.localcast";
    public static final String SERVER_CAST = "https://play.google.com/store/apps/details?id=com.instantbits.cast.dcast";
    public static final String WEB_VIDEO_APP = "https://play.google.com/store/apps/details?id=com.instantbits.cast.webvideo";
    /**
     * Order matters for the chooser overload below, where the first matched entry becomes the
     * chooser's target; "com.dv.adm" also matches any package that starts with it.
     */
    public static final String[] APPS_TO_DOWNLOAD = {"com.dv.adm.pay", "com.dv.adm", "com.utorrent.client", "com.bittorrent.client"};
    /**
     * Index 0 is appended to download results by hasGrantedAppToOpenVideo when installed; index 1
     * triggers the browser-component case in openLocalApp.
     */
    public static final String[] APPS_TO_CAST_VIDEO = {"com.instantbits.cast.dcast", "com.instantbits.cast.webvideo", "de.stefanpledl.localcast"};


    /**
     * Uses getApplicationInfo and also requires the returned package name to equal the argument
     * ignoring case; any exception, not only NameNotFoundException, gives false.
     */
    public static boolean appIsIntalled(Context context, String packageName) {
        boolean installed = false;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (info != null && info.packageName.equalsIgnoreCase(packageName)) {
                installed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return installed;
    }


    /**
     * For each APPS_TO_DOWNLOAD name in order, adds an explicit VIEW intent carrying myIntent's
     * data for every resolved activity whose package contains that name, skipping activities
     * already added; nothing starts when no activity matches.
     */
    public static void hasAppToDonwloadThisVideo(Context context, Intent myIntent, boolean includeLocalCast) {
        List<Intent> targetedShareIntents = new ArrayList<>();
        List<ResolveInfo> currentApps = context.getPackageManager().queryIntentActivities(myIntent, 0);
        List<ResolveInfo> matchedApps = new ArrayList<>();

        if (!currentApps.isEmpty()) {

            //checks for matching ones
            for (String grantedApp : APPS_TO_DOWNLOAD) {
                for (ResolveInfo info : currentApps) {
                    String packageName = info.activityInfo.packageName;
                    // This is a substring test, so the second entry also matches the package named
                    // by the first; an activity already matched is not added twice.
                    if (packageName.contains(grantedApp) && !matchedApps.contains(info)) {
                        matchedApps.add(info);
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(myIntent.getData());
                        intent.setPackage(packageName);
                        targetedShareIntents.add(intent);
                    }
                }
            }

        }

        if (!targetedShareIntents.isEmpty()) {
            // The first match becomes the chooser's target and is removed so it is not repeated
            // among EXTRA_INITIAL_INTENTS; for example, three matches give one target plus two
            // extras.
            Intent firstApp = targetedShareIntents.remove(0);
            Intent chooserIntent = Intent.createChooser(firstApp, "Choose app to share");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
            context.startActivity(chooserIntent);


        }


    }

    /**
     * True when any APPS_TO_DOWNLOAD name occurs in the string form of some activity resolving
     * myIntent with MATCH_DEFAULT_ONLY; passing false turns off the cast-app append.
     */
    public static boolean hasAppToDonwloadThisVideo(Context context, Intent myIntent) {


        List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(myIntent,
                PackageManager.MATCH_DEFAULT_ONLY);

        if (queryIntentActivities == null)
            return false;


        return hasGrantedAppToOpenVideo(context, queryIntentActivities, APPS_TO_DOWNLOAD, false).size() > 0;


    }

    /**
     * Returns names from appsToChecks, each at most once and in array order, that appear in some
     * ResolveInfo.toString(). With isDownloadApp true, APPS_TO_CAST_VIDEO[0] is appended if
     * installed, whether or not it resolved the intent.
     */
    public static List<String> hasGrantedAppToOpenVideo(Context context, List<ResolveInfo> currentApps, String[] appsToChecks, boolean isDownloadApp) {
        List<String> grantedApps = new ArrayList<>();


        //checks for matching ones
        for (String grantedApp : appsToChecks) {
            for (ResolveInfo info : currentApps) {
                Log.w("MG_TAG","Packge :" +  info.toString());
                if (info != null && info.toString().contains(grantedApp) && !grantedApps.contains(grantedApp)) {
                    grantedApps.add(grantedApp);
                }
            }

        }

        if(isDownloadApp && appIsIntalled(context, APPS_TO_CAST_VIDEO[0])){
            grantedApps.add(APPS_TO_CAST_VIDEO[0]);
        }


        return grantedApps;

    }

    /**
     * Keeps, in order, the names that appIsIntalled confirms, without checking which apps resolve
     * any intent.
     */
    public static List<String> hasGrantedAppToOpenVideo(Context context, String[] appsToChecks) {
        List<String> grantedApps = new ArrayList<>();

        for (String grantedApp : appsToChecks) {
            if (appIsIntalled(context, grantedApp)) {
                grantedApps.add(grantedApp);
            }
        }

        return grantedApps;

    }

    /**
     * Only the com.android.vending package may handle this VIEW intent; if it cannot,
     * startActivity throws and the exception reaches the caller.
     */
    public static void openAppOnPlayStore(Context context, String link) {
        Intent playStore = new Intent(Intent.ACTION_VIEW);
        playStore.setData(Uri.parse(link));
        playStore.setPackage("com.android.vending");
        context.startActivity(playStore);
    }

    /**
     * Sends videoUrl to appCommand through a NEW_TASK ACTION_VIEW intent with the trimmed URL as
     * data. If appCommand equals APPS_TO_CAST_VIDEO[1] ignoring case and the URL holds a listed
     * substring, it targets that app's browser component and shows a copy-the-URL dialog when that
     * start throws. Otherwise only the package is set.
     */
    public static void openLocalApp(Context context, String appCommand, String videoUrl) {

        Intent localIntent = new Intent();
        try {
            localIntent.setAction(android.content.Intent.ACTION_VIEW);
            localIntent.setData(Uri.parse(videoUrl.trim()));
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


            // Plain substring tests on the untrimmed URL; the URL test and the package test must
            // both pass.
            if ((videoUrl.contains("http://203.0.113.10/") || videoUrl.contains("wix.com") || videoUrl.contains("api.ci") || videoUrl.contains("fembed")|| videoUrl.contains("fly")) && appCommand.equalsIgnoreCase(APPS_TO_CAST_VIDEO[1])) {
                try{
                    localIntent.setPackage(appCommand);
                    localIntent.setComponent(new ComponentName(appCommand, "com.instantbits.cast.BrowserComponent"));
                    context.startActivity(localIntent);
                }catch (Exception e){
                    // The dialog is built and shown inside the outer try, so a failure here also
                    // ends in the chooser.
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);

                    alert.setTitle("Atenção");
                    alert.setMessage("Nessa primeira vez, para fazer a transmissão desse filme, copie o link clicando no botão abaixo, assim que o aplicativo abrir, cole na navegador do aplicativo de Transmissão/Cast. \n");
                    alert.setNegativeButton("cancelar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });

                    alert.setPositiveButton("Copiar url e Abrir App", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            //Copia o link do filme e abre o webvideo para fazer a transmissão manualmente
                            ClipboardManager clipboard =
                                    (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setPrimaryClip(ClipData.newPlainText("Video Url", videoUrl.trim()));
                            Toast.makeText(context, "Url copiada com sucesso.", Toast.LENGTH_LONG).show();

                            // The launch waits 1000 ms on the looper of the thread that handled
                            // the click, and the dialog is dismissed again at that point.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    Log.e("MG_TAG", "Abrindo Splash do WebVideo");
                                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(appCommand);
                                    // An app that is gone, or has no launcher screen, gives none.
                                    if (intent != null) {
                                        // Keeps the launcher intent's component but replaces its
                                        // action with VIEW; no data URI is attached.
                                        intent.setAction(Intent.ACTION_VIEW);
                                        context.startActivity(intent);
                                    }

                                }
                            }, 1000L);


                        }
                    });

                    alert.create().show();
                }



            } else {
                // With only the package set, any activity in appCommand that accepts VIEW for this
                // URI can be chosen; if none does, startActivity throws and the catch below runs.
                localIntent.setPackage(appCommand);
                context.startActivity(localIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the package lets apps outside appCommand that accept VIEW for the URI
            // appear in the chooser.
            localIntent.setPackage(null);
            context.startActivity(Intent.createChooser(localIntent, "Escolha seu App"));

        }

    }

    /**
     * Launches only the first activity that queryIntentActivities lists for myIntent, as an
     * explicit VIEW intent with myIntent's data; an empty result starts nothing.
     */
    public static void openWithFirstApp(Context context, Intent myIntent) {

        List<Intent> targetedShareIntents = new ArrayList<>();
        List<ResolveInfo> currentApps = context.getPackageManager().queryIntentActivities(myIntent, 0);

        if (!currentApps.isEmpty()) {

            // only the first matching app is used
            for (ResolveInfo info : currentApps) {
                String packageName = info.activityInfo.packageName;


                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(myIntent.getData());
                intent.setPackage(packageName);
                targetedShareIntents.add(intent);
                break;

            }

        }
        if (!targetedShareIntents.isEmpty()) {
            context.startActivity(targetedShareIntents.get(0));
        }

    }


    public boolean isApp() {
        return false;
    }
}
