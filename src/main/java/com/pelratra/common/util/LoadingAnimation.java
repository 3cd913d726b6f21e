/*
 * Gives an ImageView an endless spin. startAnimation shows the view and rotates it about its
 * centre; clearAnimation stops it and hides it. A flag records which of the two ran last.
 */
package com.pelratra.common.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Spins the given image while playback buffers; hidden while cleared.
 */
public class LoadingAnimation {

    private final ImageView mImageView;
    private final Animation mAnimation;
    private boolean mStarted;

    public LoadingAnimation(ImageView imageView) {
        mImageView = imageView;
        // The pivot sits at half the view's own width and height, so the image turns in place.
        mAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn per second, repeated forever at a constant speed.
        mAnimation.setDuration(1000);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setInterpolator(new LinearInterpolator());
    }

    public void startAnimation() {
        mImageView.setVisibility(View.VISIBLE);
        mImageView.startAnimation(mAnimation);
        mStarted = true;
    }

    public void clearAnimation() {
        mImageView.clearAnimation();
        // INVISIBLE keeps the view's space, so the layout does not shift.
        mImageView.setVisibility(View.INVISIBLE);
        mStarted = false;
    }

    public boolean hasStarted() {
        return mStarted;
    }
}
