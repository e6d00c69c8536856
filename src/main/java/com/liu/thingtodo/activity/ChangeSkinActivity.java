package com.liu.thingtodo.activity;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: to be written
public class ChangeSkinActivity extends AppCompatActivity {
}
