/*
 * Handles the server reply to a feedback submission for the FeedbackFragment it was built with.
 * The reply counts as success only when it parses as JSON whose "status" is "1"; the form is then
 * cleared. A null or empty reply, a parse error or any other status shows a failure toast instead.
 */
package com.lanreza.vmplayer.ui.module.main.mine.feedback;

import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lanreza.vmplayer.util.ProgressDialogUtil;
import com.lanreza.vmplayer.util.network.NetworkRequest;

import java.util.List;

import org.json.JSONObject;

class FeedbackResponseCallback implements NetworkRequest.NetworkCallback {
    final FeedbackFragment feedbackFragment;

    FeedbackResponseCallback(FeedbackFragment feedbackfragment) {
        feedbackFragment = feedbackfragment;
    }

    @Override
    public boolean onResponse(String result) {
        // Hidden before parsing, so the bar and the dialog also go away on failure.
        feedbackFragment.loadingBar.setVisibility(View.GONE);
        ProgressDialogUtil.dismiss();
        boolean isSuccess = false;
        if (result != null && !result.equals("")) {
            try {
                JSONObject json = new JSONObject(result);
                // optString returns an empty string instead of throwing when "status" is absent,
                // so such a reply falls through to the failure toast.
                String status = json.optString("status");
                if (status != null && status.equals("1")) {
                    Toast.makeText(feedbackFragment.context, "Feedback done",
                            Toast.LENGTH_LONG).show();
                    isSuccess = true;
                    // Inputs are cleared only on success, so after a failed send the typed text
                    // stays in place for a retry.
                    feedbackFragment.contentInput.setText("");
                    feedbackFragment.contactInput.setText("");
                    for (RadioButton button : (List<RadioButton>) feedbackFragment.reasonButtons) {
                        button.setChecked(false);
                        // keep the toggle state held in the tag in step with the button
                        button.setTag(Boolean.FALSE);
                    }
                }
            } catch (Exception e) {
                // A reply that is not valid JSON ends up here and is reported as a failure.
                e.printStackTrace();
                isSuccess = false;
            }
        }
        if (!isSuccess) {
            Toast.makeText(feedbackFragment.context, "Feedback fail, Please try again!",
                    Toast.LENGTH_LONG).show();
        }
        return false;
    }
}
