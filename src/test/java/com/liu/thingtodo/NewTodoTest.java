package com.liu.thingtodo;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.liu.memo.R;
import com.liu.photo.activity.SeeBigPicListActivity;
import com.liu.photo.activity.TestPicActivity;
import com.liu.thingtodo.activity.NewTodoActivity;
import com.liu.thingtodo.activity.StartActivity;
import com.liu.thingtodo.entity.TodoItem;
import com.liu.thingtodo.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewTodoTest {
    /**
     * The test application: its content resolver holds the MediaStore rows, its shadow grants
     * permissions, and it supplies the ShortcutManager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test because the helper is a singleton, and statics outlive a single
        // test in the same JVM.
        PreferenceHelper.getInstance().release();
    }

    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views are laid out and its listeners are set before the test touches them.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static void click(Activity a, int id) {
        // Without idling the looper, work that the click posts (a dialog, a toast, a result) would
        // not yet have happened when the caller asserts.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        // Works for EditText too, since it is a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a grid cell with no child view, and the position doubles as the item id. No looper
     * idle follows, so only work done directly in the listener is visible right away.
     */
    private static void tap(Activity a, int position) {
        ((GridView) a.findViewById(R.id.pic_gv)).performItemClick(null, position, position);
    }

    /**
     * Only valid once the editor holds content: with empty text, add_iv shows a toast instead, the
     * result code stays unset and the assertion fails.
     */
    private static TodoItem saved(NewTodoActivity a) {
        click(a, R.id.add_iv);
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        return (TodoItem) shadowOf(a).getResultIntent().getSerializableExtra("KEY_BACK_TODO_DATA");
    }

    @Test
    public void j17_newAndEditTodo() {
        NewTodoActivity a = open(NewTodoActivity.class, new Intent());
        assertEquals("新建待办", text(a, R.id.title));
        // Empty content must not save: the editor shows a toast and stays open.
        click(a, R.id.add_iv);
        assertEquals("请输入待办内容", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.et)).setText(" 买菜 ");
        // The content was typed with spaces around it, and the saved item must drop them. Ticking
        // important sets important to 1 while urgent stays 0.
        click(a, R.id.important_cb);
        click(a, R.id.deadline_tv);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 7 is August and the label reads 2026-08-09.
        picker.updateDate(2026, 7, 9);
        picker.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("截止日期：2026-08-09", text(a, R.id.deadline_tv));
        TodoItem t = saved(a);
        assertEquals("买菜", t.content);
        assertEquals(1, t.important);
        assertEquals(0, t.urgent);
        assertEquals("2026-08-09", t.deadline);
        // With no pictures picked, the paths field is an empty string, not null.
        assertEquals("", t.picPaths);

        // An existing item with an id, urgency, deadline and one picture path; each path ends in a
        // comma.
        TodoItem old = new TodoItem();
        old.id = 5;
        old.content = "旧的";
        old.urgent = 1;
        old.deadline = "2026-01-02";
        old.picPaths = "/p.jpg,";
        // IS_RECENTLY_FINISH opens the item read-only: it gets the edit title, the content is
        // filled in and the save button is hidden.
        a = open(NewTodoActivity.class, new Intent().putExtra("KEY_OLD_TODO_DATA", old).putExtra("IS_RECENTLY_FINISH", true));
        assertEquals("编辑待办", text(a, R.id.title));
        assertEquals("旧的", text(a, R.id.et));
        assertEquals(View.GONE, a.findViewById(R.id.add_iv).getVisibility());

        // Without that flag, the same item saves with every field the test did not touch carried
        // over, including id 5.
        t = saved(open(NewTodoActivity.class, new Intent().putExtra("KEY_OLD_TODO_DATA", old)));
        assertEquals(5, t.id);
        assertEquals(1, t.urgent);
        assertEquals("2026-01-02", t.deadline);
        assertEquals("/p.jpg,", t.picPaths);

        // A date passed from the calendar becomes the preset deadline.
        a = open(NewTodoActivity.class, new Intent().putExtra("KEY_NEW_CALENDAR_DATE", "2026-03-04"));
        assertEquals("截止日期：2026-03-04", text(a, R.id.deadline_tv));
        // Back leaves without saving and reports RESULT_CANCELED.
        click(a, R.id.back_iv);
        assertTrue(a.isFinishing());
        assertEquals(RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    /**
     * NATIVE graphics mode gives real bitmap encoding and decoding, so the PNGs written below can
     * be loaded back into the grid's ImageViews.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j18_pictures() throws Exception {
        // MediaStore refuses a _data value on insert: write a real PNG where the row says the image is
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            // Inserting only a display name leaves the file path to the provider; the test reads
            // that path back through the DATA column.
            Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (Cursor c = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                File file = new File(c.getString(0));
                // The directory the provider names may not exist yet in the test file system.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // An 8 by 8 solid blue image is enough to decode into a non-null bitmap.
                    Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.BLUE);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        }
        NewTodoActivity a = open(NewTodoActivity.class, new Intent());
        GridView grid = a.findViewById(R.id.pic_gv);
        // With no pictures, the grid holds only the add cell, at position 0. Tapping it opens the
        // picker for a result with request code 7.
        tap(a, 0);
        IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(7, request.requestCode);
        assertEquals(TestPicActivity.class.getName(), request.intent.getComponent().getClassName());

        TestPicActivity p = open(TestPicActivity.class, request.intent);
        GridView pics = p.findViewById(R.id.pic_gv);
        // The picker lists nothing until storage permission is granted.
        assertEquals(0, pics.getCount());
        assertEquals(READ_EXTERNAL_STORAGE, shadowOf(p).getLastRequestedPermission().requestedPermissions[0]);
        // The grant goes into the shadow application first, so a permission check inside the
        // callback also passes; the callback is then delivered by hand with request code 102.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        p.onRequestPermissionsResult(102, new String[]{READ_EXTERNAL_STORAGE}, new int[]{PERMISSION_GRANTED});
        // The three MediaStore rows now appear, and their paths are kept to compare with later
        // results.
        assertEquals(3, pics.getCount());
        String p0 = (String) pics.getItemAtPosition(0), p1 = (String) pics.getItemAtPosition(1), p2 = (String) pics.getItemAtPosition(2);
        tap(p, 0);
        tap(p, 1);
        // Two pictures are picked and confirmed, so the editor grid then shows 2 pictures plus the
        // add cell: 3 cells.
        click(p, R.id.done_iv);
        assertEquals(RESULT_OK, shadowOf(p).getResultCode());
        shadowOf(a).receiveResult(request.intent, RESULT_OK, shadowOf(p).getResultIntent());
        assertEquals(3, grid.getCount());

        // Position 2 is now the add cell, and the picker is told that 2 pictures are already
        // chosen.
        tap(a, 2);
        request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2, request.intent.getIntExtra("hasSelectedNum", -1));
        p = open(TestPicActivity.class, request.intent);
        tap(p, 0);
        tap(p, 1);
        // With 2 already chosen and a limit of 3, only 1 more may be picked, so the second tap is
        // refused with a toast.
        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
        // Tapping position 0 again unselects it and frees room for position 2, so only p2 comes
        // back.
        tap(p, 0);
        tap(p, 2);
        click(p, R.id.done_iv);
        assertEquals(Arrays.asList(p2), shadowOf(p).getResultIntent().getStringArrayListExtra("Result"));
        shadowOf(a).receiveResult(request.intent, RESULT_OK, shadowOf(p).getResultIntent());
        // 3 pictures plus the add cell make 4 cells.
        assertEquals(4, grid.getCount());
        AppStartTest.snap(a, "j18_editor_pictures");
        // The third cell's ImageView holds a bitmap decoded from the PNG.
        assertNotNull(((BitmapDrawable) ((ImageView) grid.getChildAt(2).findViewById(R.id.pic_iv)).getDrawable()).getBitmap());

        // Cleared so that the null check below sees only what the next tap starts.
        shadowOf(a).clearNextStartedActivities();
        // At 3 pictures, the add cell at position 3 shows the limit toast and starts nothing.
        tap(a, 3);
        assertEquals("最多选择3张图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Tapping a picture opens the viewer with every path in order, and the pager starts on the
        // tapped index.
        tap(a, 1);
        Intent big = shadowOf(a).getNextStartedActivity();
        assertEquals(Arrays.asList(p0, p1, p2), big.getStringArrayListExtra("PathList"));
        SeeBigPicListActivity viewer = open(SeeBigPicListActivity.class, big);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.big_pic_vp)).getCurrentItem());
        click(viewer, R.id.back_iv);
        assertTrue(viewer.isFinishing());

        // A long press on cell 0 removes p0, leaving p1, p2 and the add cell.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        assertEquals(3, grid.getCount());
        // Leaving the picker by back returns RESULT_CANCELED, and the two pictures stay as they
        // were.
        tap(a, 2);
        p = open(TestPicActivity.class, shadowOf(a).getNextStartedActivityForResult().intent);
        click(p, R.id.back_iv);
        assertEquals(RESULT_CANCELED, shadowOf(p).getResultCode());

        ((EditText) a.findViewById(R.id.et)).setText("带图");
        // Saved paths are joined with a comma after each one: p1 with a comma, then p2 with a
        // comma.
        assertEquals(p1 + "," + p2 + ",", saved(a).picPaths);
    }

    /**
     * Fills the EditText that serves as the latest alert dialog's view with words, then closes the
     * dialog: the positive button for text, the negative one for null. Either way, the dialog must
     * be gone once the looper is idle.
     */
    private static void say(NewTodoActivity a, String words) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(words);
        dialog.getButton(words == null ? BUTTON_NEGATIVE : BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void j19_voiceInput() {
        NewTodoActivity a = open(NewTodoActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.et)).setText("买菜");
        click(a, R.id.voice_add_iv);
        // The first voice click asks for RECORD_AUDIO rather than opening the dialog.
        assertEquals(RECORD_AUDIO, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 101 carries the answer back; a denial gives a toast and no dialog.
        a.onRequestPermissionsResult(101, new String[]{RECORD_AUDIO}, new int[]{PERMISSION_DENIED});
        assertEquals("没有录音权限，无法使用语音输入", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        a.onRequestPermissionsResult(101, new String[]{RECORD_AUDIO}, new int[]{PERMISSION_GRANTED});
        // The leading comma is dropped, so 买菜 plus ，明天下午。 reads 买菜明天下午。.
        say(a, "，明天下午。");
        assertEquals("买菜明天下午。", text(a, R.id.et));

        // Granted in the shadow application, so later clicks open the dialog without asking again.
        shadowOf(app).grantPermissions(RECORD_AUDIO);
        // Of these four inputs, only the last adds text: the first two leave the content as it
        // was, and null cancels the dialog.
        for (String words : new String[]{"好的", "？", null, "好吗？"}) {
            click(a, R.id.voice_add_iv);
            say(a, words);
        }
        assertEquals("买菜明天下午。好吗？", text(a, R.id.et));

        // two sentences in one session arrive as two results; each is appended once
        click(a, R.id.voice_add_iv);
        say(a, "今天开会。明天出差。");
        assertEquals("买菜明天下午。好吗？今天开会。明天出差。", text(a, R.id.et));
    }

    @Test
    public void j20_desktopShortcuts() {
        NewTodoActivity a = open(NewTodoActivity.class, new Intent());
        // Each label tap asks the system to pin a shortcut, so two taps pin two shortcuts.
        click(a, R.id.today_or_tomorrow_tv);
        click(a, R.id.future_someday_tv);
        ShortcutManager manager = app.getSystemService(ShortcutManager.class);
        List<ShortcutInfo> pinned = manager.getPinnedShortcuts();
        assertEquals(2, pinned.size());
        // Each pinned shortcut carries the label for its id and opens StartActivity with
        // KEY_IS_FROM_DESKTOP_NEW set.
        for (ShortcutInfo info : pinned) {
            assertEquals(info.getId().equals("today_or_tomorrow") ? "今天或明天" : "将来某天", info.getShortLabel().toString());
            assertEquals(StartActivity.class.getName(), info.getIntent().getComponent().getClassName());
            assertTrue(info.getIntent().getBooleanExtra("KEY_IS_FROM_DESKTOP_NEW", false));
        }

        // With pinning unsupported, the tap shows a toast instead.
        shadowOf(manager).setIsRequestPinShortcutSupported(false);
        click(a, R.id.future_someday_tv);
        assertEquals("当前系统不支持添加桌面快捷方式", ShadowToast.getTextOfLatestToast());
    }
}
