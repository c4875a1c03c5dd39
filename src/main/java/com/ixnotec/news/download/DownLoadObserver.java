/*
 * Callbacks for one download; DownloadManager delivers them on the main thread, and by default
 * onError only logs.
 */
package com.ixnotec.news.download;

import com.ixnotec.news.util.Utility;

public abstract class DownLoadObserver {

    public abstract void onNext(DownloadInfo downloadInfo);

    public abstract void onCompleted();

    public void onError(Throwable e) {
        Utility.log("下载失败 " + e);
    }
}
