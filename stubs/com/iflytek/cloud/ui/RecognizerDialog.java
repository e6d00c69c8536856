// SKELETON: stand-in for the iFlytek speech SDK's recognizer dialog, to be written
package com.iflytek.cloud.ui;

import android.content.Context;

import com.iflytek.cloud.InitListener;

public class RecognizerDialog {
    public RecognizerDialog(Context context, InitListener listener) {}
    public void setParameter(String key, String value) {}
    public void setListener(RecognizerDialogListener listener) {}
    public void show() {}
}
