/*
 * Base for a list-choice screen. It reports the chosen position to an optional OnChoiceListener
 * and then pops the fragment manager's back stack to close itself, unless the ManualClose argument
 * was true.
 */
package com.lanreza.vmplayer.ui.common.fragment;

import android.view.View;

public abstract class ChoiceDialogFragment extends BaseFragment implements View.OnClickListener {

    public static interface OnChoiceListener {
        /**
         * User select a choice from list.
         */
        public void onChoice(int location);
    }

    protected OnChoiceListener listener;

    protected boolean          manualClose;
    
    public void setListener(OnChoiceListener onChoiceListener){
        this.listener = onChoiceListener;
    }

    @Override
    protected void readArguments() {
        if (arguments == null) {
            return;
        }
        // Bundle.getBoolean returns false for a missing key, so closing automatically is the
        // default.
        manualClose = arguments.getBoolean("ManualClose");
    }

    protected void notifyItemSelected(int location) {
        if (this.listener != null) {
            this.listener.onChoice(location);
        }

        // The listener is called before the pop is requested.
        if (!manualClose) {
            fragmentManager.popBackStack();
        }
    }
}
