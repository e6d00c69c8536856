package com.liu.thingtodo.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: to be written
public class FeedbackActivity extends AppCompatActivity {
    public static void start(Context context) { context.startActivity(new Intent(context, FeedbackActivity.class)); }
}
