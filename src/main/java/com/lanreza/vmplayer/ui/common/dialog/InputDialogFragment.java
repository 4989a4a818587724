/*
 * Single-line input dialog built on BaseSupportFragment. configure stores the hint, button labels
 * and an InputListener. onCreateView asks for the soft keyboard and fills the views. onResume puts
 * the text from the "PreShowText" argument into the box, or empties it. Each button passes the
 * current text to its listener method and dismisses. onDismiss clears the text and calls
 * onDismissed.
 */
package com.lanreza.vmplayer.ui.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanreza.vmplayer.ui.common.fragment.BaseSupportFragment;
import com.seldavo.R;

public class InputDialogFragment extends BaseSupportFragment implements View.OnClickListener {
    // 编辑框参数
    private String hint;
    private String leftText;
    private String rightText;
    // 编辑框显示
    private EditText inputView;
    private TextView leftButton;
    private TextView rightButton;

    private InputListener listener;

    // 预览文本
    private String preText;

    public InputDialogFragment() {
        super();
        title = "InputDialog";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Asks the window to show the soft keyboard as soon as the dialog appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        rootView = inflater.inflate(R.layout.dialog_input, container);
        initViews();
        onViewsReady();
        return rootView;
    }

    protected void initViews() {
        inputView = (EditText) findView(R.id.et_input);
        leftButton = (TextView) findView(R.id.tv_left);
        rightButton = (TextView) findView(R.id.tv_right);
        // Emptied here and filled again in onResume, which runs after the view exists.
        inputView.setText("");
        inputView.setHint(hint);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        setOnClickListener(R.id.tv_left, this);
        setOnClickListener(R.id.tv_right, this);
    }

    protected void onViewsReady() {
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getArguments() != null) {
            // preText is reread only when arguments exist. Without arguments it keeps any value
            // set earlier, which onDismiss sets back to null.
            preText = getArguments().getString("PreShowText");
        }

        // This runs on every resume. Text typed before a pause is replaced by the preset or
        // cleared.
        if (preText != null) {
            inputView.setText(preText);
        } else {
            inputView.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                if (listener != null) {
                    // The box's text at click time is passed to the callback before dismiss clears
                    // it in onDismiss.
                    listener.onLeftClick(inputView.getText().toString());
                }
                dismiss();
                break;
            case R.id.tv_right:
                if (listener != null) {
                    listener.onRightClick(inputView.getText().toString());
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    // 配置编辑框
    public void configure(String hint, String leftText, String rightText, InputListener listener) {
        this.hint = null;
        this.leftButton = null;
        this.rightButton = null;
        this.listener = null;

        // Only hint and the labels reach the views, and only when initViews runs. Calling
        // configure after the view exists changes nothing on screen.
        this.hint = hint;
        this.leftText = leftText;
        this.rightText = rightText;

        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The box is emptied before the listener hears of the dismissal, so onDismissed can no
        // longer read the typed text. This line needs inputView, which is set only once the view
        // has been created.
        inputView.setText("");
        preText = null;

        // Called for every dismissal, so after a button click it follows onLeftClick or
        // onRightClick.
        if (this.listener != null) {
            this.listener.onDismissed();
        }
    }

    public interface InputListener {
        public void onDismissed();

        public void onLeftClick(String inputText);// 点击左侧按钮

        public void onRightClick(String inputText);// 点击右侧按钮
    }
}
