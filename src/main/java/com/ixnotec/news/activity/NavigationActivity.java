/*
 * Reads the FIRST_IN flag, which defaults to true when unset, and either forwards to MainActivity
 * or shows four guide pages that NavigationPageFragment builds from their index.
 */
package com.ixnotec.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.ixnotec.news.R;
import com.ixnotec.news.fragment.NavigationPageFragment;
import com.ixnotec.news.util.Utility;

/**
 * 启动页：首次打开显示引导页，否则直接进入首页
 */
public class NavigationActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_navigation;
    }

    @Override
    protected void onChildCreate(Bundle extra) {
        // Returning right after finish keeps the pager from being set up for an activity that is
        // closing.
        if (!Utility.get(this, Utility.FIRST_IN, true)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions run from 0 to 3, matching getCount.
                return NavigationPageFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return 4;
            }
        });
    }
}
