/*
 * Shared base for the play-history list pages. It shows either the list or an empty view,
 * depending on whether the adapter holds entries, and checks this on resume, on a data-change
 * message and after a deletion. The adapter, views, historyRepository and dataManager are not
 * assigned here. They must be set before onResume, deleteItem or onDestroyView run, because those
 * methods use them without null checks. Data-change callbacks go through a Handler as message 1,
 * so the refresh runs on the handler's thread and not on the caller's.
 */
package com.lanreza.vmplayer.ui.module.main.mine.history;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanreza.vmplayer.api.data.cache.history.HistoryDataManager;
import com.lanreza.vmplayer.api.data.cache.history.HistoryStore;
import com.lanreza.vmplayer.api.data.cache.history.PlayHistoryStore;
import com.lanreza.vmplayer.api.data.listener.DataChangeListener;
import com.lanreza.vmplayer.api.data.model.MediaPlayHistory;
import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;

public abstract class PlayHistoryBaseFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PlayHistoryAdapter.HistoryDeleteListener {
    protected ListView listView;
    protected LinearLayout emptyView;
    protected PlayHistoryAdapter adapter;
    protected PlayHistoryStore historyRepository;
    protected HistoryStore historyStore;
    protected HistoryDataManager dataManager;

    public PlayHistoryBaseFragment() {
        super();
        useChildFragmentManager = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshEmptyState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dataManager.removeListener(dataChangeListener);
    }

    protected void initViews() {
    
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    protected DataChangeListener dataChangeListener = new DataChangeListener() {

        @Override
        public void onDataChanged() {
            // Posting message 1 makes refreshEmptyState run on the thread whose Looper the Handler
            // was bound to when the fragment was constructed.
            handler.obtainMessage(1).sendToTarget();
        }
    };

    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled; any other message is ignored.
            switch (msg.what) {
            case 1:
                refreshEmptyState();
                break;
            }
        }

    };

    @Override
    public void deleteItem(int position) {
    	// The position is an adapter index, and the cast assumes the adapter holds
    	// MediaPlayHistory entries.
    	MediaPlayHistory item = (MediaPlayHistory) adapter.getItemAt(position);
    	historyRepository.removeHistory(item);
        // After removal, the empty state is refreshed first and then the subclass is told.
        refreshEmptyState();
        onHistoryRemoved();
    }

    /**
     * 检测空部显示 
     * <p>Function: refreshEmptyState</p>
     */
    private void refreshEmptyState() {
        // The count is read only after clear() has run. A count above zero shows the list and
        // hides the empty view, and zero does the reverse, so exactly one of the two is visible.
        adapter.clear();
        if(adapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * 记录删除 
     * <p>Function: onHistoryRemoved</p>
     */
    protected abstract void onHistoryRemoved();
}
