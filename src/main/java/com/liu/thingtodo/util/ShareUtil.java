/*
 * Shares a fixed recommendation text as plain text through the system chooser, titled with
 * share_friend_circle. The user can pick any app that accepts ACTION_SEND.
 */
package com.liu.thingtodo.util;

import android.app.Activity;
import android.content.Intent;

import com.liu.memo.R;

public class ShareUtil {

    //通过系统分享把应用推荐给朋友
    public static void shareToFriendCircle(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_friend_circle)));
    }
}
