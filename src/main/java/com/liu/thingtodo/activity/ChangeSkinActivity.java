/*
 * Works as a pass-through. onCreate opens SkinListActivity at once, and its result decides whether
 * the chosen index is saved before this activity finishes with the same result code.
 */
package com.liu.thingtodo.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.liu.thingtodo.util.PreferenceHelper;

/**
 * 没有自己的界面：打开皮肤列表，把选中的背景序号存为SKIN_INDEX，并把结果交回
 */
public class ChangeSkinActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(this, SkinListActivity.class), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            PreferenceHelper.getInstance().putInt("SKIN_INDEX", data.getIntExtra("KEY_SELECT_RES_INDEX", 0));
        }
        // The caller sees RESULT_OK only when a skin was picked. The saved SKIN_INDEX is what the
        // calendar and quadrant pages read for their backgrounds; a missing index extra saves 0.
        setResult(resultCode);
        finish();
    }
}
