/*
 * Upload callbacks: completion, failure with its step number, progress updates, closing of the
 * progress view, and a file-upload signal.
 */
package com.belvira.icontrol.datainterface;

public interface OnUploadConfigListener {
    void uploadComplete(String type);

    void closeProgress();

    void uploadFile();

    void uploadFail(String type, int step);

    /**
     * 更新进度
     *
     * @param type 0:升级上传过程，1:上传从文件完成；2：重启复位完成
     */
    void update_12(int progress, int type);
}
