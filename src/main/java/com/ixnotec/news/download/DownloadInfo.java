/*
 * Immutable snapshot of the bytes written so far and the expected total; total is -1 when the
 * response gives no length.
 */
package com.ixnotec.news.download;

public class DownloadInfo {
    private final long progress;
    private final long total;

    public DownloadInfo(long progress, long total) {
        this.progress = progress;
        this.total = total;
    }

    public long getProgress() {
        return progress;
    }

    public long getTotal() {
        return total;
    }
}
