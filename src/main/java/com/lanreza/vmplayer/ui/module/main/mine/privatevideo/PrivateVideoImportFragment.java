/*
 * Lists videos from the external video cache so the user can check some and pass them to the
 * privacy scan cache's importVideo. Data changes and finished thumbnails both arrive as message 1
 * on handler, which calls reloadList to refill the adapter and redraw the list, loading and empty
 * states. Checked state is kept by the ListView in multiple-choice mode, and the import button and
 * select-all label are recomputed from it after each change. An ImportTask runs importSelected in
 * the background to count successes and failures, and onImportFinished reports those counts,
 * clears them and leaves the screen.
 */
package com.lanreza.vmplayer.ui.module.main.mine.privatevideo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.privacycache.PrivacyVideoDataManager;
import com.lanreza.vmplayer.api.data.privacycache.PrivacyVideoScanCache;
import com.lanreza.vmplayer.api.data.videocache.ExternalMediaSource;
import com.lanreza.vmplayer.api.data.videocache.VideoCache;
import com.lanreza.vmplayer.api.data.videocache.VideoPathFilter;
import com.lanreza.vmplayer.api.data.listener.DataChangeListener;
import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.data.sort.ExtendedMediaDataSorter;
import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.api.player.ThumbnailLoader;
import com.lanreza.vmplayer.api.player.video.VideoThumbnailProvider;
import com.lanreza.vmplayer.api.util.DeviceUtil;
import com.lanreza.vmplayer.api.util.TaskExecutor;
import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.lanreza.vmplayer.util.RunTime;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

public class PrivateVideoImportFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Its row positions are the same indexes the ListView uses for checked state, which every
     * selection helper relies on.
     */
    private PrivateVideoAdapter adapter;
    private ListView importList;
    private ExtendedMediaDataSorter sorter;
    /**
     * Current import task, kept so isImporting and cancelImport can check its status; replaced on
     * each startImport.
     */
    private AsyncTask importTask;
    private PrivacyVideoScanCache importer;
    private VideoPathFilter videoStore;
    private VideoCache mediaStore;
    /**
     * Registered on videoStore in initViews and removed in onDestroyView; it posts message 1 to
     * handler.
     */
    private DataChangeListener dataListener = new VideoImportListener(this);
    /**
     * Registered on the thumbnail loader with the same lifetime as dataListener, and also posts
     * message 1.
     */
    private ThumbnailLoader.CompletionListener thumbnailListener = new ImportThumbnailListener(this);
    private ThumbnailLoader thumbnailLoader;
    /**
     * importSelected writes these counters during the background step and onImportFinished reads
     * and zeroes them; AsyncTask calls onPostExecute only after doInBackground returns, so the
     * reads see finished totals.
     */
    private int totalCount = 0;
    private int successCount = 0;
    private int failCount = 0;
    /**
     * Built at field initialisation, so it is bound to the looper of the thread that creates the
     * fragment; both listeners send their reloads through it.
     */
    Handler handler = new ImportHandler(this);
    private ImageView refreshButton;
    private ProgressBar loadingBar;
    private TextView loadingText;
    private LinearLayout emptyTips;
    private LinearLayout footer;
    private TextView importButton;
    private TextView selectAllButton;
    /**
     * Package-private so ImportTask can show it in onPreExecute; onImportFinished dismisses it.
     */
    ProgressDialog progressDialog;

    public PrivateVideoImportFragment() {
        this.title = "PrivateVideoImportFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_private_video_import_list, container, false);
        initViews();
        initListeners();
        return this.rootView;
    }

    @Override
    protected void readArguments() {
    }

    protected void initViews() {
        setOnClickListener(R.id.iv_back, this);
        setOnClickListener(R.id.iv_refresh, this);
        setOnClickListener(R.id.tv_import_video, this);
        setOnClickListener(R.id.tv_scan_video, this);
        setOnClickListener(R.id.tv_select_all, this);
        this.sorter = new ExtendedMediaDataSorter(this.context, null, MediaDataSorter.SortType.Name);
        this.refreshButton = (ImageView) findView(R.id.iv_refresh);
        this.loadingBar = (ProgressBar) findView(R.id.pb_loading);
        this.loadingText = (TextView) findView(R.id.tv_loading);
        this.emptyTips = (LinearLayout) findView(R.id.ll_empty_tips);
        this.footer = (LinearLayout) findView(R.id.ll_footer);
        this.importButton = (TextView) findView(R.id.tv_import_video);
        this.selectAllButton = (TextView) findView(R.id.tv_select_all);
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setTitle(getResources().getString(R.string.app_name));
        this.progressDialog.setMessage(getResources().getString(R.string.fragment_private_video_import_video_dialog_msg));
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setCancelable(true);
        // The spinner style shows no numeric progress.
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.importList = (ListView) findView(R.id.lv_private_video);
        this.adapter = new PrivateVideoAdapter(this.context, this.importList, this.sorter);
        this.importList.setAdapter(this.adapter);
        // Checked state lives in the ListView, not the adapter, and every selection helper reads
        // it from there.
        this.importList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        this.importList.setOnItemClickListener(this);
        // Both come from the same ExternalMediaSource instance: videoStore is refreshed and
        // listened to, mediaStore is only asked whether a load is running.
        this.videoStore = (VideoPathFilter) ExternalMediaSource.getInstance(this.context).getSubject();
        this.mediaStore = (VideoCache) ExternalMediaSource.getInstance(this.context).getLoader();
        this.importer = (PrivacyVideoScanCache) PrivacyVideoDataManager.getInstance(this.context).getSource();
        this.videoStore.addListener(this.dataListener);
        this.thumbnailLoader = VideoThumbnailProvider.getInstance(this.context);
        this.thumbnailLoader.addListener(this.thumbnailListener);
        // Must stay after the adapter is created, because checkFilterTips calls
        // adapter.hasFiltered.
        checkFilterTips();
    }

    protected void initListeners() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the cache to refresh; a resulting change arrives later through dataListener, while
        // reloadList shows what the adapter can load now.
        this.videoStore.updateCache();
        reloadList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initViews registers both listeners on every view creation, so removing them here keeps
        // each registration paired with one view lifetime.
        this.videoStore.removeListener(this.dataListener);
        this.thumbnailLoader.removeListener(this.thumbnailListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.fragmentManager.popBackStack();
                return;
            case R.id.iv_refresh:
                refreshScan();
                Analytics.getInstance().logEvent("click_mine_privacy_video_import_refresh");
                return;
            case R.id.tv_scan_video:
                refreshScan();
                Analytics.getInstance().logEvent("click_mine_privacy_video_import_scan");
                return;
            case R.id.tv_select_all:
                toggleSelectAll();
                return;
            case R.id.tv_import_video:
                // A running task blocks a second import; the user gets the in-progress message
                // instead.
                if (isImporting()) {
                    showShortToast(R.string.fragment_private_video_import_video_dialog_msg);
                    return;
                } else {
                    startImport();
                    return;
                }
            default:
                return;
        }
    }

    private void checkFilterTips() {
        try {
            // Shown only on API 19 and above, when the adapter reports filtered items and the
            // stored flag is still false; leaving the checkbox unchecked writes false, so the tip
            // appears again next time. Exceptions are printed and ignored.
            if (!DeviceUtil.isBelowApi19() && this.adapter.hasFiltered() && !RunTime.GetBoolean("private_video_filter_tips", false)) {
                View dialogLayout = View.inflate(this.context, R.layout.dialog_text_checkbox, null);
                ((TextView) dialogLayout.findViewById(R.id.tv_title)).setText(R.string.fragment_private_video_filter_tips_dialog_msg);
                CheckBox checkBox = (CheckBox) dialogLayout.findViewById(R.id.cb_option);
                checkBox.setText(R.string.fragment_private_video_filter_tips_dialog_option_text);
                AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                builder.setTitle(this.context.getString(R.string.fragment_private_video_filter_tips_dialog_title));
                builder.setView(dialogLayout);
                builder.setCancelable(true);
                builder.setPositiveButton(this.context.getString(R.string.fragment_private_video_filter_tips_dialog_btn_positive_text), new FilterTipsClickListener(this, checkBox));
                builder.create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshScan() {
        this.videoStore.updateCache();
        // The loading state is applied only while the cache is loading. Otherwise the views stay as
        // they are until a data change reloads the list.
        if (this.mediaStore.isLoading()) {
            updateViewState(true);
        }
    }

    protected void toggleSelectAll() {
        // An empty list counts as all checked, so with zero rows this branch runs deselectAll.
        if (isAllChecked()) {
            deselectAll();
        } else {
            selectAll();
        }
    }

    protected void selectAll() {
        setAllChecked(true);
    }

    protected void deselectAll() {
        setAllChecked(false);
    }

    /**
     * Checks or unchecks every row position, then redraws rows and the footer buttons; does
     * nothing before the list and adapter exist.
     */
    private void setAllChecked(boolean checked) {
        if (this.importList != null && this.adapter != null) {
            for (int i = 0; i < this.adapter.getCount(); i++) {
                this.importList.setItemChecked(i, checked);
            }
            this.adapter.notifyDataSetChanged();
            refreshSelectionUi();
        }
    }

    /**
     * False before the views exist, true for an empty adapter because no unchecked row is found;
     * e.g. 3 rows with 0 and 2 checked returns false at row 1.
     */
    protected boolean isAllChecked() {
        if (this.importList == null || this.adapter == null) {
            return false;
        }
        for (int i = 0; i < this.adapter.getCount(); i++) {
            if (!this.importList.isItemChecked(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Example: 5 rows with rows 1 and 3 checked gives 2.
     */
    protected int getCheckedCount() {
        int count = 0;
        if (this.importList == null || this.adapter == null) {
            return 0;
        }
        for (int i = 0; i < this.adapter.getCount(); i++) {
            if (this.importList.isItemChecked(i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Besides zeroing the counters, drops every checked row so the list shows nothing selected.
     */
    private void resetCounts() {
        this.totalCount = 0;
        this.successCount = 0;
        this.failCount = 0;
        this.importList.clearChoices();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // In multiple-choice mode AbsListView toggles this row's checked state before calling the
        // listener, so only the rows and the footer buttons need redrawing.
        this.adapter.notifyDataSetChanged();
        updateViewState(false);
    }

    /**
     * Loading with rows keeps the list and footer under the progress bar; loading with none shows
     * the loading text; not loading with none shows the empty tips and hides the footer. The
     * refresh button is hidden only while loading.
     */
    private void updateViewState(boolean isLoading) {
        if (isLoading) {
            if (this.adapter.getCount() > 0) {
                this.loadingText.setVisibility(View.GONE);
                this.importList.setVisibility(View.VISIBLE);
                this.footer.setVisibility(View.VISIBLE);
            } else {
                this.loadingText.setVisibility(View.VISIBLE);
                this.importList.setVisibility(View.GONE);
                this.footer.setVisibility(View.GONE);
            }
            this.emptyTips.setVisibility(View.GONE);
            this.refreshButton.setVisibility(View.GONE);
            this.loadingBar.setVisibility(View.VISIBLE);
        } else {
            if (this.adapter.getCount() > 0) {
                this.emptyTips.setVisibility(View.GONE);
                this.importList.setVisibility(View.VISIBLE);
                this.footer.setVisibility(View.VISIBLE);
            } else {
                this.emptyTips.setVisibility(View.VISIBLE);
                this.importList.setVisibility(View.GONE);
                this.footer.setVisibility(View.GONE);
            }
            this.loadingText.setVisibility(View.GONE);
            this.refreshButton.setVisibility(View.VISIBLE);
            this.loadingBar.setVisibility(View.GONE);
        }
        refreshSelectionUi();
    }

    /**
     * Package-private so ImportHandler can call it on message 1; the list is always redrawn as not
     * loading.
     */
    final void reloadList() {
        this.adapter.loadVideos();
        updateViewState(false);
    }

    private void refreshSelectionUi() {
        // The import button is enabled only when at least one row is checked. E.g. 3 of 3 checked
        // shows the un-select text with (3); 2 of 3 shows the select-all text with (2).
        int count = getCheckedCount();
        if (count > 0) {
            this.importButton.setEnabled(true);
        } else {
            this.importButton.setEnabled(false);
        }
        if (isAllChecked()) {
            this.selectAllButton.setText(getResources().getString(R.string.fragment_choice_list_un_select_all_btn_text) + " (" + count + ")");
        } else {
            this.selectAllButton.setText(getResources().getString(R.string.fragment_choice_list_select_all_btn_text) + " (" + count + ")");
        }
    }

    private void startImport() {
        // A running task is cancelled before a fresh ImportTask is handed to TaskExecutor.
        cancelImport();
        this.importTask = null;
        this.importTask = new ImportTask(this);
        new TaskExecutor().executeTask(this.importTask, true, new Void[0]);
    }

    /**
     * Runs inside ImportTask.doInBackground. Checked rows are gathered first, skipping null
     * VideoInfo entries, so totalCount counts only attempts: 3 checked rows with one null give 2,
     * and if one importVideo call then returns false the counts end as 1 success and 1 failure.
     */
    final boolean importSelected() {
        try {
            List<VideoInfo> videos = new ArrayList<>();
            for (int i = 0; i < this.adapter.getCount(); i++) {
                if (this.importList.isItemChecked(i)) {
                    VideoInfo info = this.adapter.getVideo(i);
                    if (info != null) {
                        videos.add(info);
                    }
                }
            }
            this.totalCount = videos.size();
            Analytics.getInstance().logEvent("mine_privacy_video_import_start", "totalCount", Integer.valueOf(this.totalCount));
            for (int i = 0; i < videos.size(); i++) {
                VideoInfo info = videos.get(i);
                if (this.importer.importVideo(info)) {
                    this.successCount++;
                } else {
                    this.failCount++;
                }
            }
            return true;
        } catch (Exception e) {
            // An exception ends the loop early and returns false; counts already incremented stay
            // and are still reported, since ImportTask finishes the same way for either result.
            e.printStackTrace();
            return false;
        }
    }

    public boolean isImporting() {
        // Only a task in RUNNING status counts; a pending or finished task does not.
        return this.importTask != null && this.importTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    public boolean cancelImport() {
        // Returns the result of AsyncTask.cancel, or false when no running, uncancelled task
        // exists.
        if (this.importTask != null && isImporting() && !this.importTask.isCancelled()) {
            return this.importTask.cancel(true);
        }
        return false;
    }

    final void onImportFinished() {
        try {
            // Counts are logged and shown before being zeroed; the toast reads success-start text,
            // success count, success-end text, a comma, fail count, fail text, e.g. "... 2 ..., 1
            // ...".
            Analytics.getInstance().logEvent("mine_privacy_video_import_finish", "totalCount", Integer.valueOf(this.totalCount), "successCount", Integer.valueOf(this.successCount), "failCount", Integer.valueOf(this.failCount));
            showToast(new StringBuilder("").append(getResources().getString(R.string.fragment_private_video_import_success_tips_start)).append(" ").append(this.successCount).append(" ").append(getResources().getString(R.string.fragment_private_video_import_success_tips_end)).append(", ").append(this.failCount).append(" ").append(getResources().getString(R.string.fragment_private_video_import_fail_tips)).toString());
            this.totalCount = 0;
            this.successCount = 0;
            this.failCount = 0;
            resetCounts();
            // The dialog is cancelable, so the user may already have closed it.
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // The task may finish after the fragment was removed, so the back stack is popped only
            // while it is attached.
            if (isAdded()) {
                this.fragmentManager.popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
