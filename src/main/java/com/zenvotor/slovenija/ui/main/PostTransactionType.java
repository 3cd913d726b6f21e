/*
 * Action run after an interstitial ad closes, or at once when none is shown.
 */
package com.zenvotor.slovenija.ui.main;

public enum PostTransactionType {
    PLAY(1),
    PLAY_FROM_MEDIA_ID(2),
    PREVIOUS(3),
    NEXT(4),
    NONE(5),
    AboutActivity(6),
    SleepActivity(7);
    private final int code;

    PostTransactionType(int code){

        this.code  = code;

    }
}
