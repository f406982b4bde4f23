/*
 * Callbacks for a configuration download: a missing part, an error, or completion with the
 * received bytes.
 */
package com.belvira.icontrol.datainterface;

public interface OnDownloadConfigListener {
    void download_Lack(int route, int ret_type, int index);

    void download_error(int ret, int ret_type);

    void downloadComplete(byte[] data, String start_c, String final_c);
}
