package com.emrekose.recordbutton;

/** Stand-in for the RecordButton library's listener: press, cancelled touch and release. */
public interface OnRecordListener {
    void onRecord();

    void onRecordCancel();

    void onRecordFinish();
}
