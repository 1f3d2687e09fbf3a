// Stand-in for the android-pickers library (not served here): what every picker shares. show()
// opens a bottom dialog with a cancel/confirm bar over a row of wheels; confirm closes it and hands
// the chosen value to the picker's listener.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.util.ConvertUtils;
import cn.addapp.pickers.widget.WheelListView;

public abstract class WheelPicker {
    protected final Activity activity;
    private boolean canLoop;
    private boolean lineVisible = true;
    private boolean weightEnable;
    private int topPadding;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private LineConfig lineConfig = new LineConfig();

    public WheelPicker(Activity activity) {
        this.activity = activity;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
    }

    /** The curved 3D look is drawing only: the wheels here are flat either way. */
    public void setWheelModeEnable(boolean wheelModeEnable) {
    }

    /** true shares the row's width equally between the wheels. */
    public void setWeightEnable(boolean weightEnable) {
        this.weightEnable = weightEnable;
    }

    /** Space in px above the wheels. */
    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setLineConfig(LineConfig lineConfig) {
        this.lineConfig = lineConfig;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getScreenWidthPixels() {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /** Adds this picker's wheels to the row. */
    protected abstract void makeWheels(LinearLayout row);

    /** Hands the chosen value to the listener. */
    protected abstract void onSubmit();

    protected WheelListView addWheel(LinearLayout row, List<String> items, int index,
                                     WheelListView.OnWheelChangeListener listener) {
        WheelListView wheel = new WheelListView(activity);
        wheel.setCanLoop(canLoop);
        wheel.setLineConfig(lineVisible ? lineConfig : null);
        wheel.setItems(items, index);
        wheel.setOnWheelChangeListener(listener);
        row.addView(wheel, new LinearLayout.LayoutParams(weightEnable ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, weightEnable ? 1 : 0));
        return wheel;
    }

    /** The cancel and confirm texts carry android.R.id.button2 and button1. */
    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = ConvertUtils.toPx(activity, 12);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        TextView cancel = new TextView(activity);
        cancel.setId(android.R.id.button2);
        cancel.setText("取消");
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView confirm = new TextView(activity);
        confirm.setId(android.R.id.button1);
        confirm.setText("确定");
        confirm.setTextColor(0xFF0099FF);
        confirm.setPadding(pad, pad, pad, pad);
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            onSubmit();
        });
        bar.addView(cancel);
        bar.addView(new TextView(activity), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, topPadding, 0, pad);
        makeWheels(row);
        root.addView(row);

        dialog.setContentView(root);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
