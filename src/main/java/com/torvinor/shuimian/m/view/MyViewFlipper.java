/*
 * A ViewFlipper that stops its parent from taking over touches while the finger moves mostly
 * sideways. Horizontal swipes therefore reach the flipper, while vertical drags can still go to a
 * scrolling parent.
 */
package com.torvinor.shuimian.m.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

public class MyViewFlipper extends ViewFlipper{

	/**
	 * Raw screen position of the previous move event, updated on each ACTION_MOVE.
	 */
	int lastX = -1;
	int lastY = -1;
	
	public MyViewFlipper(Context context, AttributeSet set){
		super(context, set);
	}
	
	public MyViewFlipper(Context context){
		super(context);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {//横向滑动时不让父容器拦截触摸事件
		int x = (int)ev.getRawX();
		int y= (int)ev.getRawY();
		switch(ev.getAction()){  
        case MotionEvent.ACTION_DOWN:  
            // Each gesture starts with the parent blocked, so the first moves reach this view.
            getParent().requestDisallowInterceptTouchEvent(true);  
            break;  
        case MotionEvent.ACTION_MOVE:  
        // Compares the distance moved since the last event. If the horizontal distance is at least
        // the vertical one, the parent stays blocked; otherwise it may intercept.
        if((0 + Math.abs(x - lastX)) >= (0 + Math.abs(y - lastY))){  //0为灵敏度偏移量
            getParent().requestDisallowInterceptTouchEvent(true);  
        }else  
            getParent().requestDisallowInterceptTouchEvent(false);  
        lastX = x;  
        lastY= y;  
        break;  
		}
		return super.dispatchTouchEvent(ev);
	}
}
