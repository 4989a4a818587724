/*
 * Tracks the sleep-timer dialog's seek bar, writing the user's chosen minutes into
 * MineFragment.sleepMinutes and echoing them in the dialog text as the number followed by the
 * suffix string.
 */
package com.lanreza.vmplayer.ui.module.main.mine;

import android.widget.SeekBar;
import android.widget.TextView;

class SleepTimerSeekListener implements SeekBar.OnSeekBarChangeListener {

    final MineFragment fragment;

    final TextView valueText;
    final String suffix;

    SleepTimerSeekListener(MineFragment fragment, TextView valueText, String suffix) {
        this.fragment = fragment;
        this.valueText = valueText;
        this.suffix = suffix;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made from code, such as the dialog's initial setProgress, are skipped so only
        // dragging alters the minutes.
        if (fromUser) {
            fragment.sleepMinutes = progress;
            // A drag to 0 is stored and shown as 1 minute, the shortest timer length.
            if (fragment.sleepMinutes < 1) {
                fragment.sleepMinutes = 1;
            }
            valueText.setText(String.valueOf(fragment.sleepMinutes) + " " + suffix);
        }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
