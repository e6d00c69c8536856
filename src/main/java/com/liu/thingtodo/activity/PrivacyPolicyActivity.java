/*
 * Displays a fixed privacy-policy layout, opened through start from any Context; its back button
 * finishes it.
 */
package com.liu.thingtodo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.liu.memo.R;

/**
 * 隐私政策页面，返回即关闭
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PrivacyPolicyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // Only back_iv gets a listener here; nothing else in the layout is wired by this activity.
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
