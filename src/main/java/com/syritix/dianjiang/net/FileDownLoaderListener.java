/*
 * Callbacks that FileDownLoader makes from the render loop: progress on each frame while
 * downloading, then one success or one failure with a reason.
 */
package com.syritix.dianjiang.net;

/*
 * 文件下载回调
 */

public interface FileDownLoaderListener {
    void DownLoadSuccess(FileDownLoader fileDownloader);
    void DownLoadProgress(FileDownLoader fileDownloader,float progress,float speed);
    void DownLoadFailWithMessage(FileDownLoader fileDownLoader,String reason);
};
