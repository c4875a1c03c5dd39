/*
 * Shows a screen that downloads an installer package from a URL passed in the extras, reports
 * progress, then hands the file to the installer. onChildCreate reads the URL and the enforce
 * flag, then download() deletes any old file and starts the DownloadManager with an observer that
 * updates the bar, installs on completion and closes on error. Back presses and touches are
 * swallowed while the screen is shown, so the user cannot dismiss it mid-download.
 */
package com.ixnotec.news.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnotec.news.R;
import com.ixnotec.news.download.DownLoadObserver;
import com.ixnotec.news.download.DownloadInfo;
import com.ixnotec.news.download.DownloadManager;
import com.ixnotec.news.util.Utility;

import java.io.File;

/**
 * 安装包下载
 */
public class DownloadProgressActivity extends BaseActivity {
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    /**
     * A value of 1 keeps the screen open after the installer is launched; any other value,
     * including the default 0 when no extras arrive, closes it.
     */
    private int isForce;
    private String url;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_download_progress;
    }

    @Override
    protected void onChildCreate(Bundle extra) {
        if (extra != null) {
            isForce = extra.getInt("extra_is_enforce");
            url = extra.getString("extra_url");
        }
        download();
    }

    /**
     * Left empty so the back key cannot leave the screen during the download.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Returning true marks every touch on the activity as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Nothing starts when the URL is null or empty, and the screen stays open in that case.
     */
    private void download() {
        if (!TextUtils.isEmpty(url)) {
            // Deleting whatever is at this URL's download path first means the file later given to
            // the installer was written by this run.
            File apk = DownloadManager.getDownloadFile(url);
            if (apk != null && apk.exists()) {
                apk.delete();
            }
            DownloadManager.getInstance().download(this, url, new DownLoadObserver() {
                @Override
                public void onNext(DownloadInfo downloadInfo) {
                    // Multiplying by 100L before dividing keeps the math in long and scales before
                    // truncation, e.g. 512 of 2048 bytes gives 51200 / 2048 = 25.
                    int progress = (int) (downloadInfo.getProgress() * 100L / downloadInfo.getTotal());
                    progressBar.setProgress(progress);
                    tvProgress.setText(getString(R.string.text_download_progress, progress + "%"));
                }

                @Override
                public void onCompleted() {
                    // Looks the file up again from the URL rather than reusing the earlier
                    // reference.
                    Utility.installApk(DownloadProgressActivity.this, DownloadManager.getDownloadFile(url));
                    if (isForce != 1) {
                        finish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    Utility.shortToast(DownloadProgressActivity.this, "下载失败");
                    finish();
                }
            });
        }
    }
}
