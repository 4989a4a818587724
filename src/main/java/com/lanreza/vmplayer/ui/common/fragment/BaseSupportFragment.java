package com.lanreza.vmplayer.ui.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * Dialog base that caches the context, the fragment manager and a navigator when attached.
 */
public abstract class BaseSupportFragment extends DialogFragment {

    protected View              rootView;

    protected Context           activity;

    protected FragmentManager   fragmentManager;

    protected FragmentNavigator navigator;
    
    protected String            title;

    /** True from a show until the dialog is attached, while its transaction has yet to run. */
    private boolean             showPending;

    public String getTitle() {
        return title == null ? "Unknown" : title;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        showPending = false;
        // getActivity() returns the same Activity once super.onAttach has run.
        this.activity = getActivity();
        this.fragmentManager = getFragmentManager();
        navigator = new FragmentNavigator(fragmentManager);
    }

    protected View findView(int resId) {
        return rootView == null ? null : rootView.findViewById(resId);
    }

    protected void setOnClickListener(int id, View.OnClickListener listener) {
        View view = findView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
    
    /*
     * Shows the dialog only when it is not already added.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Calling show again while the dialog is already added, or about to be, is silently
        // ignored, so the same instance is never added twice.
        if (!isAdded() && !showPending) {
            super.show(manager, tag);
            showPending = true;
        }
    }
    
    /**
     * Get a blank Bundle for use as the Fragment instance's arguments
     * @return a blank Bundle ready to use for Fragment arguments.
     */
    public Bundle getCleanArguments() {
        // The existing Bundle is reused, so clearing it also removes every argument already set on
        // this fragment.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        } else {
            bundle.clear();
        }
        return bundle;
    }
}
