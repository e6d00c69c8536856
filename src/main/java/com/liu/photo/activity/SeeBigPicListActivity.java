package com.liu.photo.activity;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: to be written
public class SeeBigPicListActivity extends AppCompatActivity {
}
