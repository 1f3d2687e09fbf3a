/*
 * A ScrollView that reports each change of its vertical scroll offset to one optional listener.
 */
package com.torvinor.shuimian.m.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView{
	
	private OnScrollListener scrollListener;

	public static interface OnScrollListener{
		public  void onScroll(int scrollY);
	}
	
	/**
	 * Replaces any earlier listener; passing null stops reporting.
	 */
	public void setOnScrollListener(OnScrollListener listener){
		this.scrollListener = listener;

	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public MyScrollView(Context context) {
		super(context);
		
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {//把纵向滚动位置转给监听者
		super.onScrollChanged(l, t, oldl, oldt);
		if(null != scrollListener){
			// Only t, the new scroll Y in pixels, is passed on. The listener is called after
			// ScrollView has handled the change.
			scrollListener.onScroll(t);
		}
	}

}
