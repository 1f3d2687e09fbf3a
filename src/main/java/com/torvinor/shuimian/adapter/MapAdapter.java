/*
 * Lists map points of interest by name and address and highlights one row, chosen by index, in
 * orange. refreshPois can pin a previously chosen point to the top and resets the highlight to the
 * first row. setSelectedPosition moves the highlight and repaints.
 */
package com.torvinor.shuimian.adapter;

import android.content.Context;
import android.graphics.Color;

import com.baidu.mapapi.search.core.PoiInfo;
import com.torvinor.shuimian.R;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewAnimAdapter;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

import java.util.List;

public class MapAdapter extends HelperRecyclerViewAnimAdapter<PoiInfo> {
    /**
     * Read only by refreshPois; setting it neither repaints nor changes selectedPosition.
     */
    private PoiInfo selectedPoi;
    Context context;
    private int selectedPosition = 0;  // 默认选中第一个项

    public MapAdapter(Context context, int... layoutId) {
        super(context, layoutId);
        this.context = context;
    }

    @Override
    protected void HelperBindData(HelperRecyclerViewHolder ryViewHolder, int location, PoiInfo item) {
        ryViewHolder.setText(R.id.im_bigtv, item.name);
        ryViewHolder.setText(R.id.im_migtv, item.address);
        if (location == selectedPosition) {
            ryViewHolder.setTextColor(R.id.im_bigtv, Color.parseColor("#ee6432"));
            ryViewHolder.setTextColor(R.id.im_migtv, Color.parseColor("#ee6432"));
        } else {
            ryViewHolder.setTextColor(R.id.im_bigtv, Color.parseColor("#333333"));
            ryViewHolder.setTextColor(R.id.im_migtv, Color.parseColor("#999999"));

        }
    }

    public void setSelectedPoi(PoiInfo position) {
        this.selectedPoi = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Inserts selectedPoi into the caller's own list at index 0: a chosen point A with [B, C]
     * becomes [A, B, C], with A highlighted. The highlight resets even when refreshPage is false;
     * in that case the adapter's data stays unchanged and nothing repaints.
     */
    public void refreshPois(List<PoiInfo> poiDataList, boolean refreshPage) {
        if (selectedPoi != null && poiDataList != null) {
            poiDataList.add(0, selectedPoi);
        }
        selectedPosition = 0;
        if (refreshPage) {
            setListAll(poiDataList);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
