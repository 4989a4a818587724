/*
 * Shows a form for reporting playback problems and sends it to the server. initViews wires the
 * back and submit buttons and builds rows of radio buttons from the reasons array. Each button
 * gets a ToggleChoiceListener, so the buttons act as independent checkboxes and several reasons
 * can be picked at once. submit joins the picked reasons, checks the description and starts a
 * "report_online" request. FeedbackResponseCallback handles the reply: it hides the progress UI
 * and resets the form on success.
 */
package com.lanreza.vmplayer.ui.module.main.mine.feedback;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;
import com.lanreza.vmplayer.util.NetworkUtils;
import com.lanreza.vmplayer.util.ProgressDialogUtil;
import com.lanreza.vmplayer.util.network.NetworkRequest;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常上报界面
 *
 */
public class FeedbackFragment extends BaseFragment implements View.OnClickListener {
    private ViewGroup feedbackLayout;
    private final String[] reasons = new String[]{"Player no sound",
            "Player no picture", "Failed to open the video",
            "Failed to open mp3", "Online play failed", "Others"};
    /**
     * Number of reason buttons per row; addReasonButtons derives the row count and the size of the
     * last row from it.
     */
    private int reasonsPerRow = 2;
    EditText contactInput;
    EditText contentInput;
    ProgressBar loadingBar;
    /**
     * Every reason button in creation order. getSelectedReasons reads it, and
     * FeedbackResponseCallback unchecks each entry after a successful send. It is a raw list that
     * holds only RadioButtons.
     */
    List reasonButtons = new ArrayList();

    public FeedbackFragment() {
        title = "Feedback";
    }

    @Override
    protected void readArguments() {

    }

    protected void initViews() {
        setOnClickListener(R.id.btnBack, this);
        setOnClickListener(R.id.btnFeedBackSubmit, this);
        loadingBar = (ProgressBar) findView(R.id.loadingProgressBar);
        feedbackLayout = (ViewGroup) findView(R.id.layFb);
        contactInput = (EditText) findView(R.id.et_feedback_contact);
        contentInput = (EditText) findView(R.id.et_feedback_content);
        // Runs after feedbackLayout has been looked up, since the reason rows are added to that
        // layout.
        addReasonButtons();

    }

    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        feedbackLayout = container;
        initViews();
        initData();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnBack:
                fragmentManager.popBackStack();
                break;
            case R.id.btnFeedBackSubmit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Lays the reasons out in rows of reasonsPerRow buttons, each row a horizontal LinearLayout
     * added to feedbackLayout. The buttons belong to no RadioGroup, so checking one never unchecks
     * another.
     */
    private void addReasonButtons() {
        int reasonsCount = reasons.length;
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // RadioGroup.LayoutParams is a subclass of LinearLayout.LayoutParams, so the weight of 1
        // splits each row's width evenly between its buttons.
        RadioGroup.LayoutParams rl = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        LinearLayout rowLayout;
        // With 6 reasons and 2 per row, ceil(6 / 2.0) gives 3 rows. The float division keeps a
        // partial last row: 5 reasons give ceil(2.5) = 3.
        int rowNum = (int) Math.ceil(reasons.length / (float) reasonsPerRow);
        int item;
        int padding;
        for (int i = 0; i < rowNum; i++) {
            rowLayout = new LinearLayout(context);
            rowLayout.setLayoutParams(layParams);
            rowLayout.setGravity(Gravity.CENTER_VERTICAL);
            // Full rows take reasonsPerRow buttons and the last row takes what is left. For 5
            // reasons, row 2 tests 2 * 3 < 5, which fails, so that row gets 5 - 4 = 1 button.
            int reasonCount = reasonsPerRow * (i + 1) < reasons.length ? reasonsPerRow
                    : reasons.length - reasonsPerRow * (i);
            for (int j = 0; j < reasonCount; j++) {
                item = reasonsPerRow * i + j;
                String reason = reasons[item];
                RadioButton rbtn = new RadioButton(context);
                rbtn.setLayoutParams(rl);
                // The tag holds the toggle state that ToggleChoiceListener flips; it must start as
                // a Boolean false to match the unchecked button.
                rbtn.setTag(false);
                // Each button gets its own listener that holds that button, so a click toggles
                // only that button.
                rbtn.setOnClickListener(new ToggleChoiceListener(this, rbtn));
                padding = rbtn.getPaddingLeft();
                // Above API 17 an extra NetworkUtils.dpToPx(10, context) is added. The result
                // becomes both the left and right padding, and top and bottom padding become 0.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    padding += NetworkUtils.dpToPx(10, context);
                }
                rbtn.setPadding(padding, 0, padding, 0);
                rbtn.setChecked(false);
                rbtn.setButtonDrawable(R.drawable.radio_blue_selector);
                rbtn.setText(reason);
                rbtn.setTextColor(Color.WHITE);
                rbtn.setTextSize(15);
                rowLayout.addView(rbtn);
                reasonButtons.add(rbtn);
            }
            feedbackLayout.addView(rowLayout);
        }
    }

    /**
     * Joins the text of every checked button with ";" in list order, e.g. "Player no
     * sound;Others", and returns an empty string when none is checked. The local variable hides
     * the reasons field.
     */
    private String getSelectedReasons() {
        String reasons = "";
        for (RadioButton btn : (List<RadioButton>) reasonButtons) {
            if (btn.isChecked()) {
                String text = btn.getText().toString();
                reasons = "".equals(reasons) ? text : reasons + ";" + text;
            }
        }
        return reasons;
    }

    private void submit() {
        String types = getSelectedReasons();
        String contact = contactInput.getText().toString().trim();
        String content = contentInput.getText().toString().trim();
        // The description is trimmed first, so whitespace alone counts as empty; the contact field
        // and the reasons may be empty.
        if (content.equals("")) {
            Toast.makeText(context,
                    "Description should not be empty", Toast.LENGTH_SHORT).show();
            contentInput.requestFocus();
        } else {
            // Both the progress dialog and the loading bar are shown here, and
            // FeedbackResponseCallback.onResponse hides them together.
            ProgressDialogUtil.show(getActivity());
            loadingBar.setVisibility(View.VISIBLE);
            NetworkRequest request = new NetworkRequest();
            request.load("report_online", 0, new FeedbackResponseCallback(this));
            // Parameters are added after load and before execute, which sends the request.
            request.params.add("report_type", types);
            request.params.add("report_content", content);
            request.params.add("report_contact", contact);
            request.execute(context);
        }
    }
}
