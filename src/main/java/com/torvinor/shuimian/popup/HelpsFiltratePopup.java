/*
 * Shows a filter list of grouped ModelBean items below an anchor view. setData gives the list and
 * any earlier choice to HelpsFiltratesAdapter, which tracks one selected group position and one
 * selected child position. Reset sets both to -1, and getSelectedModel turns them back into a
 * ModelBean or null. Confirm is delegated to the caller, who reads the choice through
 * getSelectedModel.
 */
package com.torvinor.shuimian.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.adapter.HelpsFiltratesAdapter;
import com.torvinor.shuimian.m.model.ModelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 助眠功能筛选弹窗
 */
public class HelpsFiltratePopup extends PopupWindow {
    private View root;
    private Context context;
    private View.OnClickListener clickListener;
    private LayoutInflater inflater;
    private TextView resetButton, confirmButton;
    ListView listView;
    List<ModelBean> modelList;
    LinearLayout backgroundLayout, contentLayout;
    HelpsFiltratesAdapter adapter;
    ModelBean selectedModel;
    int pendingIndex;

    public HelpsFiltratePopup(Context context, View.OnClickListener onClickListener) {
        super(context);
        this.context = context;
        this.clickListener = onClickListener;
        inflater = LayoutInflater.from(context);
        initView();

    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = inflater.inflate(R.layout.pop_helps_filtrate, null);
        resetButton = root.findViewById(R.id.tv_reset);
        confirmButton = root.findViewById(R.id.tv_confirm);
        backgroundLayout = root.findViewById(R.id.cl_bg);
        contentLayout = root.findViewById(R.id.ll_bg);


        // Starts as an empty list so the adapter has data before setData is first called.
        modelList = new ArrayList<>();

        listView = root.findViewById(R.id.lv_helps_filtrate);
        adapter = new HelpsFiltratesAdapter(context, modelList);
        listView.setAdapter(adapter);

        // The empty listener lets the content panel consume taps, so only taps on the surrounding
        // background reach the handler that dismisses.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selection by passing -1 and -1 while keeping the same list; nothing
                // is reported to the caller until confirm.
                adapter.updateData(modelList, -1, -1);
            }
        });

        confirmButton.setOnClickListener(clickListener);


        this.setContentView(root);
        this.setClippingEnabled(false);
        this.setAnimationStyle(R.style.popwindow_anim_style);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Not focusable, so key events such as Back go to the window beneath rather than to this
        // popup.
        this.setFocusable(false);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // On API 24 and later the height is limited to the space below the anchor: a screen height
        // of 2000 px with the anchor's visible bottom at 300 gives 1700. On older versions the
        // MATCH_PARENT height from initView is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // getGlobalVisibleRect fills the rect in screen coordinates, so bottom is the anchor's
            // lower edge on screen.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;

            setHeight(height);
        }

        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    /**
     * The last two arguments are group and child indexes into modelList, or -1 and -1 for none.
     * pendingIndex is only stored.
     */
    public void setData(List<ModelBean> modelList, int pendingIndex, int selectedGroupPosition, int selectedChildPosition) {

        // The field now points at the caller's list, which getSelectedModel later indexes into.
        this.modelList = modelList;
        this.pendingIndex = pendingIndex;
        adapter.updateData(modelList, selectedGroupPosition, selectedChildPosition);
    }

    public ModelBean getSelectedModel() {

        // With both positions at -1 the result is null. Otherwise both must be valid indexes; for
        // example, group 1 and child 2 return the third child of the second group.
        if ((adapter.getSelectedGroupPosition()==-1)&&(adapter.getSelectedChildPosition()==-1)){
            selectedModel=null;
        }else{
            selectedModel = modelList.get(adapter.getSelectedGroupPosition()).getChildList().get(adapter.getSelectedChildPosition());
        }

        return selectedModel;
    }
}
