// Stand-in for the iFlytek speech SDK's recognizer dialog: no microphone or speech cloud here, so typed text stands in for speech.
package com.iflytek.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;

public class RecognizerDialog {
    private final Context context;
    private RecognizerDialogListener listener;

    /**
     * The init listener is never called here, while the SDK reports its init result through
     * onInit; onError is never called either.
     */
    public RecognizerDialog(Context context, InitListener initListener) {
        this.context = context;
    }

    // 参数只对真正的语音云有用
    public void setParameter(String key, String value) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    // 确定：输入的文字按句（以。或？结尾）逐条作为识别结果（plain）交给 listener，最后一条 isLast；取消：结束
    public void show() {
        final EditText editText = new EditText(context);
        editText.setHint("输入文字代替说话");
        new AlertDialog.Builder(context)
                .setTitle("语音输入")
                .setView(editText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] sentences = editText.getText().toString().split("(?<=[。？])");
                        for (int i = 0; i < sentences.length; i++) {
                            listener.onResult(new RecognizerResult(sentences[i]), i == sentences.length - 1);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
