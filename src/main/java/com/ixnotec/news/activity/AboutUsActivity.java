/*
 * Shows the app's label and version name, both read at runtime from the package manager for this
 * app's own package, under a title bar with a back button.
 */
package com.ixnotec.news.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnotec.news.R;

public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.tv_app_name)
    TextView tvAppName;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onChildCreate(Bundle extra) {
        initTitleBar(LEFT_BACK, R.string.text_title_about_us, RIGHT_NONE);
        try {
            // Flags 0 requests only the basic PackageInfo, which already carries applicationInfo
            // and versionName.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            tvAppName.setText(info.applicationInfo.loadLabel(getPackageManager()));
            // The version line is built from the text_version resource with versionName as its
            // format argument.
            tvVersion.setText(getString(R.string.text_version, info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
