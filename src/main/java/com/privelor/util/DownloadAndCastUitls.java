/*
 * Static helpers that hand a video URL to other installed apps for downloading or casting, and
 * build the dialogs that let the user choose a download route. Constant package-name lists decide
 * which resolved activities count: download checks run PackageManager.queryIntentActivities on an
 * ACTION_VIEW intent and compare the results with APPS_TO_DOWNLOAD by substring. openLocalApp
 * targets one named package and, when starting it throws, falls back to a system chooser.
 * selectDownloadMethod ties these together: its ADM button checks for a resolving download app and
 * for ADM_APP, then either opens that app on the URL or shows selectAppToDownloadDialog, which
 * links to the Play Store listing. No state is kept between calls.
 */
package com.privelor.util;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;


import app.media.model.Content;
import app.media.model.Series;

import com.privelor.auroraplus.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class DownloadAndCastUitls {

    /**
     * Compared by substring in openLocalApp and checked for installation in selectDownloadMethod;
     * it is also a prefix of the first APPS_TO_DOWNLOAD entry, so a contains test on that entry
     * matches it too.
     */
    public static final String ADM_APP = "com.dv.adm";
    public static final String VIDEO_URL_PARAM_NAME = "myVideoToCast";
    public static final String VIDEO_TYPE_PARAM_SERVER = "server_url";
    public static final String VIDEO_TYPE_PARAM_EMBEDDED = "embedded_url";
    public static final String VIDEO_TYPE_PARAM_MAGET = "magnet";
    /**
     * selectAppToDownloadDialog shows its icon button only for an argument that contains this
     * exact string.
     */
    public static final String ADVANCED_DOWNLOAD_MANAGER = "https://play.google.com/store/apps/details?id=com.dv.adm";
    public static final String TUBIO_APP = "https://play.google.com/store/apps/details?id=com.aesoftware.tubio";
    public static final String APP_UTORRENT = "https://play.google.com/store/apps/details?id=com.utorrent.client";
    public static final String APP_BITTORRENT_LINK = "https://play.google.com/store/apps/details?id=com.bittorrent.client";
    public static final String SERVER_CAST = "https://play.google.com/store/apps/details?id=com.instantbits.cast.dcast";
    public static final String WEB_VIDEO_APP = "https://play.google.com/store/apps/details?id=com.instantbits.cast.webvideo";
    /**
     * Order matters: the chooser overload of hasAppToDonwloadThisVideo adds intents in this order,
     * so a match on an earlier entry becomes the chooser's main target.
     */
    public static final String[] APPS_TO_DOWNLOAD = {"com.dv.adm.pay", "com.dv.adm", "com.utorrent.client", "com.bittorrent.client"};
    /**
     * Index 0 is appended to download results by hasGrantedAppToOpenVideo when installed, and
     * index 1 selects the browser-component path in openLocalApp.
     */
    public static final String[] APPS_TO_CAST_VIDEO = {"com.instantbits.cast.dcast", "com.instantbits.cast.webvideo",
                                                       "com.aesoftware.tubio"};


    /**
     * Asks the PackageManager for the package with no flags; an unknown package throws
     * NameNotFoundException, which is caught and logged, so the caller gets false instead of an
     * exception.
     */
    public static boolean appIsIntalled(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            if (info != null)
                return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * Returns this app's own PackageInfo, or null when the lookup throws NameNotFoundException.
     */
    private static PackageInfo getAppVersion(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Builds one explicit ACTION_VIEW intent per resolved activity whose package contains an
     * APPS_TO_DOWNLOAD name, each carrying myIntent's data URI, and starts a chooser with the
     * first as its target and the rest as extra entries; with no match nothing is started.
     */
    public static void hasAppToDonwloadThisVideo(Context context, Intent myIntent, boolean includeLocalCast) {
        List<Intent> targetedShareIntents = new ArrayList<>();
        // Flags 0 here, unlike MATCH_DEFAULT_ONLY in the two-argument overload, so activities
        // without the DEFAULT category are listed as well.
        List<ResolveInfo> currentApps = context.getPackageManager().queryIntentActivities(myIntent, 0);
        List<ResolveInfo> matchedApps = new ArrayList<>();

        if (!currentApps.isEmpty()) {

            //checks for matching ones
            for (String grantedApp : APPS_TO_DOWNLOAD) {
                for (ResolveInfo info : currentApps) {
                    String packageName = info.activityInfo.packageName;
                    // This is a substring test, so the second APPS_TO_DOWNLOAD entry also matches
                    // the package named by the first; an activity already matched is not added twice.
                    if (packageName.contains(grantedApp) && !matchedApps.contains(info)) {
                        matchedApps.add(info);
                        Intent intent = new Intent();
                        // Component and package together pin the intent to exactly this activity,
                        // while the copied action and data make it open the same URI.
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
            // Removing the first entry keeps it from showing twice, as target and again in
            // EXTRA_INITIAL_INTENTS; for example, three matches give one target plus an extras
            // array of two, and one match gives an empty array.
            Intent firstApp = targetedShareIntents.remove(0);
            Intent chooserIntent = Intent.createChooser(firstApp, "Choose app to share");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
            context.startActivity(chooserIntent);


        }


    }

    /**
     * True when at least one APPS_TO_DOWNLOAD name occurs in the string form of an activity that
     * resolves myIntent with MATCH_DEFAULT_ONLY; passing false skips the cast-app append in the
     * four-argument overload.
     */
    public static boolean hasAppToDonwloadThisVideo(Context context, Intent myIntent) {


        List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(myIntent,
                PackageManager.MATCH_DEFAULT_ONLY);

        if (queryIntentActivities == null)
            return false;


        return hasGrantedAppToOpenVideo(context, queryIntentActivities, APPS_TO_DOWNLOAD, false).size() > 0;


    }

    /**
     * Collects names from appsToChecks, not activities, that occur in some ResolveInfo.toString(),
     * each at most once and in array order; if an activity's string holds "com.dv.adm.pay", both
     * "com.dv.adm.pay" and "com.dv.adm" are added, giving size 2.
     */
    public static List<String> hasGrantedAppToOpenVideo(Context context, List<ResolveInfo> currentApps, String[] appsToChecks, boolean isDownloadApp) {
        List<String> grantedApps = new ArrayList<>();


        //checks for matching ones
        for (String grantedApp : appsToChecks) {
            for (ResolveInfo info : currentApps) {
                // Runs once per name and activity pair, so 4 names and 3 activities write 12
                // warning lines.
                Log.w("MG_TAG", "Packge :" + info.toString());
                if (info != null && info.toString().contains(grantedApp) && !grantedApps.contains(grantedApp)) {
                    grantedApps.add(grantedApp);
                }
            }

        }

        // Appended whether or not that app resolved the intent, so with isDownloadApp true the
        // list can be non-empty even when nothing matched above.
        if (isDownloadApp && appIsIntalled(context, APPS_TO_CAST_VIDEO[0])) {
            grantedApps.add(APPS_TO_CAST_VIDEO[0]);
        }


        return grantedApps;

    }

    /**
     * Installation-only check: keeps, in input order, the names that appIsIntalled confirms,
     * without looking at which apps resolve any intent; an empty array gives an empty list.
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
     * The package restriction makes only the com.android.vending app handle the link;
     * startActivity throws ActivityNotFoundException if that package cannot handle it, and this
     * method does not catch it.
     */
    public static void openAppOnPlayStore(Context context, String link) {
        Intent playStore = new Intent(Intent.ACTION_VIEW);
        playStore.setData(Uri.parse(link));
        playStore.setPackage("com.android.vending");
        context.startActivity(playStore);
    }

    /**
     * Sends videoUrl to the package appCommand. For APPS_TO_CAST_VIDEO[1] with a URL that holds
     * one of the listed substrings, it targets that app's browser component and shows a
     * copy-the-URL dialog if that start throws. Otherwise it picks a component or category from
     * appCommand, then starts the intent. Any exception in the outer block clears package and
     * component and opens a system chooser.
     */
    public static void openLocalApp(Context context, String appCommand, String videoUrl) {

        Intent localIntent = new Intent();
        try {
            localIntent.setAction(android.content.Intent.ACTION_VIEW);
            // The URL is trimmed here and again when copied to the clipboard, so surrounding
            // spaces never reach the other app; the substring tests below use the untrimmed value.
            localIntent.setData(Uri.parse(videoUrl.trim()));
            // NEW_TASK allows the start from a context that is not an Activity.
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


            // Both tests must pass: the URL test is a plain substring check, so any URL with "fly"
            // anywhere in it qualifies, and appCommand must equal APPS_TO_CAST_VIDEO[1] ignoring
            // case.
            if ((videoUrl.contains("wix.com") || videoUrl.contains("api.ci") || videoUrl.contains("fembed") || videoUrl.contains("fly")) && appCommand.equalsIgnoreCase(APPS_TO_CAST_VIDEO[1])) {
                try{
                    localIntent.setPackage(appCommand);
                    // Setting the component after the package fixes the exact activity class; if
                    // starting it throws, the catch below builds the manual dialog instead of the
                    // outer chooser.
                    localIntent.setComponent(new ComponentName(appCommand, "com.instantbits.cast.BrowserComponent"));
                    context.startActivity(localIntent);
                }catch (Exception e){
                    // This dialog is built and shown inside the outer try, so an exception while
                    // creating or showing it also ends in the chooser fallback.
                    androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(context);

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

                            // The launch runs 1000 ms after the click, on the looper of the thread
                            // handling the click, and dismiss() is called again at that point.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    Log.e("MG_TAG", "Abrindo Splash do WebVideo");
                                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(appCommand);
                                    // An app that is gone, or has no launcher screen, gives none.
                                    if (intent != null) {
                                        // The launcher intent keeps its component but swaps its
                                        // action for VIEW, and no data is attached, so the app
                                        // opens without the URL.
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

                // A contains test, not equals, so any appCommand that holds ADM_APP,
                // "com.dv.adm.pay" for instance, is sent to the fixed class
                // "com.dv.get.AEditorBrow" inside that package.
                if (appCommand.contains(ADM_APP)) {
                    localIntent.setComponent(new ComponentName(appCommand, "com.dv.get.AEditorBrow"));
                } else if (appCommand.contains(APPS_TO_CAST_VIDEO[1])) {
                    // Reached for the second cast app when the URL test above fails; it gets the
                    // LAUNCHER category instead of a component.
                    localIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                }
                // Restricting the intent to one package makes resolution fail instead of picking
                // another app, and that failure is handled by the catch below.
                localIntent.setPackage(appCommand);
                context.startActivity(localIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing both package and component lets the chooser list every app that accepts
            // VIEW for this URI, not only the one that failed.
            localIntent.setPackage(null);
            localIntent.setComponent(null);
            context.startActivity(Intent.createChooser(localIntent, "Escolha seu App"));

        }

    }

    /**
     * Starts the first activity that queryIntentActivities lists for myIntent, as an explicit VIEW
     * intent carrying myIntent's data; the PackageManager decides the order, and an empty result
     * starts nothing.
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

    /**
     * Builds but does not show a dialog from R.layout.download_dialog; callers call show(). The
     * icon stays INVISIBLE, keeping its space, unless some argument contains
     * ADVANCED_DOWNLOAD_MANAGER. If several arguments match, each sets a new listener, so the last
     * match is the one opened.
     */
    public static AlertDialog selectAppToDownloadDialog(Context context, String... urlLink) {

        final View v = LayoutInflater.from(context).inflate(R.layout.download_dialog, null);


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog alert = builder.create();
        alert.setView(v);

        // Set the background to translucent
        if (alert.getWindow() != null) {
            // A transparent window background drops the default dialog frame, so only the inflated
            // layout is drawn.
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        ExtendedFloatingActionButton btnCancel = v.findViewById(R.id.btnInstallCancelAdm);
        ImageView btnIcoAdm = v.findViewById(R.id.ivAdmIco);
        btnIcoAdm.setVisibility(View.INVISIBLE);

        // show the ADM icon only when its store link was passed in
        for (String s : urlLink) {
            if (s.contains(DownloadAndCastUitls.ADVANCED_DOWNLOAD_MANAGER)) {
                btnIcoAdm.setVisibility(View.VISIBLE);
                btnIcoAdm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // s is the matched argument captured in this iteration, so the full string
                        // passed in is opened, not the constant.
                        DownloadAndCastUitls.openAppOnPlayStore(context, s);
                        alert.dismiss();

                    }
                });
            }

        }


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });


        return alert;


    }


    /**
     * Builds but does not show a dialog from R.layout.download_method with three buttons: one
     * hands content and series to AdmobHelper.download, one tries ADM_APP and otherwise offers the
     * install dialog, and one closes. content.getVideoUrl() is read at click time, not when the
     * dialog is built.
     */
    public static AlertDialog selectDownloadMethod(Context context, Content content, Series series) {
        View downloadView = LayoutInflater.from(context).inflate(R.layout.download_method, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog alert = builder.create();
        alert.setView(downloadView);

        // Set the background to translucent
        if (alert.getWindow() != null) {
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        ExtendedFloatingActionButton btnDown = downloadView.findViewById(R.id.btnDownAndroid);
        ExtendedFloatingActionButton btnAdm = downloadView.findViewById(R.id.btnDownAdm);
        ExtendedFloatingActionButton btnCloseOp = downloadView.findViewById(R.id.btnCloseOp);

        // This button leaves the dialog open; only the ADM and close buttons dismiss it.
        btnDown.setOnClickListener(view -> AdmobHelper.download(context, content, series));

        btnAdm.setOnClickListener(v -> {
            // Passes when an APPS_TO_DOWNLOAD app resolves the video URI and ADM_APP, the app
            // opened, is installed. If opening fails, openLocalApp falls back to the chooser.
            if (DownloadAndCastUitls.hasAppToDonwloadThisVideo(context, new Intent(Intent.ACTION_VIEW, Uri.parse(content.getVideoUrl())))
                    && DownloadAndCastUitls.appIsIntalled(context, ADM_APP)) {
                DownloadAndCastUitls.openLocalApp(context, ADM_APP, content.getVideoUrl());
            } else {
                // The only argument is ADVANCED_DOWNLOAD_MANAGER itself, so the install dialog's
                // icon is always visible.
                DownloadAndCastUitls.selectAppToDownloadDialog(context, DownloadAndCastUitls.ADVANCED_DOWNLOAD_MANAGER).show();

            }
            // Runs after either branch, closing this dialog while the app, chooser or install
            // dialog started above stays open.
            alert.dismiss();

        });


        btnCloseOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        return alert;

    }
}
