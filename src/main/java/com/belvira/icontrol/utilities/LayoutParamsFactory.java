/*
 * Builds layout parameters: a full-width, content-height default, an explicit width and height
 * pair, and an AbsoluteLayout variant that also fixes the child's x and y position.
 */
package com.belvira.icontrol.utilities;

import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

public class LayoutParamsFactory {
	public static ViewGroup.LayoutParams getLinearLayoutParams(){
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,	ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	public static ViewGroup.LayoutParams getLinearLayoutParams(int width,int heigh){
		return new ViewGroup.LayoutParams(width,heigh);
	}

	public static ViewGroup.LayoutParams getAbsoluteLayoutParams(int width,int heigh,int x,int y){
		return new  AbsoluteLayout.LayoutParams(width, heigh, x, y);
	}
}
