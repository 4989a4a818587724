/*
 * Lists vault videos with check icons and exports the checked ones through PrivacyVideoScanCache,
 * using the hooks of ChoiceListFragment for layout, adapter, UI refresh and a background task. The
 * export button calls startLoading; onTaskStart shows the progress dialog, doTask runs
 * exportSelected, and onTaskFinished reports the outcome. The three counters carry one export's
 * tally from exportSelected to onTaskFinished, which logs them, shows them in a toast and resets
 * them to zero.
 */
package com.lanreza.vmplayer.ui.module.main.mine.privatevideo;

import android.view.View;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.model.PrivacyVideoInfo;
import com.lanreza.vmplayer.api.data.privacycache.PrivacyVideoDataManager;
import com.lanreza.vmplayer.api.data.privacycache.PrivacyVideoScanCache;
import com.lanreza.vmplayer.ui.common.adapter.ChoiceListViewAdapter;
import com.lanreza.vmplayer.ui.common.fragment.ChoiceListFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

import java.util.List;

/**
 * 保险箱导出界面
 */
public class PrivateVideoExportFragment extends ChoiceListFragment {
    // 数据管理类
    private PrivacyVideoScanCache repository;
    // 界面
    private TextView selectAllButton;
    private TextView exportButton;
    // 各种值
    private int totalCount = 0;
    private int successCount = 0;
    private int failCount = 0;

    /**
     * 构造
     */
    public PrivateVideoExportFragment() {
        super();

        this.title = "PrivateVideoExportFragment";
    }

    /**
     * 获取布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_private_video_export_list;
    }

    /**
     * 界面初始化
     */
    @Override
    protected void setupViews() {
        super.setupViews();

        setOnClickListener(R.id.iv_back, this);
        setOnClickListener(R.id.tv_select_all, this);
        setOnClickListener(R.id.tv_export, this);

        selectAllButton = (TextView) findView(R.id.tv_select_all);
        exportButton = (TextView) findView(R.id.tv_export);
        // progressDialog belongs to the base class; only its message is set here.
        progressDialog.setMessage(getResources().getString(
                R.string.fragment_private_video_export_list_export_dialog_msg));
        // Fetched after super.setupViews; exportSelected returns false as long as this is still
        // null.
        repository = (PrivacyVideoScanCache) PrivacyVideoDataManager.getInstance(context)
                .getSource();
    }

    /**
     * 创建adpater
     */
    @Override
    protected ChoiceListViewAdapter createAdapter() {
        // Reuses the import adapter, whose rows draw a check icon from the ListView's checked
        // state.
        return new PrivateVideoImportAdapter(context, listView);
    }

    /**
     * 更新选中内容
     */
    @Override
    protected void updateUi() {
        // Select-all stays enabled in both branches; only the export button depends on at least
        // one item being checked.
        int checkedCount = countChecked();
        // 导出
        if (checkedCount > 0) {
            selectAllButton.setEnabled(true);
            exportButton.setEnabled(true);
        } else {
            selectAllButton.setEnabled(true);
            exportButton.setEnabled(false);
        }

        // 全选
        if (isAllChecked()) {
            selectAllButton
                    .setText(getResources().getString(
                            R.string.fragment_choice_list_un_select_all_btn_text)
                            + " ("
                            + checkedCount + ")");
        } else {
            selectAllButton
                    .setText(getResources().getString(
                            R.string.fragment_choice_list_select_all_btn_text)
                            + " ("
                            + checkedCount + ")");
        }
    }

    /**
     * 开始任务
     */
    @Override
    protected void onTaskStart() {
        progressDialog.show();
    }

    /**
     * 任务执行
     */
    @Override
    protected boolean doTask() {
        return exportSelected();
    }

    /**
     * 任务结束
     */
    @Override
    protected void onTaskFinished() {
        // Example: 5 selected with 4 exported gives the start text, " 4 ", the end text, ", 1 "
        // and the fail text.
        Analytics.getInstance().logEvent("mine_privacy_video_export_finish", "totalCount", totalCount, "successCount", successCount, "failCount", failCount);
        showToast(getResources().getString(
                R.string.fragment_private_video_export_list_export_success_tips_start)
                + " "
                + successCount
                + " "
                + getResources()
                        .getString(
                                R.string.fragment_private_video_export_list_export_success_tips_end)
                + ", "
                + failCount
                + " "
                + getResources()
                        .getString(
                                R.string.fragment_private_video_export_list_export_fail_tips));

        // exportSelected only adds to these counters, so they have to be zeroed here or the next
        // export's numbers would include this one.
        totalCount = 0;
        successCount = 0;
        failCount = 0;

        finishLoading();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back :
                fragmentManager.popBackStack();
                break;
            case R.id.tv_select_all :
                toggleSelectAll();
                break;
            case R.id.tv_export :
                startLoading();
                break;
        }
    }

    /**
     * 导出被选中的内容
     * 
     * @return
     */
    private boolean exportSelected() {
        boolean ret = false;
        if (adapter != null && repository != null) {
            // 当前无选中内容，则退出
            if (adapter.getCheckedItems() == null) {
                return ret;
            }

            try {
                List<PrivacyVideoInfo> list = adapter.getCheckedItems();
                // An empty selection returns false before totalCount is set or the start event is
                // logged.
                if (list.size() <= 0) {
                    return ret;
                }
                
                totalCount = list.size();
                Analytics.getInstance().logEvent("mine_privacy_video_export_start", "totalCount", totalCount);

                // Each video is counted on its own, so a failed export does not stop the rest; an
                // exception ends the loop, keeps the counts so far and leaves ret false.
                for (PrivacyVideoInfo info : list) {
                    if (repository.exportVideo(info)) {
                        ++successCount;
                    } else {
                        ++failCount;
                    }
                }

                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }
}
