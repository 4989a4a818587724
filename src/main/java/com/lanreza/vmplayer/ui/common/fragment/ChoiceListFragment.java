/*
 * Base for a checkable list screen. readArguments, run from onAttach, sets single or multi choice,
 * the optional playlist id and the initial items. onCreateView inflates the subclass layout and
 * builds the ProgressDialog and the ListView with the subclass adapter, and onResume pushes the
 * items into the adapter. Check state lives in the ListView, and each change is followed by
 * notifyDataSetChanged and updateUi. startLoading runs the subclass's onTaskStart, doTask and
 * onTaskFinished through a ChoiceTask, and finishLoading clears checks, hides the progress dialog
 * and pops the back stack.
 */
package com.lanreza.vmplayer.ui.common.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanreza.vmplayer.api.util.TaskExecutor;
import com.lanreza.vmplayer.ui.common.adapter.ChoiceListViewAdapter;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ChoiceListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public enum ActionType {
        SelectAll, MarkAsNew, AddToPlaylist, Delete, Hide
    }

    public ChoiceListViewAdapter adapter;

    protected ListView                   listView;

    protected long                       playlistId;

    protected ProgressDialog             progressDialog;

    protected AsyncTask                  loadTask;

    protected ActionType                 actionType = ActionType.SelectAll;

    protected boolean                    multiChoice = true;

    protected boolean                    refreshPending;

    protected boolean                    deleteFromPlaylist = false;

    /**
     * This is filled from the ChoiceDataList argument and handed to the adapter as its item list
     * in refreshAdapter. It is cleared at each readArguments, so items from an earlier attach do
     * not pile up.
     */
    protected List                       selectedItems = new ArrayList();

    protected ActionType getActionType() {
        return actionType;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    protected abstract ChoiceListViewAdapter createAdapter();

    protected abstract int getLayoutId();

    protected abstract void updateUi();

    protected abstract void onTaskStart();

    protected abstract boolean doTask();

    protected abstract void onTaskFinished();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView has to be set before setupViews, because findView returns null without it.
        rootView = inflater.inflate(getLayoutId(), container, false);
        setupViews();
        onViewsCreated();
        return rootView;
    }

    @Override
    protected void readArguments() {
        selectedItems.clear();
        if (getArguments() == null) {
            multiChoice = true;
            deleteFromPlaylist = false;
            // -1 is also the default used when PlaylistId is missing from the arguments.
            playlistId = -1;
        } else {
            multiChoice = getArguments().getBoolean("MultiChoiceMode", true);
            deleteFromPlaylist = getArguments().getBoolean("DeleteFromPlaylist", false);
            playlistId = getArguments().getLong("PlaylistId", -1);
            ChoiceListViewAdapter.ChoiceDataListInfo choiceDataListInfo = (ChoiceListViewAdapter.ChoiceDataListInfo) getArguments().getSerializable("ChoiceDataList");
            if (choiceDataListInfo != null && choiceDataListInfo.getChoiceDataList() != null) {
                selectedItems.addAll(choiceDataListInfo.getChoiceDataList());
            }
        }
    }

    protected void setupViews() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(getResources().getString(R.string.app_name));
        progressDialog.setMessage(getResources().getString(R.string.fragment_choice_execute_task_video_dialog_msg));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        listView = (ListView) findView(R.id.lv_choice_list);

        adapter = createAdapter();
        listView.setAdapter(adapter);

        // multiChoice is already known here, because readArguments runs in onAttach, before
        // onCreateView.
        if (multiChoice) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        } else {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }

        listView.setOnItemClickListener(this);
    }

    protected void onViewsCreated() {
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAdapter();
        // refreshPending is set in onDestroyView. When the fragment returns with a new view,
        // checks are cleared once on the next resume, while the first resume after creation keeps
        // them.
        if (refreshPending) {
            clearChecks();
            refreshPending = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        refreshPending = true;
    }

    protected void toggleSelectAll() {
        setActionType(ActionType.SelectAll);
        // With an empty adapter isAllChecked is true, so the toggle goes to deselectAll. Example:
        // with three rows and only rows 0 and 2 checked, not all are checked, so all three become
        // checked.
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

    private void setAllChecked(boolean select) {
        if (listView == null || adapter == null) {
            return;
        }

        // Checks are set on the ListView by position, one per adapter row.
        for (int i = 0; i < adapter.getCount(); i++) {
            listView.setItemChecked(i, select);
        }
        adapter.notifyDataSetChanged();

        updateUi();
    }

    protected boolean isAllChecked() {
        if (listView == null || adapter == null) {
            return false;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            if (!listView.isItemChecked(i)) {
                return false;
            }
        }
        return true;
    }

    protected int countChecked() {
        if (listView == null || adapter == null) {
            return 0;
        }

        int res = 0;
        // Example: with rows 0 and 2 of three checked, this returns 2.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (listView.isItemChecked(i)) {
                res++;
            }
        }
        return res;
    }

    protected void clearChecks() {
        if (listView == null || adapter == null) {
            return;
        }

        listView.clearChoices();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
        if (adapter == null) {
            return;
        }
        // The ListView has already updated the clicked row's check state before calling this
        // listener, so only the adapter and updateUi need refreshing.
        adapter.notifyDataSetChanged();
        updateUi();
    }

    protected void refreshAdapter() {
        if (adapter != null) {
            adapter.setItems(selectedItems);
            updateUi();
        }
    }

    public void startLoading() {
        // A task that is still running is cancelled first. A cancelled AsyncTask gets onCancelled
        // instead of onPostExecute, so it does not reach onTaskFinished.
        cancelLoading();
        loadTask = null;
        loadTask = new ChoiceTask(this);
        final TaskExecutor executor = new TaskExecutor();
        executor.executeTask(loadTask, true, new Void[0]);
    }

    protected void finishLoading() {
        clearChecks();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The pop is requested only while the fragment is added, since the task may finish after
        // the fragment was removed.
        if (isAdded()) {
            fragmentManager.popBackStack();
        }
    }

    protected boolean isLoading() {
        // A task that is still PENDING or already FINISHED counts as not loading, so cancelLoading
        // leaves it alone.
        return loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    protected boolean cancelLoading() {
        if (loadTask != null && isLoading() && !loadTask.isCancelled()) {
            return loadTask.cancel(true);
        } else {
            return false;
        }
    }
}
