package com.pelratra.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Says that playback must be running before the sleep timer can start.
 */
public class SleepPlaybackStatusView extends TextView {

    public SleepPlaybackStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showPlaybackStateError(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }
}
