/*
 * A TextView that always reports itself as focused, so framework code that checks isFocused treats
 * it as focused even when focus is elsewhere.
 */
package com.torvinor.shuimian.m.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView{

	public MyTextView(Context context){
		super(context);
	}
	
	public MyTextView(Context context, AttributeSet set){
		super(context, set);
		
	}
	
	public MyTextView(Context context, AttributeSet set, int defStyle){
		super(context, set, defStyle);
		
	}
	
	@Override 
	public boolean isFocused() {//始终视为已获得焦点
	 return true;
	  } 

}
