/*
 * Static helpers for app downloads, plus small text, permission and UI utilities. downloadMp4Movie
 * enqueues a Wi-Fi-only DownloadManager request and starts checkDownloadProgress. That method's
 * thread polls the download's status and posts messages to a Handler on the caller's thread, and
 * at the end the Handler broadcasts "down.ok" with the id and a success flag. The receiver built
 * by downloadFinishBroadcast acts on that broadcast only for ids listed in downloadIDs: it deletes
 * the file on failure and shows a dialog and a toast either way. The static dialogs list links the
 * two ends, since the receiver adds dialogs and the next downloadMp4Movie dismisses them.
 */
package com.privelor.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Helper {

    /**
     * Dialogs shown by the download-finished receiver; downloadMp4Movie dismisses and clears all
     * of them when a new download starts, so results of earlier downloads don't pile up.
     */
    private static final ArrayList<AlertDialog> dialogs = new ArrayList<>();
    /**
     * Set true by the polling thread on success. Set false on failure, on any query error and
     * right after a new download is enqueued. The receiver only logs it.
     */
    public static boolean downloadingEnd = false;
    /**
     * Download ids mapped to the string appended after "/AuraPlus" to build the file path; the
     * receiver ignores any finished id not present here and removes each id once it has handled
     * it.
     */
    public static final Map<Long, String> downloadIDs = new HashMap<>();

    /**
     * Polls one download on a background thread and reports back through a Handler; the
     * no-argument Handler binds to the calling thread's Looper, so this must be called from a
     * thread that has one, such as the main thread.
     */
    public static void checkDownloadProgress(Context context,final long downloadId, DownloadManager downloadManager) {
        @SuppressLint("HandlerLeak") Handler handler = new Handler() {
            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(Message msg) {
                // 5020 messages carry progress: arg1 is bytes so far and arg2 is total bytes, as
                // read from the download's row.
                if (msg.what == 5020) {

                    int currentProgress = msg.arg1;
                    int totoalProgress = msg.arg2;

                    String from = String.format("%.2f MB", currentProgress / 1024 / 1024.0);

                    String to = String.format("%.2f MB", totoalProgress / 1024 / 1024.0);
                    String sequence = from + " / " + to;
                } else if (msg.what == -50) {
                    // The broadcast goes out through context cast to Activity; any exception here,
                    // including a failed cast, is dropped and no end broadcast is sent.
                    try {
                        Intent bc = new Intent("down.ok");
                        bc.putExtra("down.id", downloadId);
                        // This download's own result, carried by its end message.
                        bc.putExtra("down.status", msg.arg1 == 1);
                        ((Activity) context).sendBroadcast(bc);
                    } catch (Exception e) {

                    }

                }
                super.handleMessage(msg);
            }
        };


        new Thread(() -> {
            boolean downloading = true;
            boolean succeeded = false;
            DownloadManager.Query query = new DownloadManager.Query();
            // The loop runs until the status is successful or failed, or a query throws; pending,
            // running and paused statuses keep it polling.
            while (downloading) {
                try {
                    query.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(query);
                    // If the id has no row, moveToFirst fails and the getInt below throws, which
                    // the catch turns into a failed end.
                    cursor.moveToFirst();
                    int bytesDownloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int bytesTotal = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        downloadingEnd = true;
                        succeeded = true;
                        downloading = false;
                    }
                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                        downloadingEnd = false;
                        downloading = false;
                    }
                    // A progress message is sent on every pass, including the last one that ends
                    // the loop.
                    final Message msg = handler.obtainMessage();
                    msg.what = 5020;
                    msg.arg1 = bytesDownloaded;
                    msg.arg2 = bytesTotal;
                    handler.sendMessage(msg);
                    cursor.close();
                } catch (Exception e) {
                    downloadingEnd = false;
                    downloading = false;
                }
            }

            // Sent once after the loop, so the receiver gets one end broadcast per polled
            // download.
            final Message msg = handler.obtainMessage();
            msg.what = -50;
            msg.arg1 = succeeded ? 1 : 0;
            handler.sendMessage(msg);

        }).start();


    }

    /**
     * Builds a receiver for the "down.ok" broadcast that checkDownloadProgress sends. ctx, not the
     * receive context, is used for dialogs, toasts and opening the downloads screen, so it has to
     * be able to show dialogs.
     */
    public static BroadcastReceiver downloadFinishBroadcast(Context ctx){

        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing id gives -1 and a missing status gives false, so a malformed intent
                // counts as a failure and is ignored unless -1 is a key in downloadIDs.
                long id = intent.getLongExtra("down.id", -1);
                boolean status = intent.getBooleanExtra("down.status", false);
                AlertDialog alert;
                if (downloadIDs.containsKey(id)) {
                    if (!status) {

                        // On failure the file is deleted if it exists; an exception here is only
                        // logged and the dialog is still shown.
                        try {

                            String filePath = (context.getExternalFilesDir("/") )+"/AuraPlus"+downloadIDs.get(id);
                            File file = new File(filePath);

                            if (file.exists()) file.delete();
                        } catch (Exception e) {
                            log("Erro ao deletar o download");
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                        builder.setTitle("Download");
                        builder.setMessage("Download Cancelado - " + downloadIDs.get(id));
                        builder.setPositiveButton("ok", (dialog, which) -> {
                            dialog.dismiss();
                        });
                        alert = builder.show();
                        toast(ctx,"Download Cancelado - " + downloadIDs.get(id));
                        log((status)+" status false "+downloadingEnd);
                    } else {
                        String filePath = (context.getExternalFilesDir("/") )+"/AuraPlus"+downloadIDs.get(id);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                        builder.setTitle("Download");
                        builder.setMessage("Download Completo - " + downloadIDs.get(id) + "\n\nSeu Arquivo foi baixando na pasta: " + filePath);
                        builder.setPositiveButton("Ok", (dialog, which) -> {
                            dialog.dismiss();
                        });

                        // The negative button opens the system downloads list through
                        // ACTION_VIEW_DOWNLOADS.
                        builder.setNegativeButton("abrir dowloads", (dialogInterface, i) ->{
                            Intent downloadsIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                            ctx.startActivity(downloadsIntent);
                        });


                        alert = builder.show();
                        toast(ctx,"Download Completo - " + downloadIDs.get(id) + "\n\nSeu Arquivo foi baixando na pasta: " + filePath);
                        log((status)+"  staus true "+downloadingEnd);
                    }

                    // The dialog is kept so the next downloadMp4Movie call can dismiss it;
                    // removing the id makes a repeated broadcast for it a no-op.
                    dialogs.add(alert);
                    downloadIDs.remove(id);
                }

            }
        };


    }

    /**
     * Puts the four series values into intent under fixed extra keys and returns the same intent,
     * so the call can be chained.
     */
    public static Intent getSerieIntent(Intent intent, String id, String series_thumb_image,
                                        String series_cover_image, String series_name) {

        intent.putExtra("Id", id);
        intent.putExtra("serie_thumb_image", series_thumb_image);
        intent.putExtra("serie_cover_image", series_cover_image);
        intent.putExtra("serie_name", series_name);
        return intent;
    }

    public static void preference(Context context)
    {
        context.getSharedPreferences("AURA_PREF",context.MODE_PRIVATE);
    }

    /**
     * True when the package manager names an installer for this app; a null or empty installer
     * name, or any exception, gives false.
     */
    public static boolean isStoreVersionPackage(Context context) {
        boolean result = false;
        try {
            String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            log("Packge installer: "+installerPackageName);
            result = !TextUtils.isEmpty(installerPackageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * On API 23 and above, asks for read and write external storage in one request, listing only
     * those not yet granted, with request code 3242 for the activity's permission callback. When
     * both are granted, or below API 23, nothing happens.
     */
    public static void requestPermissions(Activity activity)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();

            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (!permissions.isEmpty()) {
                activity.requestPermissions(permissions.toArray(new String[0]), 3242);
            }
        }
    }


    /**
     * Returns the entries directly inside AuraPlus/series/ under the app's external files
     * directory, without descending into subfolders; a missing or empty folder yields an empty
     * list.
     */
    public static List<File> myMoviewsDownloaded(Context context){
        String p = (context.getExternalFilesDir("/") )+"/AuraPlus/series/";
        log("Path: "+p);
        File downloadFolder;
        downloadFolder = new File(p);
        File[] f = downloadFolder.listFiles();
        log("FILES STRING: "+downloadFolder.list());
        List<File> files = new ArrayList<>();
        if(f != null && f.length > 0)
            for(int i=0;i<f.length;i++)
            {
                files.add(f[i]);
            }
        return files;
    }
    public static void log(String msg)
    {
        Log.d("MGS_TAG",msg);
    }
    /**
     * NFD splits accented letters into a base letter and a combining mark, and deleting every
     * non-ASCII character then drops the marks. For example, "  Ação   2  " becomes "Acao 2" after
     * the trim and the collapsing of space runs. Characters with no ASCII base are removed
     * entirely.
     */
    public static String removeAccent(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").trim().replaceAll("\\s+", " ");
    }

    /**
     * Enqueues a download saved at path under the AuraPlus external files directory, starts
     * checkDownloadProgress for it and returns its id, which the finish receiver only acts on once
     * it is in downloadIDs. Returns 0 and shows a toast when the enqueued id is not positive.
     */
    public static long downloadMp4Movie(Context context, String title, String path, String url_path, String serieName) {
        // Closes every dialog left from earlier finished downloads before the new one starts.
        if (!dialogs.isEmpty()) {
            for (AlertDialog d : dialogs) {
                d.dismiss();
            }
            dialogs.clear();
        }
        log("TITULO : "+title+"Serie :"+serieName+"PATH: "+path);
        // "?token=d" is appended to every URL. The request allows Wi-Fi only, never metered or
        // roaming networks, and keeps a notification visible during and after the download.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url_path+"?token=d"))
                .setTitle(serieName + "-" + title)
                .setDescription("Aura Plus - " + serieName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, "AuraPlus", path )
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI)
                .setAllowedOverMetered(false)
                .setAllowedOverRoaming(false);

        request.allowScanningByMediaScanner();

        // setRequiresCharging exists from API 24, so it is only called there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            request.setRequiresCharging(false);
        }
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = dm.enqueue(request);
        if (downloadId > 0) {
            checkDownloadProgress(context,downloadId, dm);
            downloadingEnd = false;
            return downloadId;
        }else
        {
            toast(context,"Falha ao iniciar o download");
        }
        return 0;
    }
    public static void toast(Context ctx,String txt)
    {
        Toast.makeText(ctx, txt, Toast.LENGTH_LONG).show();
    }

    /**
     * Turns text into a slug: accents are stripped, spaces become hyphens, everything but letters,
     * digits, underscore and hyphen is dropped, then each non-overlapping "--" is removed. E.g.
     * "Ação - Parte 2" → "Acao---Parte-2" → "Acao-Parte-2". If anything throws, such as for null
     * text, the input is returned unchanged.
     */
    public static String getCleanName(String text) {
        try {
            text=removeAccent(text.trim()).replace(" ", "-")
                    .replaceAll("[^a-zA-Z0-9_-]", "")
                    .replace("--", "")
                    .replace("(", "")
                    .replace(")", "").trim();
        }
        catch (Exception e)
        {

        }
        return text;
    }

    /**
     * Maps category numbers 1 to 7 to Portuguese labels; any other number gives an empty string.
     */
    public static String getCategoryName(int videoCategory){
        String categoryVideo = "";
        switch (videoCategory){
            case 1:
                categoryVideo = "Lançamentos";
                break;
            case 2:
                categoryVideo = "Ação";
                break;
            case 3:
                categoryVideo = "Animação";
                break;
            case 4:
                categoryVideo = "Ficção Científica";
                break;
            case 5:
                categoryVideo = "Romance";
                break;
            case 6:
                categoryVideo = "Terror";
                break;
            case 7:
                categoryVideo = "Recentes";
                break;
        }
        return categoryVideo;
    }
}
