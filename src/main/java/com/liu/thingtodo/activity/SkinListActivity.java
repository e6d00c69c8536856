/*
 * Shows a list of background images and returns the chosen row to the caller. onCreate styles the
 * status bar, binds the back button and the list, fills the list from bgResIds through SkinAdapter
 * and then attaches the listeners. Tapping a row finishes with RESULT_OK and the row position; the
 * back button finishes without setting a result.
 */
package com.liu.thingtodo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.liu.memo.R;
import com.liu.thingtodo.adapter.SkinAdapter;

public class SkinListActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backView;
    private ListView resListView;

    /**
     * Background drawables handed to SkinAdapter to fill the list.
     */
    public static final int[] bgResIds = new int[]{
            R.drawable.bg_pile00, R.drawable.bg_pile0, R.drawable.bg_pile1,
            R.drawable.bg_pile2, R.drawable.bg_pile3, R.drawable.bg_pile4, R.drawable.bg_pile5, R.drawable.bg_pile6, R.drawable.bg_pile7
    };

    private void initAdapter() {
        SkinAdapter adapter = new SkinAdapter(this, bgResIds);
        resListView.setAdapter(adapter);
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        resListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The tapped row position is returned as the selection index.
                intent.putExtra("KEY_SELECT_RES_INDEX", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_skin_list);
        bindViews();
        initAdapter();
        bindListeners();
    }

    /**
     * Same status bar styling as the other screens: opaque, title bar colour, dark icons on 6.0
     * and later.
     */
    private void initStatusBar() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.title_bar_bg));
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void bindViews() {
        backView = findViewById(R.id.back_iv);
        resListView = findViewById(R.id.res_lv);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The back button is the only view routed here, so every other id is ignored.
        if (viewId == R.id.back_iv) {
            finish();
        }
    }
}
