/*
 * Lets the user pick local pictures up to a limit. Once the read-storage permission is held,
 * loadPics fills allPaths from the media store and the grid shows them. Each tap toggles that path
 * in selectedPaths, and the grid's getView override marks the selected cells. The done button
 * returns the selection; the back button returns nothing.
 */
package com.liu.photo.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.liu.memo.R;
import com.liu.thingtodo.adapter.PicGridAdapter;
import com.liu.thingtodo.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 从本机图片中选图：点一下选中，再点取消，最多 3 - hasSelectedNum 张；完成后以 "Result" 返回所选路径。
 */
public class TestPicActivity extends AppCompatActivity implements View.OnClickListener {
    private final List<String> allPaths = new ArrayList<>();
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private PicGridAdapter picAdapter;
    private int maxNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_pic);
        // The cap counts pictures the caller already holds: a "hasSelectedNum" of 1 leaves 2
        // picks, and no extra leaves 3.
        maxNum = 3 - getIntent().getIntExtra("hasSelectedNum", 0);

        // The adapter holds allPaths itself, so filling that list and notifying is all a refresh
        // needs.
        picAdapter = new PicGridAdapter(this, allPaths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                //选中的图片打勾
                boolean selected = selectedPaths.contains(allPaths.get(position));
                view.findViewById(R.id.check_iv).setVisibility(selected ? View.VISIBLE : View.GONE);
                return view;
            }
        };
        GridView picGrid = findViewById(R.id.pic_gv);
        picGrid.setAdapter(picAdapter);
        picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                togglePic(allPaths.get(position));
            }
        });
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.done_iv).setOnClickListener(this);

        // 6.0 及以上要先有读存储权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Loading then waits for the answer in onRequestPermissionsResult; request code 102
            // ties the request to that answer.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 102);
        } else {
            loadPics();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the permission is refused, loadPics never runs and the grid stays empty.
        if (requestCode == 102 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadPics();
        }
    }

    //读出本机所有图片的路径，新的在前
    private void loadPics() {
        // Only the file path column is requested, which is why each row is read at index 0. Rows
        // come newest-added first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }

        while (cursor.moveToNext()) {
            allPaths.add(cursor.getString(0));
        }
        cursor.close();
        picAdapter.notifyDataSetChanged();
    }

    private void togglePic(String path) {
        // The cap is checked only for new picks, so deselecting still works at the limit. When the
        // cap is reached, a toast names it and the grid is not refreshed.
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else if (selectedPaths.size() >= maxNum) {
            ToastUtil.show(getString(R.string.most_choose) + maxNum + getString(R.string.piece_pic));
            return;
        } else {
            selectedPaths.add(path);
        }
        picAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.done_iv) {
            Intent data = new Intent();
            // The paths go back in the order they were picked.
            data.putStringArrayListExtra("Result", selectedPaths);
            setResult(RESULT_OK, data);
        }
        // 返回键不设结果，调用方收到 RESULT_CANCELED
        finish();
    }
}
