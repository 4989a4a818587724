/*
 * Makes a radio button toggle on each click, which a RadioButton on its own does not do once
 * checked; the Boolean in the button's tag holds the state being flipped.
 */
package com.lanreza.vmplayer.ui.module.main.mine.feedback;

import android.view.View;
import android.widget.RadioButton;

class ToggleChoiceListener implements View.OnClickListener {
    final RadioButton button;
    final FeedbackFragment owner;

    ToggleChoiceListener(FeedbackFragment feedbackfragment, RadioButton radioButton) {
        owner = feedbackfragment;
        button = radioButton;
    }

    @Override
    public void onClick(View view) {
        Boolean tag = (Boolean) button.getTag();
        button.setChecked(!tag.booleanValue());
        button.setTag(Boolean.valueOf(!tag.booleanValue()));
    }
}
