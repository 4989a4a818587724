/*
 * Keeps the Vitamio native library available. checkVitamio reads the persisted "vitamio" RunTime
 * state and then asks the user, starts a download, or starts an install; the download and install
 * each run on a new thread. Those threads report progress only by posting message codes to a
 * Handler. handleMessage then updates the downloading and installing flags, records timings, logs
 * analytics and shows toasts; after an install it also stores state 3 and, on success, broadcasts.
 * The single instance holds the application context and registers a connectivity receiver when
 * created. The two flags stop a second download or install from starting while one is pending.
 */
package com.lanreza.vmplayer.api.player.video.kernel.vitamio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.lanreza.vmplayer.PlayerApplication;
import com.lanreza.vmplayer.api.util.DeviceUtil;
import com.lanreza.vmplayer.util.Analytics;
import com.lanreza.vmplayer.util.NetworkUtils;
import com.lanreza.vmplayer.util.RunTime;
import com.seldavo.R;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.ContextUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class VitamioManager {
    /**
     * Codes posted by downloadLibrary and installLibrary: each posts its START code first and then
     * exactly one of SUCCESS or FAIL.
     */
    final private int MSG_DOWNLOAD_START = 1;
    final private int MSG_DOWNLOAD_SUCCESS = 2;
    final private int MSG_DOWNLOAD_FAIL = 3;
    final private int MSG_INSTALL_START = 4;
    final private int MSG_INSTALL_SUCCESS = 5;
    final private int MSG_INSTALL_FAIL = 6;
    /**
     * Package-visible, unlike the other codes; handleMessage answers it with checkVitamio(null).
     */
    final int MSG_SHOW_DIALOG = 7;
    final int timeoutMs = 5000;

    /**
     * Set by startDownload or startInstall before the thread starts, set again when the START
     * message is handled, and cleared only by SUCCESS or FAIL. While either flag is true,
     * checkVitamio returns early.
     */
    private boolean downloading;
    private boolean installing;

    /**
     * Recorded when START is handled. SUCCESS and FAIL log the milliseconds elapsed since then as
     * "interval".
     */
    private long downloadStartTime;
    private long installStartTime;

    /**
     * Text of the last download exception, written on the download thread and then sent with the
     * FAIL analytics event.
     */
    private String errorMessage;

    /**
     * Created lazily by ensureHandler. While it is null, sendMessage and sendMessageDelayed drop
     * their messages.
     */
    private Handler handler;
    Context context;

    private static VitamioManager instance;
    final private String logTag = "VitamioKernelManager";

    /**
     * Built on the first call with PlayerApplication's instance as context, so every caller shares
     * one manager and one registered receiver.
     */
    public static VitamioManager getInstance() {
        if (instance == null) {
            instance = new VitamioManager(PlayerApplication.getInstance());
        }
        return instance;
    }


    private VitamioManager(Context context) {
        this.context = context;
        IntentFilter intentFilter = new IntentFilter();
        // connectivityReceiver is already assigned here, because field initializers run before the
        // constructor body whatever their position in the class.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.context.registerReceiver(connectivityReceiver, intentFilter);
    }

    public boolean isDownloading() {
        return downloading;
    }

    public boolean isInstalling() {
        return installing;
    }

    /**
     * Returns false when there is no context or when unregisterReceiver throws, as it does for a
     * receiver that is not registered; so a second call returns false.
     */
    public boolean unregisterConnectivityReceiver() {
        boolean result = false;
        if (context != null) {
            try {
                context.unregisterReceiver(connectivityReceiver);
                result = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    //region BroadcastReceiver
    protected BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    //endregion

    private boolean showToast(int msgId) {
        // The message is a string resource id; false means there is no context to show it with.
        if (context == null) {
            return false;
        } else {
            Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    /**
     * Handler() binds to the calling thread's Looper and throws if that thread has none; the catch
     * then leaves handler null and returns false. Once created the handler is kept, so messages
     * always run on the thread that first got one here.
     */
    private boolean ensureHandler() {
        boolean result = false;
        try {
            if (handler == null) {
                handler = new VitamioHandler(this);
            }
            result = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Runs on the handler's thread, so flag changes, toasts and analytics happen there and not on
     * the worker threads. Any throwable from a case is caught and printed so it cannot escape into
     * the Looper.
     */
    void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }

        try {
            switch (msg.what) {
                case MSG_DOWNLOAD_START:
                    Log.v(logTag, "vitamio download start");
                    downloading = true;
                    downloadStartTime = System.currentTimeMillis();
                    Analytics.getInstance().logEvent(
                            "vitamio_download",
                            "type", String.valueOf(Vitamio.getVitamioType()),
                            "result", "start"
                    );


                    showToast(R.string.vitamio_library_download_start_text);
                    break;
                case MSG_DOWNLOAD_SUCCESS:
                    Log.v(logTag, "vitamio download success");
                    downloading = false;
                    Analytics.getInstance().logEvent(
                            "vitamio_download",
                            "type", String.valueOf(Vitamio.getVitamioType()),
                            "result", "success",
                            "interval", Long.valueOf(System.currentTimeMillis() - downloadStartTime)
                    );
                    showToast(R.string.vitamio_library_download_success_text);
                    break;
                case MSG_DOWNLOAD_FAIL:
                    Log.v(logTag, "vitamio download fail");
                    downloading = false;
                    Analytics.getInstance().logEvent(
                            "vitamio_download",
                            "type", String.valueOf(Vitamio.getVitamioType()),
                            "result", "fail",
                            "interval", Long.valueOf(System.currentTimeMillis() - downloadStartTime),
                            "msg", errorMessage);
                    showToast(R.string.vitamio_library_download_fail_text);
                    break;
                case MSG_INSTALL_START:
                    installing = true;
                    installStartTime = System.currentTimeMillis();
                    Log.v(logTag, "vitamio install start");
                    Analytics.getInstance().logEvent(
                            "vitamio_init",
                            "type", String.valueOf(Vitamio.getVitamioType()),
                            "result", "start"
                    );

                    showToast(R.string.vitamio_library_install_start_text);
                    break;
                case MSG_INSTALL_SUCCESS:
                    // State 3 is stored on both install outcomes, so later checkVitamio calls land
                    // on the empty case 3 and do not retry.
                    RunTime.Set("vitamio", 3);
                    installing = false;
                    Log.v(logTag, "vitamio install success");
                    Analytics.getInstance().logEvent(
                            "vitamio_init",
                            "type", String.valueOf(Vitamio.getVitamioType()),
                            "result", "success",
                            "interval", Long.valueOf(System.currentTimeMillis() - installStartTime)
                    );

                    showToast(R.string.vitamio_library_install_success_text);
                    // Broadcast only on success, after state 3 has been stored.
                    sendBroadcastAction("com.seldavo.action.RESPONSE_VITAMIO_INSTALL_SUCCESS");
                    break;
                case MSG_INSTALL_FAIL:
                    RunTime.Set("vitamio", 3);
                    installing = false;
                    Log.v(logTag, "vitamio install fail");
                    Analytics.getInstance().logEvent(
                            "vitamio_init",
                            "type", String.valueOf(Vitamio.getVitamioType()),
                            "result", "fail",
                            "interval", Long.valueOf(System.currentTimeMillis() - installStartTime)
                    );

                    showToast(R.string.vitamio_library_install_fail_text);
                    break;
                case MSG_SHOW_DIALOG:
                    // With a null activity, a stored state of -1 reaches showInstallDialog, which
                    // returns at once; states 1 and 2 still start their work.
                    checkVitamio(null);
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts an empty message that carries only the code; if there is no handler or the post fails,
     * the message is dropped silently.
     */
    private void sendMessage(int what) {
        if (handler != null) {
            try {
                handler.sendEmptyMessage(what);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same as sendMessage but delivered after delayMillis; for example, 5000 queues it about five
     * seconds later.
     */
    final void sendMessageDelayed(int what, long delayMillis) {
        if (this.handler != null) {
            try {
                this.handler.sendEmptyMessageDelayed(what, delayMillis);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null activity means no dialog. The answer is handled by the two click listeners.
     * setCancelable(false) stops the back key from dismissing the dialog without an answer.
     */
    private void showInstallDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            Analytics.getInstance().logEvent("vitamio_click");


            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.vitamio_library_dialog_title));
            builder.setMessage(activity.getString(R.string.vitamio_library_dialog_message));
            builder.setCancelable(false);
            builder.setNegativeButton(activity.getString(R.string.vitamio_library_dialog_btn_negative_text), new YesClickListener(this));
            builder.setPositiveButton(activity.getString(R.string.vitamio_library_dialog_btn_positive_text), new NoClickListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Any throwable from Vitamio is turned into false, so callers treat errors as not initialized.
     */
    public boolean isInitialized() {
        boolean result = false;
        try {
            result = Vitamio.isInitialized(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Performs the library setup that installLibrary reports on; a throw counts as failure.
     */
    private boolean initializeVitamio() {
        boolean result = false;
        try {
            result = Vitamio.initialize(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Synchronized so that two checkVitamio callers cannot both pass the flag checks and start
     * parallel work. The guards run in order: already initialized, work already pending,
     * DeviceUtil.isApolloBelowApi23() true, and only then the stored state.
     */
    synchronized public void checkVitamio(Activity activity) {
        if (isInitialized()) {
            return;
        }

        try {
            if ((isDownloading()) || (isInstalling())) {
                return;
            }

            if (DeviceUtil.isApolloBelowApi23()) {
                return;
            }

            // The handler must exist before a worker thread starts. Otherwise its START, SUCCESS
            // and FAIL messages would be dropped and the flags would stay set.
            ensureHandler();

            int state = RunTime.GetInt("vitamio");
            // Stored states are -1 unset, 1 download, 2 install and 3 finished. Worked case: with
            // -1 and a network, 1 is saved, re-read, and the switch starts a download; offline the
            // state stays -1 and the user is asked.
            if (state == -1) {  //no config
                if (NetworkUtils.isNetworkAvailable(context)) {
                    RunTime.Set("vitamio", 1);
                    state = RunTime.GetInt("vitamio");
                }
            }
            switch (state) {
                case -1:  //still no config, ask the user
                    showInstallDialog(activity);
                    break;
                case 1: //download
                    if ((!isInitialized()) && (!downloading)) {
                        startDownload();
                    }
                    break;
                case 2: //install
                    if ((!isInitialized()) && (!installing)) {
                        startInstall();
                    }
                    break;
                case 3:
                default:
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-visible so YesClickListener can call it directly without going through checkVitamio,
     * which is why the guards repeat here. downloading is set before the thread starts, so a
     * second call made before MSG_DOWNLOAD_START is handled still returns early.
     */
    final void startDownload() {
        if (downloading) {
            Log.v(logTag, "vitamio is downloading");
            return;
        }

        if (isInitialized()) {
            Log.v(logTag, "vitamio had installed");
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            Log.v(logTag, "network not connected");
            return;
        }

        downloading = true;
        new Thread(new LibraryDownloadTask(this)).start();
    }


    /**
     * Does blocking file and network I/O, so it must run off the main thread. It resumes a partial
     * download: the bytes already in libs/libarm.so under the data directory decide where the
     * Range starts. It returns true on success, including a file that is already complete, and
     * false after any exception, posting the matching message either way.
     */
    final Boolean downloadLibrary() {
        try {
            sendMessage(MSG_DOWNLOAD_START);

            String path = ContextUtils.getDataDir(context) + "libs/";
            String name = "libarm.so";
            String sofile = path + name;

            File destDir = new File(path);
            // A plain file where the directory belongs is removed so that mkdirs can create the
            // directory.
            if (destDir.exists() && !destDir.isDirectory()) {
                destDir.delete();
            }

            if (!destDir.exists()) {
                destDir.mkdirs();
            }

            File file = new File(sofile);
            // Likewise, a directory at the file's path is removed before the file is created.
            if (file.exists() && !file.isFile()) {
                file.delete();
            }


            if (!file.exists()) {
                file.createNewFile();
            }

            // Worked case: 300000 bytes on disk sends "Range: bytes=300000-", while an empty file
            // sends "bytes=0-", which asks for the whole file.
            long progress = file.length();   //current downloaded file size
            Log.v(logTag, "vitamio had downloaded file size:" + progress);
            int vitamioType = Vitamio.getVitamioType();


            // The address is RunTime's url_downloadso base, then the Vitamio type, then the file
            // name.
            String url = RunTime.Get("url_downloadso") + "/" + vitamioType + "/" + name;
            URL downloadUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) downloadUrl.openConnection();
            // Ten-second connect and read timeouts; a timeout raises an exception that ends in
            // MSG_DOWNLOAD_FAIL.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept", "image/png, image/x-png, application/pdf, application/x-pdf, image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            conn.setRequestProperty("Accept-Language", "en-GB");
            conn.setRequestProperty("Referer", downloadUrl.toString());
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Range", "bytes=" + progress + "-");
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // 416 naming the length on disk: nothing lies past it, the file is already whole
            if (conn.getResponseCode() == 416 && ("bytes */" + progress).equals(conn.getHeaderField("Content-Range"))) {
                conn.disconnect();
                sendMessage(MSG_DOWNLOAD_SUCCESS);
                return true;
            }
            // a 200 carries the whole file, not the rest, so it is written from the start
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                progress = 0;
            }
            // A status of 400 or above makes getInputStream throw, which the outer catch reports
            // as failure, while a 206 continues from progress. The finally disconnects whether the
            // copy completes or throws.
            try (InputStream inputStream = conn.getInputStream();
                 RandomAccessFile threadFile = new RandomAccessFile(file, "rwd")) {
                Log.v(logTag, "vitamio download total file size:" + conn.getContentLength());
                byte[] buffer = new byte[2048];
                int length = -1;
                // resume writing after the bytes already on disk
                while ((length = inputStream.read(buffer)) != -1) {
                    threadFile.seek(progress);
                    threadFile.write(buffer, 0, length);
                    progress += length;
                }
                // Trims stale bytes past the new end. For example, a 200 response of 400000 bytes
                // written over an older 500000-byte file leaves a length of 400000, not 500000.
                threadFile.setLength(progress);
            } finally {
                conn.disconnect();
            }

            sendMessage(MSG_DOWNLOAD_SUCCESS);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // errorMessage is set before FAIL is posted, so the handler logs this exception's
            // text.
            errorMessage = e.getMessage();
            sendMessage(MSG_DOWNLOAD_FAIL);
        }

        return false;
    }

    /**
     * Same guards as startDownload; installing is set before the thread starts, so a repeat call
     * in between returns early.
     */
    private void startInstall() {
        if (installing) {
            Log.v(logTag, "vitamio is installing");
            return;
        }

        if (isInitialized()) {
            Log.v(logTag, "vitamio had installed");
            return;
        }

        installing = true;
        new Thread(new LibraryInstallTask(this)).start();
    }


    /**
     * Posts START, then SUCCESS or FAIL according to initializeVitamio's result; the catch posts
     * FAIL for any other exception.
     */
    final void installLibrary() {
        try {
            sendMessage(MSG_INSTALL_START);
            if (initializeVitamio()) {
                sendMessage(MSG_INSTALL_SUCCESS);
            } else {
                sendMessage(MSG_INSTALL_FAIL);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendMessage(MSG_INSTALL_FAIL);
        }
    }

    /**
     * Sends an implicit broadcast that carries only the action name; failures are printed and
     * ignored.
     */
    private void sendBroadcastAction(String actionName) {
        try {
            Intent newIntent = new Intent();
            newIntent.setAction(actionName);
            context.sendBroadcast(newIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
