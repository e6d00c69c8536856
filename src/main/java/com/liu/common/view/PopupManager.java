/*
 * Keeps one shared list of popups. Callers register each popup after showing it, hideAll dismisses
 * the ones still on screen, and release forgets them all.
 */
package com.liu.common.view;

import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 记下显示过的弹窗，换页或退出时一起关掉
 */
public class PopupManager {
    private static PopupManager instance;
    private List<PopupWindow> popups = new ArrayList<>();

    public static PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    //弹窗显示后登记
    public void register(PopupWindow popup) {
        popups.add(popup);
    }

    /**
     * Dismissed popups stay in the list until release, so each pass checks isShowing and skips
     * those already closed.
     */
    public void hideAll() {
        for (PopupWindow popup : popups) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
    }

    public void release() {
        popups.clear();
    }
}
