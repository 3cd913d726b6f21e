/*
 * TextView that formats a millisecond count as hours, minutes and seconds, and uses its enabled
 * state to mark a running versus a finished timer.
 */
package com.pelratra.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the sleep timer's time left as h:mm:ss; greyed out once finished.
 */
public class CountDownView extends TextView {

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPrepare() {
        setEnabled(true);
    }

    public void updateTime(long millis) {
        long seconds = millis / 1000;
        // Truncates to whole seconds: 3725400 ms gives 3725 s, shown as 1:02:05.
        setText(String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    public void finish() {
        updateTime(0);
        setEnabled(false);
    }
}
