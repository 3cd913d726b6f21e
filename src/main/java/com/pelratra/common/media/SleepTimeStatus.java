/*
 * Parcelable payload for the sleep timer that travels in bundles both ways. A client sets one of
 * the two command flags plus a duration, and MusicService answers with the running flag and the
 * milliseconds left. The parcel holds three bytes for the booleans, then a long.
 */
package com.pelratra.common.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sleep timer command (start or stop, with the millis to count down) sent to MusicService, and the
 * timer's status (running, millis left) that MusicService reports in the session's extras.
 */
public class SleepTimeStatus implements Parcelable {

    private boolean cmdStartTimer;
    private boolean cmdStopTimer;
    private boolean running;
    /**
     * Milliseconds: the requested duration in a command, and the remaining time in a status.
     */
    private long millisInFuture;

    public SleepTimeStatus() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, or the values shift; any
     * nonzero byte counts as true.
     */
    protected SleepTimeStatus(Parcel in) {
        cmdStartTimer = in.readByte() != 0;
        cmdStopTimer = in.readByte() != 0;
        running = in.readByte() != 0;
        millisInFuture = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The same order as the reading constructor: start flag, stop flag, running, then millis.
        dest.writeByte((byte) (cmdStartTimer ? 1 : 0));
        dest.writeByte((byte) (cmdStopTimer ? 1 : 0));
        dest.writeByte((byte) (running ? 1 : 0));
        dest.writeLong(millisInFuture);
    }

    @Override
    public int describeContents() {
        // The object carries no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this static field; Bundle.getParcelable uses it to rebuild the object.
     */
    public static final Creator<SleepTimeStatus> CREATOR = new Creator<SleepTimeStatus>() {
        @Override
        public SleepTimeStatus createFromParcel(Parcel in) {
            return new SleepTimeStatus(in);
        }

        @Override
        public SleepTimeStatus[] newArray(int size) {
            return new SleepTimeStatus[size];
        }
    };

    public boolean isCmdStartTimer() {
        return cmdStartTimer;
    }

    public void setCmdStartTimer(boolean cmdStartTimer) {
        this.cmdStartTimer = cmdStartTimer;
    }

    public boolean isCmdStopTimer() {
        return cmdStopTimer;
    }

    public void setCmdStopTimer(boolean cmdStopTimer) {
        this.cmdStopTimer = cmdStopTimer;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public long getMillisInFuture() {
        return millisInFuture;
    }

    public void setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
    }
}
