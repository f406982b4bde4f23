/*
 * Builds an AlertDialog on the stored context with a fixed title and positive, negative and
 * neutral buttons labelled 确定, 取消 and 中立, then shows it.
 */
package com.belvira.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MyDialogtools {
	private Context context;
	public final int WHITE = 5;
	public final int BLACK = 2;

	public MyDialogtools(Context context) {
		this.context = context;
	}

	public void show() {
		// The second argument is passed to AlertDialog.Builder as the dialog theme.
		AlertDialog.Builder builder = new AlertDialog.Builder(context, 5);
		builder.setTitle("title");
		// OK按钮
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).setNeutralButton("中立", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.show();
		builder.create();
		
	}
}
