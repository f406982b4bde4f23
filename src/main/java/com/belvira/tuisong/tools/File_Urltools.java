/*
 * Defines two hidden directory paths under external storage; createfile makes only the first, and
 * mkdir creates just the last path level.
 */
package com.belvira.tuisong.tools;

import android.os.Environment;

import java.io.File;

public class File_Urltools {
        public  static  final String FILEURL = Environment.getExternalStorageDirectory().getAbsolutePath()+"/.ens/";
        public  static  final String FILEURL2 = Environment.getExternalStorageDirectory().getAbsolutePath()+"/.ens2/";
        
        
        
    	public static void createfile() {
    		File file1 = new File(FILEURL);
    		if (!file1.exists()) {
    			file1.mkdir();
    		}
    	}
}
