/*
 * Sends the typed feedback as plain text with a fixed subject through the system share chooser,
 * then closes. Empty input only shows a toast.
 */
package com.liu.thingtodo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.liu.memo.R;
import com.liu.thingtodo.util.ToastUtil;

/**
 * 意见反馈：写下的内容通过系统分享发出，然后关闭页面
 */
public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText feedbackEdit;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        feedbackEdit = findViewById(R.id.feedback_et);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.send_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_tv) {
            // The text is trimmed first, so input made only of spaces counts as empty.
            String text = feedbackEdit.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtil.show(getString(R.string.feedback_empty));
                // Returning here skips the finish below, so the page stays open for the user to
                // type something.
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feed_back));
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // The chooser offers any app that accepts ACTION_SEND. This page finishes right after
            // starting it, not after the message is actually sent.
            startActivity(Intent.createChooser(intent, getString(R.string.feed_back)));
        }
        // 返回，或者发出之后，都关闭页面
        finish();
    }
}
