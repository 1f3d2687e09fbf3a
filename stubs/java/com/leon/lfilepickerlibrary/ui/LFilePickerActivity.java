// Stand-in for LFilePicker (com.leon.lfilepickerlibrary, not served here): browses external storage
// from its root, listing folders ("/" after the name) and the files whose name ends with one of the
// filter's extensions; a folder opens, back goes up, a file is returned as RESULT_OK with extra
// "paths" (a one-item String list).
package com.leon.lfilepickerlibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LFilePickerActivity extends Activity {
    private final File root = Environment.getExternalStorageDirectory();
    private File current = root;
    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String[] filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filter = getIntent().getStringArrayExtra("fileFilter");
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        String titleColor = getIntent().getStringExtra("titleColor");
        title.setTextColor(titleColor != null ? Color.parseColor(titleColor) : Color.WHITE);
        title.setBackgroundColor(Color.parseColor("#4EB3F4"));
        title.setTextSize(18);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        page.addView(title);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    show(file);
                    return;
                }
                // Tapping a file returns it at once as a one-item list, while the library can also
                // run in a multi-select mode that lets the user check several files and returns
                // all of them.
                ArrayList<String> paths = new ArrayList<>();
                paths.add(file.getAbsolutePath());
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
                finish();
            }
        });
        page.addView(list, new LinearLayout.LayoutParams(-1, -1));
        setContentView(page);
        show(root);
    }

    private void show(File dir) {
        current = dir;
        files.clear();
        adapter.clear();
        File[] children = dir.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File f : children) {
                if (f.isDirectory()) {
                    files.add(f);
                    adapter.add(f.getName() + "/");
                }
            }
            for (File f : children) {
                if (f.isFile() && matches(f.getName())) {
                    files.add(f);
                    adapter.add(f.getName());
                }
            }
        }
    }

    private boolean matches(String name) {
        if (filter == null) {
            return true;
        }
        for (String ext : filter) {
            if (name.toLowerCase(Locale.ROOT).endsWith(ext.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (current.equals(root)) {
            super.onBackPressed();
        } else {
            show(current.getParentFile());
        }
    }
}
