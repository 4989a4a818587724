/*
 * Sets a TextView's text and colours the first occurrence of a keyword when it is present,
 * optionally ignoring case.
 */
package com.lanreza.vmplayer.api.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextHighlighter {

    /**
     * Does nothing when con or tv is null. A null InputText or keyword sets the plain text, which
     * may itself be null.
     */
    public static void highlightText(Context con, String InputText, String keyword, int color, TextView tv, boolean caseSensitive) {
        if (con != null) {
            if (tv != null) {
                if (InputText != null) {
                    if (keyword != null) {
                        try {
                            if (caseSensitive) {
                                if (!InputText.contains(keyword)) {
                                    tv.setText(InputText);
                                    return;
                                }
                            } else {
                                if (!(InputText.toLowerCase().contains(keyword.toLowerCase()))) {
                                    tv.setText(InputText);
                                    return;
                                }
                            }
                            Spannable WordtoSpan;
                            int start;
                            int end;


                            if (caseSensitive) {
                                start = InputText.indexOf(keyword);
                                end = start + keyword.length();
                            } else {
                                String lowerText = InputText.toLowerCase();
                                String lowerKeyword = keyword.toLowerCase();
                                // Only the first match is coloured. For example, "Hello hello"
                                // with keyword "HELLO", ignoring case, colours characters 0 to 5.
                                // An empty keyword matches at 0 with a zero-length range.
                                start = lowerText.indexOf(lowerKeyword);
                                end = start + lowerKeyword.length();
                            }

                            WordtoSpan = new SpannableStringBuilder(InputText);
                            // color is a colour resource id resolved through the Context, not a
                            // colour value. An unknown id makes getColor throw, and the catch
                            // below falls back to the plain text.
                            WordtoSpan.setSpan(new ForegroundColorSpan(con.getResources().getColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv.setText(WordtoSpan);
                        } catch (Exception e) {
                            e.printStackTrace();
                            tv.setText(InputText);
                        }
                    } else {
                        tv.setText(InputText);
                    }
                } else {
                    tv.setText(InputText);
                }
            }
        }
    }
}
