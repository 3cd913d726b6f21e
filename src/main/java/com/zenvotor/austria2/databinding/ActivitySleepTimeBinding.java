/*
 * Holds the views of the sleep-timer screen, looked up by id from the given root. These are the
 * toolbar, the layout with the hour and minute pickers, the countdown display and the notice shown
 * when playback is not running.
 */
package com.zenvotor.austria2.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.pelratra.common.views.CountDownView;
import com.pelratra.common.views.SleepPlaybackStatusView;
import com.zenvotor.slovenija.R;

public class ActivitySleepTimeBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final LinearLayout timeSelectLayout;
    public final NumberPicker hourNumberPicker;
    public final NumberPicker minuteNumberPicker;
    /**
     * Shows the time left as h:mm:ss and is greyed out once the timer finishes.
     */
    public final CountDownView countDownView;
    /**
     * showPlaybackStateError(true) shows it; false removes it from the layout.
     */
    public final SleepPlaybackStatusView sleepPlaybackStatusView;

    private ActivitySleepTimeBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        timeSelectLayout = root.findViewById(R.id.time_select_layout);
        hourNumberPicker = root.findViewById(R.id.hour_number_picker);
        minuteNumberPicker = root.findViewById(R.id.minute_number_picker);
        countDownView = root.findViewById(R.id.count_down_view);
        sleepPlaybackStatusView = root.findViewById(R.id.sleep_playback_status_view);
    }

    public static ActivitySleepTimeBinding bind(View root) {
        return new ActivitySleepTimeBinding(root);
    }
}
