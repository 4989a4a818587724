/*
 * Base for the app's fragments. onAttach captures the activity context and picks either the child
 * or the regular fragment manager. It wraps that manager in a FragmentNavigator and then calls the
 * subclass's readArguments, so subclasses can read their arguments before any view is created.
 * Views are looked up under rootView, which subclasses assign. goBack either pops the chosen
 * manager or hands the step to the parent fragment.
 */
package com.lanreza.vmplayer.ui.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {
    
    public Context context;
    
    protected String title;
    
    protected View rootView;
    
    public FragmentManager fragmentManager;
    
    protected Bundle arguments;
    
    protected FragmentNavigator navigator;
    
    /**
     * This is read once in onAttach, so a subclass has to set it before attachment, such as in its
     * field initializer or constructor, for the child manager to be used.
     */
    protected boolean useChildFragmentManager = false;
    
    protected abstract void readArguments();
    
    public boolean goBack() {
        // In child mode the back step is handed to the parent, which is cast to this class and
        // pops its own manager. The method returns true whichever branch runs.
        if (useChildFragmentManager && getParentFragment() != null) {
            ((BaseFragment)getParentFragment()).goBack();
        } else {
            fragmentManager.popBackStack();
        }
        return true;
    }
    
    public String getTitle() {
        return title == null ? "Unknown" : title;
    }
    
    public FragmentNavigator getNavigator() {
        return navigator;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // context stays null until this point, so the toast helpers only work after attachment.
        context = getActivity();
        if (useChildFragmentManager) {
            this.fragmentManager = getChildFragmentManager();
        } else {
            this.fragmentManager = getFragmentManager();
        }
        arguments = getArguments();
        navigator = new FragmentNavigator(fragmentManager);
        // This is called last, so subclasses see arguments, fragmentManager and navigator already
        // set.
        readArguments();
    }

    protected View findView(int resId) {
        // This returns null until a subclass assigns rootView, and setOnClickListener then
        // silently does nothing.
        return rootView == null ? null : rootView.findViewById(resId);
    }

    protected void setOnClickListener(int id, View.OnClickListener listener) {
        View view = findView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
    
    public void showLongToast(int resId) {
        Toast.makeText(context, getResources().getString(resId), Toast.LENGTH_LONG).show();
    }
    
    public void showToast(String content) {
        if(content != null){
            Toast.makeText(context, content, Toast.LENGTH_LONG).show();
        }
    }
    
    public void showShortToast(int resId){
        Toast.makeText(context, getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Get a blank Bundle for use as the Fragment instance's arguments
     * @return a blank Bundle ready to use for Fragment arguments.
     */
    public Bundle getCleanArguments() {
        // An existing arguments Bundle is emptied and reused, which drops every earlier key. A
        // newly created one is not attached here, so callers pass it to setArguments themselves.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        } else {
            bundle.clear();
        }
        return bundle;
    }
}
