/*
 * Builds, for a FlowLayout, one TextView per ModelBean that shows its title, inflated from the
 * filter item layout. The constructor and createView also write each model count and title to the
 * error log.
 */
package com.torvinor.shuimian.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.flowlayout.FlowLayout;
import com.torvinor.shuimian.flowlayout.FlowLayoutAdapter;
import com.torvinor.shuimian.m.model.ModelBean;

import java.util.List;

public class HelpsFiltrateAdapter extends FlowLayoutAdapter<ModelBean> {

     LayoutInflater inflater;
    public HelpsFiltrateAdapter(List<ModelBean> models,Context context) {
        super(models);
        inflater = LayoutInflater.from(context);
        Log.e("HelpsFiltrateAdapter",models.size()+"==============================");
    }


    @Override
    public View createView(FlowLayout flowLayout, int pos, ModelBean model) {
        // attachToRoot is false, so the returned view is not yet a child of flowLayout; flowLayout
        // only supplies the layout parameters.
        TextView tv = (TextView) inflater.inflate(R.layout.item_helps_search_filtrate, flowLayout, false);
        tv.setText(model.getTitle());
        Log.e("HelpsFiltrateAdapter",model.getTitle()+"==============================");
        return tv;
    }

}
