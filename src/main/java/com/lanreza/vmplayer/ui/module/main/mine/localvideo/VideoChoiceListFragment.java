/*
 * Multi-select screen over local videos offering select all, toggling the new flag, hide and
 * delete. Hide imports the videos into the private video store after password verification.
 * Mark-as-new runs at once and closes the screen. Hide and delete use the inherited loading task,
 * whose steps onTaskStart, doTask and onTaskFinished show a progress dialog, do the work and show
 * a summary toast. All three steps switch on the current action type, so it must be set before
 * startLoading. Per-batch counters are filled during the work and reset after the summary is
 * shown.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.privacycache.PrivacyVideoDataManager;
import com.lanreza.vmplayer.api.data.privacycache.PrivacyVideoScanCache;
import com.lanreza.vmplayer.api.data.videocache.ExternalMediaSource;
import com.lanreza.vmplayer.api.data.videocache.VideoScanCache;
import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.ui.common.adapter.ChoiceListViewAdapter;
import com.lanreza.vmplayer.ui.common.fragment.ChoiceListFragment;
import com.lanreza.vmplayer.ui.module.main.mine.privatevideo.PrivateVideoVerifyFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

import java.util.List;

/**
 * 视频和列表选择界面(默认选择使用)
 * 
 */
public class VideoChoiceListFragment extends ChoiceListFragment {

	private TextView selectAllView;
	private TextView markNewView;
	private TextView hideView;
	private TextView deleteView;

	/**
	 * Assigned in setupViews from the ExternalMediaSource singleton. It answers the new-flag
	 * queries and performs deletes.
	 */
	private VideoScanCache videoRepository;
	/**
	 * Receives each video imported by the hide action. Assigned in setupViews from the
	 * PrivacyVideoDataManager singleton.
	 */
	private PrivacyVideoScanCache privateVideoRepository;

	public VideoChoiceListFragment() {
		this.title = "LocalVideoChoiceList";
	}

	/**
	 * 批量导入视频过程中的统计
	 */
	private int importTotalCount = 0; // 批量导入视频总数
	/**
	 * Each import counter grows by one per video in importVideos and returns to 0 only in
	 * showImportResult. If the result is not shown, the next batch adds onto the old counts.
	 */
	private int importSuccessCount = 0; // 导入成功数量
	private int importFailCount = 0; // 导入失败数量

	/**
	 * 批量删除视频过程中的统计
	 */
	private int deleteTotalCount = 0; // 批量删除视频总数
	/**
	 * Delete counters follow the same rule: they are filled in deleteVideos and reset only in
	 * showDeleteResult.
	 */
	private int deleteSuccessCount = 0; // 删除成功数量
	private int deleteFailCount = 0; // 删除失败数量

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_video_choice_list;
	}

	@Override
	protected void setupViews() {
		super.setupViews();

		this.setOnClickListener(R.id.iv_back, this);
		this.setOnClickListener(R.id.tv_select_all, this);
		this.setOnClickListener(R.id.tv_mark_as_new, this);
		this.setOnClickListener(R.id.tv_hide, this);
		this.setOnClickListener(R.id.tv_delete, this);

		selectAllView = (TextView) findView(R.id.tv_select_all);
		markNewView = (TextView) findView(R.id.tv_mark_as_new);
		hideView = (TextView) findView(R.id.tv_hide);
		deleteView = (TextView) findView(R.id.tv_delete);

		videoRepository = (VideoScanCache) ExternalMediaSource
				.getInstance(context).getSource();

		privateVideoRepository = (PrivacyVideoScanCache) PrivacyVideoDataManager
				.getInstance(context).getSource();

	}

	@Override
	protected ChoiceListViewAdapter createAdapter() {
		return new VideoImportListAdapter(context, listView);
	}

	@Override
	protected void updateUi() {
		// Example: with 3 rows checked, every button is enabled and the select-all button's text
		// ends in " (3)". With none checked, only select-all stays enabled.
		int checkCount = countChecked();
		if (checkCount > 0) {
			selectAllView.setEnabled(true);
			markNewView.setEnabled(true);
			hideView.setEnabled(true);
			deleteView.setEnabled(true);
		} else {
			selectAllView.setEnabled(true);
			markNewView.setEnabled(false);
			hideView.setEnabled(false);
			deleteView.setEnabled(false);
		}

		if (isAllChecked()) {
			selectAllView.setText(getResources().getString(
					R.string.fragment_choice_list_un_select_all_btn_text)
					+ " (" + checkCount + ")");
		} else {
			selectAllView.setText(getResources().getString(
					R.string.fragment_choice_list_select_all_btn_text) + " ("
					+ checkCount + ")");
		}

		// The mark button shows the undo text only when every checked item is already new, which
		// matches the toggle in markAsNewAction.
		if (videoRepository.allNew(adapter.getCheckedItems())) {
			markNewView.setText(getResources().getString(
					R.string.fragment_choice_list_un_mark_new_btn_text));
		} else {
			markNewView.setText(getResources().getString(
					R.string.fragment_choice_list_mark_new_btn_text));
		}
	}

	@Override
	protected void onTaskStart() {
		switch (getActionType()) {
		case Hide:
			progressDialog.setMessage(getResources().getString(
					R.string.fragment_private_video_import_video_dialog_msg));
			break;
		case Delete:
			progressDialog
					.setMessage(getResources()
							.getString(
									R.string.fragment_video_choice_list_delete_start_tips));
			break;
		default:
			break;
		}

		// The dialog is shown for every action type, including types that the switch leaves
		// without a message.
		progressDialog.show();
	}

	@Override
	protected boolean doTask() {
		switch (getActionType()) {
		case Hide:
			importVideos();
			break;
		case Delete:
			deleteVideos();
			break;
		default:
			break;
		}
		// Returns true whatever the outcome; per-video results travel through the counters
		// instead.
		return true;
	}

	@Override
	protected void onTaskFinished() {
		switch (getActionType()) {
		case Hide:
			showImportResult();
			break;
		case Delete:
			showDeleteResult();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			fragmentManager.popBackStack();
			break;
		case R.id.tv_select_all:
			toggleSelectAll();
			break;
		case R.id.tv_mark_as_new:
			setActionType(ActionType.MarkAsNew);
			markAsNewAction();
			break;
		case R.id.tv_delete:
			setActionType(ActionType.Delete);
			// When deleteFromPlaylist is set, only the action type changes here and no deletion
			// task starts.
			if (!this.deleteFromPlaylist) {
				startLoading();
			}
			break;
		case R.id.tv_hide:
			setActionType(ActionType.Hide);
			// Hide does not start here. The task starts from VideoChoiceCallback.onVerified after
			// the verification screen succeeds.
			showVerifyDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置多选实体是否新视频标识
	 */
	private void markAsNewAction() {
		// Any missing adapter, repository or checked list skips the update and also leaves the
		// screen open.
		if (adapter == null || videoRepository == null
				|| adapter.getCheckedItems() == null) {
			return;
		}

		try {
			// Toggle: if every checked video is already new, all flags are cleared; otherwise all
			// are set. A mixed selection therefore becomes all new.
			if (videoRepository.allNew(adapter.getCheckedItems())) {
				Analytics.getInstance().logEvent(
						"mine_video_choice_un_mark_as_new");
				if (videoRepository.setNewFlags(adapter.getCheckedItems(),
						false)) {
					showLongToast(R.string.fragment_choice_list_un_mark_new_success_tips);
					Analytics.getInstance().logEvent(
							"mine_video_choice_un_mark_as_new_success");
				} else {
					showLongToast(R.string.fragment_choice_list_un_mark_new_fail_tips);
					Analytics.getInstance().logEvent(
							"mine_video_choice_un_mark_as_new_fail");
				}
			} else {
				Analytics.getInstance().logEvent(
						"mine_video_choice_mark_as_new");
				if (videoRepository.setNewFlags(adapter.getCheckedItems(),
						true)) {
					showLongToast(R.string.fragment_choice_list_mark_new_success_tips);
					Analytics.getInstance().logEvent(
							"mine_video_choice_mark_as_new_success");
				} else {
					showLongToast(R.string.fragment_choice_list_mark_new_fail_tips);
					Analytics.getInstance().logEvent(
							"mine_video_choice_mark_as_new_fail");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The screen closes after success, failure or a caught exception alike.
		fragmentManager.popBackStack();
	}

	/**
	 * 批量导入视频<br>
	 */
	@SuppressWarnings("unchecked")
	private boolean importVideos() {
		boolean handled = false;

		try {
			List<VideoInfo> videos = (List<VideoInfo>) adapter
					.getCheckedItems();
			// An empty selection returns false before any counter changes.
			if (videos.size() <= 0) {
				return handled;
			}

			importTotalCount = videos.size();
			Analytics.getInstance().logEvent(
					"mine_privacy_video_import_start",
					"totalCount", importTotalCount);

			VideoInfo videoInfo = null;
			boolean result = false;
			for (int i = 0; i < videos.size(); i++) {

				videoInfo = videos.get(i);

				// Each video is imported on its own, so one failure counts toward importFailCount
				// and the loop moves on.
				result = privateVideoRepository.importVideo(videoInfo);
				if (result) {

					importSuccessCount += 1;

				} else {
					importFailCount += 1;
				}

			}

			// This stays false if anything in the try block throws, even after some videos were
			// already imported.
			handled = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return handled;
	}

	/**
	 * 显示导入视频的结果<br>
	 * 
	 */
	private void showImportResult() {
		try {
			Analytics.getInstance().logEvent(
					"mine_privacy_video_import_finish",
					"totalCount", this.importTotalCount,
					"successCount", this.importSuccessCount, "failCount",
					this.importFailCount);

			// Example: with 4 successes and 1 failure, the text is the start string, " 4 ", the
			// end string, ", 1 ", then the fail string.
			this.showToast(getResources().getString(
					R.string.fragment_private_video_import_success_tips_start)
					+ " "
					+ importSuccessCount
					+ " "
					+ getResources()
							.getString(
									R.string.fragment_private_video_import_success_tips_end)
					+ ", "
					+ importFailCount
					+ " "
					+ getResources()
							.getString(
									R.string.fragment_private_video_import_fail_tips));
			this.importTotalCount = 0;
			this.importSuccessCount = 0;
			this.importFailCount = 0;
			// finishLoading is called only after the counters are reset. If the toast throws, both
			// the reset and finishLoading are skipped.
			this.finishLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示需要的验证密码对话框<br>
	 * 
	 */
	private void showVerifyDialog() {
		try {
			PrivateVideoVerifyFragment fragment = new PrivateVideoVerifyFragment();
			Bundle b = fragment.getCleanArguments();
			// Passes ExternalVerifyMode true to the verify screen. The callback set next decides
			// what happens on success.
			b.putBoolean("ExternalVerifyMode", true);
			fragment.setArguments(b);
			fragment.setCallback(this.verifyCallback);

			this.navigator.showFragment(R.id.rl_root, fragment,
					fragment.getTitle(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载需要隐藏的视频密码校验的回调方法
	 */
	private PrivateVideoVerifyFragment.VerifyCallback verifyCallback = new VideoChoiceCallback(this);

	/**
	 * 删除视频信息列表
	 */
	@SuppressWarnings("unchecked")
	private void deleteVideos() {
		// These are the same guards as markAsNewAction. Here an early return leaves all counters
		// at their old values.
		if (adapter == null || videoRepository == null
				|| adapter.getCheckedItems() == null) {
			return;
		}

		try {
			List<VideoInfo> videos = (List<VideoInfo>) adapter
					.getCheckedItems();
			if (videos.size() <= 0) {
				return;
			}

			deleteTotalCount = videos.size();
			Analytics.getInstance().logEvent(
					"mine_video_choice_delete_start", "totalCount",
					deleteTotalCount);

			boolean result = false;
			// Each deletion is counted and logged on its own. A false result from deleteMedia
			// counts as a failure without stopping the loop.
			for (VideoInfo info : videos) {

				Analytics.getInstance().logEvent(
						"mine_video_choice_delete");
				result = videoRepository.deleteMedia(info);
				if (result) {
					deleteSuccessCount += 1;
					Analytics.getInstance().logEvent(
							"mine_video_choice_delete_success");
				} else {
					deleteFailCount += 1;
					Analytics.getInstance().logEvent(
							"mine_video_choice_delete_fail");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 显示删除视频信息的结果
	 */
	private void showDeleteResult() {
		try {
			Analytics.getInstance().logEvent(
					"mine_video_choice_delete_finish", "totalCount",
					this.deleteTotalCount, "successCount",
					this.deleteSuccessCount, "failCount",
					this.deleteFailCount);

			// Unlike the import toast, the success and failure parts are joined with a plain
			// space, not ", ".
			this.showToast(getResources()
					.getString(
							R.string.fragment_video_choice_list_delete_success_tips_start)
					+ " "
					+ deleteSuccessCount
					+ " "
					+ getResources()
							.getString(
									R.string.fragment_video_choice_list_delete_success_tips_end)
					+ " "
					+ deleteFailCount
					+ " "
					+ getResources()
							.getString(
									R.string.fragment_video_choice_list_delete_fail_tips));
			this.deleteTotalCount = 0;
			this.deleteSuccessCount = 0;
			this.deleteFailCount = 0;
			this.finishLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
