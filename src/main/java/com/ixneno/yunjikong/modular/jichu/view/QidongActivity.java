/*
 * Startup screen that deletes a leftover Sexy.apk from external storage, then opens ShouyeActivity
 * when a projectId is saved in shared preferences, or DengluActivity otherwise.
 */
package com.ixneno.yunjikong.modular.jichu.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.StringTool;
import com.belvira.tools.jichuActivity;

import java.io.File;

public class QidongActivity extends jichuActivity {
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		String uid = SharedPreferencesTool.getString(this, "projectId","");
		
		// 删除外部存储中遗留的 Sexy.apk 文件
		File file;
		try {
			String path = "";
			// From API 24 (N) the file is looked for in the public Documents folder, before that
			// in the external storage root; any error is printed and startup continues.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()+"/";
			}else{
				path = Environment.getExternalStorageDirectory()+"/";
			}
			file = new File(path + "Sexy.apk");
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both branches call finish() so this screen leaves the back stack.
		if(!StringTool.getIsNull(uid)){
			Intent intent = new Intent(QidongActivity.this, ShouyeActivity.class);
			startActivity(intent);
			finish();
		}else{
			Intent intent = new Intent(QidongActivity.this, DengluActivity.class);
			startActivity(intent);
			finish();
		}

	}

}
