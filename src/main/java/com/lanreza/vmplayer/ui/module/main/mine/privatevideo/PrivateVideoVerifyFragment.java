/*
 * Four-digit PIN screen in front of the private video section. With no stored key it runs setup:
 * the PIN is typed into inputFirst, then again into inputSecond, and matching entries are stored
 * encoded with the device id under privacy_video_verify_key. With a stored key, one entry in
 * inputSecond is encoded the same way and compared. Digit, undo and backspace keys edit whichever
 * buffer isInputPhase selects, refreshDots mirrors its length, and the fourth dot triggers
 * verifyInput. On success the screen pops itself and either calls the VerifyCallback in external
 * mode or opens PrivateVideoFragment.
 */
package com.lanreza.vmplayer.ui.module.main.mine.privatevideo;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanreza.vmplayer.api.util.DeviceUtil;
import com.lanreza.vmplayer.api.util.EncodeUtil;
import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.lanreza.vmplayer.util.RunTime;
import com.seldavo.R;

public class PrivateVideoVerifyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Setup only: the first typing of the new PIN, filled until it holds four digits.
     */
    private String inputFirst = "";
    /**
     * Holds the confirming entry during setup and the only entry when verifying.
     */
    private String inputSecond = "";
    /**
     * True when no usable stored key exists; it decides whether verifyInput matches the two
     * entries or checks against savedKey.
     */
    private boolean isFirstSetup = false;
    private ImageView dotOne;
    private ImageView dotTwo;
    private ImageView dotThree;
    private ImageView dotFour;
    // Device id, combined with the entered PIN when encoding the stored key
    private String deviceId;
    private PrivateVideoFragment nextFragment;
    private TextView infoText;
    private TextView tipsText;
    private LinearLayout passwordLayout;
    private ImageView helpIcon;
    private TranslateAnimation shakeAnimation;
    /**
     * Read once in initViews; checkPassword compares against this value.
     */
    private String savedKey;
    /**
     * Set from the ExternalVerifyMode argument; in this mode success and back report to callback
     * instead of navigating.
     */
    private boolean externalMode = false;
    private VerifyCallback callback;

    /**
     * Used only in external mode: onVerified after a correct PIN, onCancelled when the user goes
     * back.
     */
    public interface VerifyCallback {
        void onVerified();

        void onCancelled();
    }

    public PrivateVideoVerifyFragment() {
        this.title = "PrivateVideoVerifyFragment";
    }

    public void setCallback(VerifyCallback cb) {
        this.callback = cb;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_private_video_verify, container, false);
        initViews();
        initListeners();
        return this.rootView;
    }

    @Override
    protected void readArguments() {
        // Without arguments the fragment runs in normal mode and opens PrivateVideoFragment on
        // success.
        if (getArguments() == null) {
            this.externalMode = false;
        } else {
            this.externalMode = getArguments().getBoolean("ExternalVerifyMode", false);
        }
    }

    protected void initViews() {
        setOnClickListener(R.id.iv_back, this);
        setOnClickListener(R.id.iv_help, this);
        setOnClickListener(R.id.btn_num_0, this);
        setOnClickListener(R.id.btn_num_1, this);
        setOnClickListener(R.id.btn_num_2, this);
        setOnClickListener(R.id.btn_num_3, this);
        setOnClickListener(R.id.btn_num_4, this);
        setOnClickListener(R.id.btn_num_5, this);
        setOnClickListener(R.id.btn_num_6, this);
        setOnClickListener(R.id.btn_num_7, this);
        setOnClickListener(R.id.btn_num_8, this);
        setOnClickListener(R.id.btn_num_9, this);
        setOnClickListener(R.id.iv_undo, this);
        setOnClickListener(R.id.iv_backspace, this);
        this.infoText = (TextView) findView(R.id.tv_enter_info);
        this.tipsText = (TextView) findView(R.id.tv_enter_tips);
        this.helpIcon = (ImageView) findView(R.id.iv_help);
        this.dotOne = (ImageView) findView(R.id.iv_password_one);
        this.dotTwo = (ImageView) findView(R.id.iv_password_two);
        this.dotThree = (ImageView) findView(R.id.iv_password_three);
        this.dotFour = (ImageView) findView(R.id.iv_password_four);
        this.passwordLayout = (LinearLayout) findView(R.id.ll_enter_password);
        // The shake moves ±10 px horizontally over 100 ms. Repeat count 3 with reverse mode
        // gives 4 passes, about 400 ms in all.
        this.shakeAnimation = new TranslateAnimation(-10.0f, 10.0f, 0.0f, 0.0f);
        this.shakeAnimation.setInterpolator(new OvershootInterpolator(5.0f));
        this.shakeAnimation.setDuration(100);
        this.shakeAnimation.setRepeatCount(3);
        this.shakeAnimation.setRepeatMode(Animation.REVERSE);
        this.deviceId = DeviceUtil.getDeviceId(this.context);
        // A null id is replaced so the encode call and checkPassword always receive a non-null
        // string.
        if (this.deviceId == null) {
            this.deviceId = "";
        }
        this.savedKey = RunTime.Get("privacy_video_verify_key");
        // A missing and an empty stored key both lead to first-time setup with the setup prompts.
        if (this.savedKey == null) {
            this.infoText.setText(getResources().getString(R.string.fragment_private_video_verify_first_setting_info));
            this.tipsText.setText(getResources().getString(R.string.fragment_private_video_verify_first_setting_tips));
            this.isFirstSetup = true;
        } else if (this.savedKey.equals("")) {
            this.infoText.setText(getResources().getString(R.string.fragment_private_video_verify_first_setting_info));
            this.tipsText.setText(getResources().getString(R.string.fragment_private_video_verify_first_setting_tips));
            this.isFirstSetup = true;
        } else {
            this.infoText.setText(getResources().getString(R.string.fragment_private_video_verify_enter_tips));
            this.tipsText.setText("");
            this.isFirstSetup = false;
        }
        updateHelpTip();
    }

    protected void initListeners() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears only the active buffer; during setup confirmation inputFirst is left as it is.
        clearInput();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                goBack();
                return;
            case R.id.iv_help:
                showHelpDialog();
                return;
            case R.id.btn_num_0:
                appendDigit("0");
                return;
            case R.id.btn_num_1:
                appendDigit("1");
                return;
            case R.id.btn_num_2:
                appendDigit("2");
                return;
            case R.id.btn_num_3:
                appendDigit("3");
                return;
            case R.id.btn_num_4:
                appendDigit("4");
                return;
            case R.id.btn_num_5:
                appendDigit("5");
                return;
            case R.id.btn_num_6:
                appendDigit("6");
                return;
            case R.id.btn_num_7:
                appendDigit("7");
                return;
            case R.id.btn_num_8:
                appendDigit("8");
                return;
            case R.id.btn_num_9:
                appendDigit("9");
                return;
            case R.id.iv_undo:
                clearInput();
                return;
            case R.id.iv_backspace:
                deleteDigit();
                return;
            default:
                return;
        }
    }

    final void updateHelpTip() {
        // The help icon stays visible until the private_video_help_tips flag is true.
        if (RunTime.GetBoolean("private_video_help_tips", false)) {
            this.helpIcon.setVisibility(View.GONE);
        } else {
            this.helpIcon.setVisibility(View.VISIBLE);
        }
    }

    private void showHelpDialog() {
        try {
            // The dialog opens only while that flag is false; its positive button goes to
            // PrivateVideoTipListener with this checkbox. Exceptions are printed and ignored.
            if (!RunTime.GetBoolean("private_video_help_tips", false)) {
                View dialogLayout = View.inflate(this.context, R.layout.dialog_text_checkbox, null);
                ((TextView) dialogLayout.findViewById(R.id.tv_title)).setText(R.string.fragment_private_video_verify_keyboard_help_tips_dialog_msg);
                CheckBox checkBox = (CheckBox) dialogLayout.findViewById(R.id.cb_option);
                checkBox.setText(R.string.fragment_private_video_verify_keyboard_help_tips_dialog_option_text);
                AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                builder.setTitle(this.context.getString(R.string.fragment_private_video_verify_keyboard_help_tips_dialog_title));
                builder.setView(dialogLayout);
                builder.setCancelable(true);
                builder.setPositiveButton(this.context.getString(R.string.fragment_private_video_verify_keyboard_help_tips_dialog_btn_positive_text), new PrivateVideoTipListener(this, checkBox));
                builder.create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // True while the first of the two setup entries is still being typed
    private boolean isInputPhase() {
        return this.isFirstSetup && this.inputFirst.length() < 4;
    }

    private void resetPassword() {
        // Called after a mismatched confirmation: both entries are dropped and the setup prompts
        // return, so the user starts again from the first entry.
        this.inputFirst = "";
        this.inputSecond = "";
        this.infoText.setText(getResources().getString(R.string.fragment_private_video_verify_first_setting_info));
        this.tipsText.setText(getResources().getString(R.string.fragment_private_video_verify_first_setting_tips));
        this.isFirstSetup = true;
        refreshDots();
    }

    private void refreshDots() {
        // When the fourth digit of inputFirst is typed, isInputPhase turns false, so this shows
        // inputSecond's length of 0 rather than a fourth dot.
        if (this.inputFirst != null && this.inputSecond != null) {
            if (isInputPhase()) {
                showDots(this.inputFirst.length());
            } else {
                showDots(this.inputSecond.length());
            }
        }
    }

    private void showDots(int num) {
        switch (num) {
            case 0:
                // Reached right after the first setup entry is complete with the second still
                // empty: after typing 1, 2, 3, 4 the dots clear and the prompts ask for the PIN
                // again.
                if (this.isFirstSetup && this.inputFirst.length() == 4 && this.inputSecond.length() == 0) {
                    this.infoText.setText(getResources().getString(R.string.fragment_private_video_verify_first_setting_re_input_info));
                    this.tipsText.setText(getResources().getString(R.string.fragment_private_video_verify_first_setting_re_input_tips));
                }
                this.dotOne.setVisibility(View.GONE);
                this.dotTwo.setVisibility(View.GONE);
                this.dotThree.setVisibility(View.GONE);
                this.dotFour.setVisibility(View.GONE);
                return;
            case 1:
                this.dotOne.setVisibility(View.VISIBLE);
                this.dotTwo.setVisibility(View.GONE);
                this.dotThree.setVisibility(View.GONE);
                this.dotFour.setVisibility(View.GONE);
                return;
            case 2:
                this.dotOne.setVisibility(View.VISIBLE);
                this.dotTwo.setVisibility(View.VISIBLE);
                this.dotThree.setVisibility(View.GONE);
                this.dotFour.setVisibility(View.GONE);
                return;
            case 3:
                this.dotOne.setVisibility(View.VISIBLE);
                this.dotTwo.setVisibility(View.VISIBLE);
                this.dotThree.setVisibility(View.VISIBLE);
                this.dotFour.setVisibility(View.GONE);
                return;
            case 4:
                this.dotOne.setVisibility(View.VISIBLE);
                this.dotTwo.setVisibility(View.VISIBLE);
                this.dotThree.setVisibility(View.VISIBLE);
                this.dotFour.setVisibility(View.VISIBLE);
                // The fourth dot starts verification; in setup only the confirming entry gets
                // here, because the first entry never reaches this case.
                verifyInput();
                return;
            default:
                this.dotOne.setVisibility(View.GONE);
                this.dotTwo.setVisibility(View.GONE);
                this.dotThree.setVisibility(View.GONE);
                this.dotFour.setVisibility(View.GONE);
                return;
        }
    }

    private void appendDigit(String num) {
        // Digits go to inputFirst while it is under four long during setup, otherwise to
        // inputSecond; once inputSecond has four digits further presses are ignored.
        if (num != null) {
            if (isInputPhase()) {
                this.inputFirst += num;
            } else if (this.inputSecond.length() != 4) {
                this.inputSecond += num;
            } else {
                return;
            }
            refreshDots();
        }
    }

    private void clearInput() {
        // Clears only the active buffer, so the undo key during setup confirmation keeps the first
        // entry.
        if (isInputPhase()) {
            this.inputFirst = "";
        } else {
            this.inputSecond = "";
        }
        refreshDots();
    }

    private void deleteDigit() {
        int idx;
        // An empty buffer leaves everything unchanged. During confirmation backspace cannot reach
        // into inputFirst, because isInputPhase stays false while inputFirst has four digits.
        if (isInputPhase()) {
            idx = this.inputFirst.length();
            if (idx > 0) {
                this.inputFirst = this.inputFirst.substring(0, idx - 1);
            } else {
                return;
            }
        } else {
            idx = this.inputSecond.length();
            if (idx > 0) {
                this.inputSecond = this.inputSecond.substring(0, idx - 1);
            } else {
                return;
            }
        }
        refreshDots();
    }

    /**
     * Runs from showDots(4) when the active buffer, inputSecond, is full; analytics events record
     * each attempt and its outcome.
     */
    private synchronized void verifyInput() {
        if (this.inputSecond != null) {
            Analytics.getInstance().logEvent("mine_privacy_video_verify");
            // A short entry clears the active buffer, shakes the dots and shows the length
            // requirement.
            if (this.inputSecond.length() != 4) {
                clearInput();
                this.passwordLayout.startAnimation(this.shakeAnimation);
                showLongToast(R.string.fragment_private_video_verify_enter_request_tips);
                Analytics.getInstance().logEvent("mine_privacy_video_verify_password_length_not_enough");
            } else {
                if (this.isFirstSetup) {
                    // Matching entries are stored as EncodeUtil.encode(deviceId, pin) and fall
                    // through to the shared success path; e.g. 1234 then 1243 does not match and
                    // restarts setup.
                    if (this.inputSecond.equals(this.inputFirst)) {
                        RunTime.Set("privacy_video_verify_key", EncodeUtil.encode(this.deviceId, this.inputSecond));
                    } else {
                        resetPassword();
                        this.passwordLayout.startAnimation(this.shakeAnimation);
                        showLongToast(R.string.fragment_private_video_verify_first_setting_re_input_error);
                        Analytics.getInstance().logEvent("mine_privacy_video_re_input_error");
                        return;
                    }
                } else if (!checkPassword(this.inputSecond)) {
                    clearInput();
                    this.passwordLayout.startAnimation(this.shakeAnimation);
                    this.tipsText.setText(R.string.fragment_private_video_verify_enter_error_tips);
                    Analytics.getInstance().logEvent("mine_privacy_video_verify_fail");
                    return;
                }
                showLongToast(R.string.fragment_private_video_verify_enter_success_tips);
                Analytics.getInstance().logEvent("mine_privacy_video_verify_success");
                // Both buffers are emptied before leaving, so nothing from this entry stays in the
                // fields.
                this.inputFirst = "";
                this.inputSecond = "";
                // The screen pops itself first, then either reports to the callback in external
                // mode or opens PrivateVideoFragment in R.id.rl_root.
                this.fragmentManager.popBackStack();
                if (this.externalMode) {
                    if (this.callback != null) {
                        this.callback.onVerified();
                    }
                } else {
                    this.nextFragment = new PrivateVideoFragment();
                    this.navigator.showFragment(R.id.rl_root, this.nextFragment, this.nextFragment.getTitle(), true);
                }
            }
        }
    }

    private boolean checkPassword(String input) {
        // False when the input, the stored key or the device id is null; otherwise the input is
        // encoded the way setup stored it and the two strings are compared.
        return (input == null || this.savedKey == null || this.deviceId == null) ? false : this.savedKey.equals(EncodeUtil.encode(this.deviceId, input));
    }

    @Override
    public boolean goBack() {
        // The base back handling runs first; in external mode the callback then gets onCancelled
        // whatever that returned.
        boolean result = super.goBack();
        if (this.externalMode && this.callback != null) {
            this.callback.onCancelled();
        }
        return result;
    }
}
