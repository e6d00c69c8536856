package com.liu.thingtodo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.liu.memo.R;
import com.liu.photo.activity.SeeBigPicListActivity;
import com.liu.photo.activity.TestPicActivity;
import com.liu.thingtodo.adapter.PicGridAdapter;
import com.liu.thingtodo.entity.TodoItem;
import com.liu.thingtodo.util.CalendarUtils;
import com.liu.thingtodo.util.FutureSomedayUtil;
import com.liu.thingtodo.util.ToastUtil;
import com.liu.thingtodo.util.TodayTomorrowUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NewTodoActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backView;
    private ImageView addView;
    private TextView deadlineView;
    /**
     * Deadline text. It stays empty until a stored, preset or picked date is set, and the date
     * picker builds it as year-month-day.
     */
    private String deadlineDate = "";
    private CheckBox importantCheck;
    private CheckBox urgentCheck;
    private EditText todoEdit;

    private TextView titleView;

    /**
     * Item being edited, or null when creating. It decides the title text, whether empty text may
     * be saved and whether an id is carried over.
     */
    private TodoItem oldTodo;

    private GridView picGrid;
    private PicGridAdapter picAdapter;
    /**
     * Picture paths plus one trailing empty entry, which the grid shows as the add button. The
     * adapter is notified after each change so the grid follows the list.
     */
    private ArrayList<String> picPaths;
    private ImageView voiceAddView;

    private TextView todayOrTomorrowView;
    private TextView futureSomedayView;

    /**
     * Must run after bindViews because it writes to the bound views. The presence of
     * KEY_OLD_TODO_DATA selects edit mode over create mode.
     */
    private void initData(Bundle savedInstanceState) {
        oldTodo = (TodoItem) getIntent().getSerializableExtra("KEY_OLD_TODO_DATA");
        if (oldTodo != null) {
            titleView.setText(getString(R.string.edit));

            if (oldTodo.important == 1) {//重要
                importantCheck.setChecked(true);
            } else {//不重要
                importantCheck.setChecked(false);
            }

            if (oldTodo.urgent == 1) {//紧急
                urgentCheck.setChecked(true);
            } else {//不紧急
                urgentCheck.setChecked(false);
            }

            todoEdit.setText(oldTodo.content);
            // Puts the cursor after the loaded text.
            todoEdit.setSelection(oldTodo.content.length());

            // Only a non-empty stored deadline is shown; otherwise deadlineDate stays empty.
            if (!TextUtils.isEmpty(oldTodo.deadline)) {
                deadlineView.setText(getString(R.string.closing_date_with_colon) + oldTodo.deadline);
                deadlineDate = oldTodo.deadline;
            }
        } else {
            // In create mode the caller may preset a deadline, for example the day picked in a
            // calendar.
            String date = getIntent().getStringExtra("KEY_NEW_CALENDAR_DATE");
            if (!TextUtils.isEmpty(date)) {
                deadlineView.setText(getString(R.string.closing_date_with_colon) + date);
                deadlineDate = date;
            }

            titleView.setText(getString(R.string.create));
        }

        todoEdit.requestFocus();

        // On first creation the list is rebuilt from the stored comma-separated string, skipping
        // empty pieces. For example, "a.jpg,,b.jpg," gives [a.jpg, b.jpg], and then the
        // placeholder is appended.
        if (savedInstanceState == null) {
            picPaths = new ArrayList<>();

            if (oldTodo != null && !TextUtils.isEmpty(oldTodo.picPaths)) {
                String[] strList = oldTodo.picPaths.split(",");
                for (int i = 0; i < strList.length; i++) {
                    String s = strList[i];
                    if (TextUtils.isEmpty(s)) {
                        continue;
                    }
                    picPaths.add(s);
                }
            }

            //添加一个占位
            picPaths.add("");
        } else {
            // After recreation the list saved in onSaveInstanceState is reused, placeholder
            // included, so none is added again.
            picPaths = savedInstanceState.getStringArrayList("PathList");
        }
        picAdapter = new PicGridAdapter(this, picPaths);
        picGrid.setAdapter(picAdapter);

        // For a recently finished item the save button is hidden, so the screen can only be left
        // through back.
        boolean isFinishTodo = getIntent().getBooleanExtra("IS_RECENTLY_FINISH", false);
        if (isFinishTodo) {
            addView.setVisibility(View.GONE);
        }
    }

    private void updateAdapter(PicGridAdapter adapter, List<String> dataList) {
        adapter.setData(dataList);
        adapter.notifyDataSetChanged();
    }

    /**
     * The placeholder turns into the new path and a fresh placeholder follows, e.g. [a, ""] plus b
     * gives [a, b, ""].
     */
    private void addPic(String path) {
        //添加一个pic后,需要替换数组最后一个空字符串,并且给列表添加一个新的空字符串
        picPaths.set(picPaths.size() - 1, path);
        picPaths.add("");
    }

    /**
     * Callers pass only picture positions, never the trailing placeholder.
     */
    private void removePic(int index) {
        picPaths.remove(index);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores the list under the same "PathList" key that initData reads on recreation.
        savedInstanceState.putStringArrayList("PathList", picPaths);

        super.onSaveInstanceState(savedInstanceState);
    }

    private void saveTodo() {
        String newTitle = todoEdit.getText().toString().trim();
        // Empty text blocks only a new item; an edited item may be saved with empty text.
        if (oldTodo == null && TextUtils.isEmpty(newTitle)) {
            ToastUtil.show(getResources().getString(R.string.input_todo));

            return;
        }

        TodoItem todoObj = new TodoItem();

        // Creation time is set to now in milliseconds, also when editing.
        todoObj.createTime = String.valueOf(System.currentTimeMillis());
        todoObj.content = newTitle;
        if (importantCheck.isChecked()) {//重要
            todoObj.important = 1;
        } else {//不重要
            todoObj.important = 0;
        }

        if (urgentCheck.isChecked()) {//紧急
            todoObj.urgent = 1;
        } else {//不紧急
            todoObj.urgent = 0;
        }

        todoObj.picPaths = buildPathString();

        if (oldTodo != null) {
            // Carrying the old id over lets the receiver treat the result as an update of that
            // item.
            todoObj.id = oldTodo.id;
        }

        todoObj.deadline = deadlineDate;

        Intent data = new Intent();
        data.putExtra("KEY_BACK_TODO_DATA", todoObj);
        // Passes the caller's desktop flag back unchanged.
        data.putExtra("KEY_IS_FROM_DESKTOP_NEW", getIntent().getBooleanExtra("KEY_IS_FROM_DESKTOP_NEW", false));
        setResult(Activity.RESULT_OK, data);

        finish();
    }

    /**
     * A tap on the last cell opens the picker. A tap on a picture opens the viewer with the list
     * minus the placeholder; since picture positions match list indexes, position serves as
     * CurIndex.
     */
    private AdapterView.OnItemClickListener onPicItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (picPaths.size() - 1 == position) {//这个位置是添加按钮
                choosePic(position);
            } else {//这个位置是展示的图片
                Intent intent = new Intent(NewTodoActivity.this, SeeBigPicListActivity.class);

                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < picPaths.size() - 1; i++) {
                    list.add(picPaths.get(i));
                }

                intent.putStringArrayListExtra("PathList", list);
                intent.putExtra("CurIndex", position);
                NewTodoActivity.this.startActivity(intent);
            }
        }
    };

    /**
     * A long press removes the picture. On the add slot it does nothing but still returns true,
     * which consumes the event.
     */
    private AdapterView.OnItemLongClickListener onPicItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (picPaths.size() - 1 == position) {//这个位置是添加按钮

            } else {//这个位置是展示的图片
                removePic(position);
                updateAdapter(picAdapter, picPaths);
            }

            return true;
        }
    };

    private void choosePic(int position) {
        // With the placeholder counted, size 4 means three pictures are already chosen.
        // hasSelectedNum leaves out the placeholder, so [a, b, ""] sends 2.
        if (picPaths.size() >= 4) {
            ToastUtil.show(getString(R.string.most_choose) + 3 + getString(R.string.piece_pic));
            return;
        }

        Intent intent = new Intent(this, TestPicActivity.class);
        intent.putExtra("hasSelectedNum", picPaths.size() - 1);
        this.startActivityForResult(intent, 7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any OK result is read as picture paths under "Result"; a cancelled or failed pick
        // changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        List<String> pathList = data.getStringArrayListExtra("Result");
        if (pathList != null && pathList.size() > 0) {
            for (int i = 0; i < pathList.size(); i++) {
                String path = pathList.get(i);
                if (path == null) {
                    continue;
                }
                // Each path goes through addPic, so the placeholder stays last; null entries are
                // skipped.
                addPic(path);
            }

            picAdapter.notifyDataSetChanged();
        }
    }

    //-----------------语音识别 begin-----------------
    String voiceText = "";
    // 请求权限
    public void requestRecordPermission() {
        // On Android 6.0 and later, a missing recording permission is requested under code 101 and
        // the method returns; recognition then starts from onRequestPermissionsResult. On older
        // systems, or when the permission is already granted, it starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 系统大于等于6.0

            List<String> permissions = new ArrayList<String>();

            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }

            if (permissions.size() != 0) {
                String[] permissionNames = new String[permissions.size()];
                permissions.toArray(permissionNames);
                requestPermissions(permissionNames, 101);
                return;
            }
        }

        startVoiceRecognition();
    }

    /**
     * 确认是否所有的权限都已经通过了
     *
     * @param grantResults 请求权限结果
     *
     * @return 如果都已经通过则返回true 否则返回false
     */
    private boolean allGranted(int[] grantResults) {
        // An empty array means the request was dismissed, so it counts as not granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return grantResults.length > 0;
    }

    private void startVoiceRecognition() {
        // Clears text left from an earlier session so sentences do not mix.
        voiceText = "";
        RecognizerDialog dialog = new RecognizerDialog(this, new InitListener() {
            @Override
            public void onInit(int code) {

            }
        });

        dialog.setParameter("cloud_grammar", null);
        dialog.setParameter("subject", null);
        // Plain results are raw text that can be appended straight to voiceText.
        dialog.setParameter("result_type", "plain");

        dialog.setParameter("engine_type", "cloud");
        dialog.setParameter("language", "zh_cn");
        dialog.setParameter("accent", "zh_cn");
        dialog.setParameter("vad_bos", "4000");
        dialog.setParameter("vad_eos", "1200");
        dialog.setParameter("asr_ptt", "1");

        dialog.setListener(new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                voiceText += recognizerResult.getResultString();

                // Text is applied only once it ends in a full-width period or question mark; text
                // without such an ending never reaches the editor. The applied text is then
                // cleared, so the next sentence of the session is appended alone.
                if (voiceText.endsWith("。") || voiceText.endsWith("？")) {
                    appendVoiceText();
                    voiceText = "";
                }
            }

            @Override
            public void onError(SpeechError speechError) {

            }
        });
        dialog.show();
    }

    private void appendVoiceText() {
        String fix = voiceText;
        // One leading full-width comma is dropped so the sentence joins the existing text cleanly.
        if (fix.startsWith("，")) {
            fix = fix.substring(1);
        }

        // Fragments of one character or less after trimming, such as a lone "。", are not appended.
        // Longer text is added after the trimmed current text, and the cursor moves to the end.
        if (fix.trim().length() > 1) {
            String newText = todoEdit.getText().toString().trim() + fix;
            todoEdit.setText(newText);
            todoEdit.setSelection(newText.length());
        }
    }
    //-----------------语音识别 end-----------------

    private String buildPathString() {
        // Joins every non-empty path except the placeholder, each followed by a comma, so [a, b,
        // ""] gives "a,b,". Adding stops once the result passes 800 characters, so the last path
        // kept may take it past that length.
        String result = "";

        // A list holding only the placeholder, or no list, yields an empty string.
        if (picPaths != null && picPaths.size() > 1) {
            for (int i = 0; i < picPaths.size() - 1; i++) {
                if (!TextUtils.isEmpty(picPaths.get(i))) {
                    result += picPaths.get(i) + ",";
                }

                if (result.length() > 800) {
                    return result;
                }
            }
        }

        return result;
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        addView.setOnClickListener(this);
        deadlineView.setOnClickListener(this);
        picGrid.setOnItemClickListener(onPicItemClickListener);
        picGrid.setOnItemLongClickListener(onPicItemLongClickListener);
        todayOrTomorrowView.setOnClickListener(this);
        futureSomedayView.setOnClickListener(this);
        voiceAddView.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_new_todo);
        bindViews();
        initData(savedInstanceState);
        bindListeners();
    }

    /**
     * Clears the translucent status bar flag and paints the bar with the title bar colour; on 6.0
     * and later it also asks for dark status bar icons.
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
        addView = findViewById(R.id.add_iv);
        importantCheck = findViewById(R.id.important_cb);
        urgentCheck = findViewById(R.id.urgent_cb);
        todoEdit = findViewById(R.id.et);
        deadlineView = findViewById(R.id.deadline_tv);
        titleView = findViewById(R.id.title);
        picGrid = findViewById(R.id.pic_gv);
        todayOrTomorrowView = findViewById(R.id.today_or_tomorrow_tv);
        futureSomedayView = findViewById(R.id.future_someday_tv);
        voiceAddView = findViewById(R.id.voice_add_iv);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.back_iv) {
            this.finish();
        } else if (viewId == R.id.add_iv) {
            saveTodo();
        } else if (viewId == R.id.deadline_tv) {
            DatePickerDialog dialog = new DatePickerDialog(NewTodoActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // DatePicker months start at 0, so a picked March (2) is stored as month 3,
                    // padded by CalendarUtils.padZero.
                    deadlineDate = year + "-" + CalendarUtils.padZero(month + 1) + "-" + CalendarUtils.padZero(dayOfMonth);
                    deadlineView.setText(NewTodoActivity.this.getString(R.string.closing_date_with_colon) + deadlineDate);
                }
            }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            dialog.show();
        } else if (viewId == R.id.today_or_tomorrow_tv) {
            // A false return from the shortcut helper shows a notice that the system lacks
            // support.
            boolean add = TodayTomorrowUtil.addShortcut(this);
            if (!add) {
                ToastUtil.show(getString(R.string.cur_system_no_support));
            }
        } else if (viewId == R.id.future_someday_tv) {
            boolean add = FutureSomedayUtil.addShortcut(this);
            if (!add) {
                ToastUtil.show(getString(R.string.cur_system_no_support));
            }
        } else if (viewId == R.id.voice_add_iv) {
            requestRecordPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the recording request (code 101) is handled; a denial shows a long notice.
        if (requestCode == 101) {
            if (allGranted(grantResults)) {
                startVoiceRecognition();
            } else {
                ToastUtil.showLong(getString(R.string.no_record_right));
            }
        }
    }
}
