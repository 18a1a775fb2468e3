package com.belremex.speaking.dto;

/**
 * One subtitle cue. from and to are its start and end times; stateRecord holds NO_RECORD,
 * RECORDING or RECORDED.
 */
public class Line {
    public static final int NO_RECORD = 0;
    public static final int RECORDING = 1;
    public static final int RECORDED = 2;
    public long to;
    public long from;
    public String text;
    public String orgId;
    public boolean isShowRecord;
    public int stateRecord;
    public boolean isHideText;
    public int id;

    public Line() {
    }

    public Line(long from, long to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
    }

}
