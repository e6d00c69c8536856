package com.liu.common.view;

// SKELETON: to be written
public class PopupManager {
    private static PopupManager instance;
    public static PopupManager getInstance() { if (instance == null) instance = new PopupManager(); return instance; }
    public void hideAll() {}
    public void release() {}
}
