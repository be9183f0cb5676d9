package com.torvevan.homee.smartphone.helperclasses;

/**
 * A time span in milliseconds, from startTimestamp to endTimestamp.
 */
public class timestampSet {

    public long startTimestamp;
    public long endTimestamp;

    public timestampSet(long startTimestamp, long endTimestamp) {
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
    }
}
