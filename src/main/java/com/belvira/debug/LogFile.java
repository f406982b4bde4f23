/*
 * Sends diagnostic text to DebugLog.E_Z and, when external storage is mounted, also writes it to a
 * text file there. tologfile builds a multi-line header from the app version name (from
 * getAppVersionCodes), the Android SDK level, model and release, plus a local timestamp, and
 * writes it to a new file named from the current time. tologfile2 and toShengchanLog instead
 * append one timestamped line per call to a fixed file. Each writer creates its folder under the
 * external storage root if it is missing. IOExceptions are caught and printed, not rethrown, so a
 * failed write does not reach the caller.
 */
package com.belvira.debug;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tuisong.tools.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.Date;

public class LogFile {

    /**
     * The file name includes the seconds, so calls in different seconds make separate files. Two
     * calls in the same second reopen the same name without append, and the later text replaces
     * the earlier.
     */
    public static void tologfile(Context context, String result) {
        StringBuffer sb = new StringBuffer();

        String CodeVersion = getAppVersionCodes(context);
        String SDK = android.os.Build.VERSION.SDK;
        String Model = android.os.Build.MODEL;
        String Release = android.os.Build.VERSION.RELEASE;

        Calendar ca = Calendar.getInstance();// 得到一个Calendar的实例

        // Calendar.MONTH counts from 0, hence the +1; month index 2 prints as 3. No field is
        // zero-padded, so minute 7 prints as 7, not 07.
        String date = (ca.get(Calendar.YEAR))
                + "年"
                + (ca.get(Calendar.MONTH) + 1)
                + "月"
                + ca.get(Calendar.DAY_OF_MONTH)
                + "日"
                + "  "
                + ca.get(Calendar.HOUR_OF_DAY) + ":"
                + ca.get(Calendar.MINUTE);

        sb.append("软件版本=" + CodeVersion + "\n" + date + "\n");
        sb.append("sdk=" + SDK + "\n");
        sb.append("model=" + Model + "\n");
        sb.append("release=" + Release + "\n");
        sb.append("log=" + result);

        DebugLog.E_Z("" + sb.toString());
        try {

            // Only a mounted state leads to a file write; otherwise the text reaches DebugLog
            // alone.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                String sdPath = Environment.getExternalStorageDirectory() + "/";
                String path = sdPath + "HurryTime";
                File path1 = new File(path);
                if (!path1.exists()) {
                    // mkdir creates just this one level and its result is ignored, so if it fails
                    // the FileOutputStream below throws FileNotFoundException, which the
                    // IOException handler prints.
                    path1.mkdir();
                }

                // Worked example: month index 2, day 5, hour 14, minute 7, second 9 gives
                // Debuglog_3514_79.txt, since the numbers are joined as unpadded text.
                File file = new File(path, "Debuglog_"
                        + (ca.get(Calendar.MONTH) + 1)
                        + ca.get(Calendar.DAY_OF_MONTH)
                        + ca.get(Calendar.HOUR_OF_DAY) + "_" + ca.get(Calendar.MINUTE) + ca.get(Calendar.SECOND) + ".txt");
                // Without the append flag an existing file of this name is truncated before
                // writing.
                FileOutputStream stream = new FileOutputStream(file);

                // getBytes() encodes with the platform default charset.
                stream.write(sb.toString().getBytes());

                stream.close();

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike tologfile there is no version or device header and no space between the date and the
     * hour. Each call adds one line ending in CRLF.
     */
    public static void tologfile2(String result) {
        StringBuffer sb = new StringBuffer();

        Calendar ca = Calendar.getInstance();// 得到一个Calendar的实例

        String date = (ca.get(Calendar.YEAR))
                + "年"
                + (ca.get(Calendar.MONTH) + 1)
                + "月"
                + ca.get(Calendar.DAY_OF_MONTH)
                + "日"
                + ca.get(Calendar.HOUR_OF_DAY) + ":"
                + ca.get(Calendar.MINUTE);

        sb.append(date + "\tlog=" + result + "\r\n");

        DebugLog.E_Z("" + sb.toString());
        try {

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                String sdPath = Environment.getExternalStorageDirectory() + "/";
                String path = sdPath + "HurryTime";
                File path1 = new File(path);
                if (!path1.exists()) {
                    path1.mkdir();
                }

                File file = new File(path, "Debuglog_" + ".txt");
                // Opening with append=true makes every call add to the same Debuglog_.txt instead
                // of replacing it.
                FileOutputStream stream = new FileOutputStream(file, true);

                stream.write(sb.toString().getBytes());

                stream.close();

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the versionName string, not the numeric version code. Any exception while looking up
     * the package leaves the result as "".
     */
    public static String getAppVersionCodes(Context context) {

        String v = "";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            // 取当前应用包的信息，flags为0
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            // String concatenation turns a null versionName into the text "null", so callers may
            // get "null" rather than "".
            v = v + packInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    public static void tologfile3(String post) {


    }

    /**
     * Appends a DateUtil-formatted timestamp, a tab, the message and CRLF to Log.txt in the
     * TextByEnzd folder, which is separate from the HurryTime folder used by the other writers.
     */
    public static void toShengchanLog(String log) {


        StringBuffer sb = new StringBuffer();
        sb.append(DateUtil.startDate2str(new Date()) + "\t" + log + "\r\n");

        DebugLog.E_Z("" + sb.toString());
        try {

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                String sdPath = Environment.getExternalStorageDirectory() + "/";
                String path = sdPath + "TextByEnzd";
                File path1 = new File(path);
                if (!path1.exists()) {
                    path1.mkdir();
                }

                File file = new File(path, "Log" + ".txt");
                FileOutputStream stream = new FileOutputStream(file, true);

                stream.write(sb.toString().getBytes());

                stream.close();

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
