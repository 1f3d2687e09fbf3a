// Stand-in for LFilePicker (com.leon.lfilepickerlibrary, not served here): start() opens
// LFilePickerActivity for a result; the chosen file comes back in the String-list extra "paths".
// Only single choice is rebuilt (the app turns multi mode off); icon styles are not drawn.
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

public class LFilePicker {
    private Activity activity;
    private int requestCode;
    private String title;
    private String titleColor;
    private String[] fileFilter;

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public LFilePicker withIconStyle(int style) {
        return this;
    }

    public LFilePicker withTitle(String title) {
        this.title = title;
        return this;
    }

    public LFilePicker withTitleColor(String color) {
        this.titleColor = color;
        return this;
    }

    /** Extensions such as ".pdf"; null lists every file. */
    public LFilePicker withFileFilter(String[] fileFilter) {
        this.fileFilter = fileFilter;
        return this;
    }

    public LFilePicker withMutilyMode(boolean multi) {
        return this;
    }

    /**
     * No back icon is drawn here, unlike LFilePicker, whose title bar shows the chosen back icon.
     */
    public LFilePicker withBackIcon(int style) {
        return this;
    }

    public void start() {
        activity.startActivityForResult(new Intent(activity, LFilePickerActivity.class)
                .putExtra("title", title)
                .putExtra("titleColor", titleColor)
                .putExtra("fileFilter", fileFilter), requestCode);
    }
}
