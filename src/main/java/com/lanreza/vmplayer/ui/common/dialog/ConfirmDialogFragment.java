/*
 * Two-button confirmation dialog built on BaseSupportFragment. configure stores the title,
 * message, button labels and a ConfirmListener. onCreateView inflates the layout without a window
 * title and copies those strings into the views once. A button click calls the matching listener
 * method and then dismisses. Every dismissal, whether by a button or otherwise, ends with
 * onDismissed. configure therefore has to run before the view is created, because later calls no
 * longer reach the views already shown.
 */
package com.lanreza.vmplayer.ui.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanreza.vmplayer.ui.common.fragment.BaseSupportFragment;
import com.seldavo.R;

public class ConfirmDialogFragment extends BaseSupportFragment implements View.OnClickListener {
    private String titleText;
    private String content;
    private String leftText;
    private String rightText;
    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;

    private ConfirmListener listener;

    public ConfirmDialogFragment() {
        super();
        // Assigns the inherited title field, not the visible dialog title. The visible one comes
        // from configure.
        title = "ConfirmDialog";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The window feature is requested before inflation so the dialog shows no system title bar
        // above the custom layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_confirm, container);
        initViews();
        onViewsReady();
        return rootView;
    }

    protected void initViews() {
        titleView = (TextView) findView(R.id.tv_title);
        contentView = (TextView) findView(R.id.tv_content);
        leftButton = (TextView) findView(R.id.tv_left);
        rightButton = (TextView) findView(R.id.tv_right);
        // Text is read from fields set by configure, so unconfigured fields give empty views.
        titleView.setText(titleText);
        contentView.setText(content);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        // Both buttons share this fragment as their listener, and onClick tells them apart by view
        // id.
        setOnClickListener(R.id.tv_left, this);
        setOnClickListener(R.id.tv_right, this);
    }

    protected void onViewsReady() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                if (listener != null) {
                    listener.onLeftClick();
                }
                // dismiss also triggers onDismiss. After a click the listener therefore gets
                // onLeftClick or onRightClick first and onDismissed next.
                dismiss();
                break;
            case R.id.tv_right:
                if (listener != null) {
                    listener.onRightClick();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 配置弹出窗口的参数
     */
    public void configure(String title, String content, String leftText, String rightText, ConfirmListener listener) {
        this.titleText = null;
        this.content = null;
        this.leftButton = null;
        this.rightButton = null;
        this.listener = null;

        // Null arguments are stored as given. A null listener only turns off the callbacks.
        this.titleText = title;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal, including back press or a touch outside, and not only for the
        // two buttons.
        if (this.listener != null) {
            this.listener.onDismissed();
        }
    }

    public interface ConfirmListener {
        public void onLeftClick();

        public void onRightClick();

        public void onDismissed();
    }
}
