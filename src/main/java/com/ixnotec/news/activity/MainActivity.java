/*
 * Hosts the four main tabs in a ViewPager and keeps the tab labels in step with it: swiping
 * recolors the labels through the page listener, and tapping a label moves the pager to the page
 * at that label's index. The order of ids in @BindViews must match the order of the fragment
 * array.
 */
package com.ixnotec.news.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.ixnotec.news.R;
import com.ixnotec.news.fragment.Tab00Fragment;
import com.ixnotec.news.fragment.Tab01Fragment;
import com.ixnotec.news.fragment.Tab02Fragment;
import com.ixnotec.news.fragment.Tab03Fragment;

import java.util.List;

public class MainActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindViews({R.id.tv_tab_00, R.id.tv_tab_01, R.id.tv_tab_02, R.id.tv_tab_03})
    List<TextView> tabs;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onChildCreate(Bundle extra) {
        final Fragment[] fragments = {new Tab00Fragment(), new Tab01Fragment(), new Tab02Fragment(), new Tab03Fragment()};
        // With four fragments the limit is 3, so every page stays created and none is rebuilt when
        // switching tabs.
        viewPager.setOffscreenPageLimit(fragments.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected does not fire for the initial page, so the first tab is highlighted here.
        selectTab(0);
    }

    @OnClick({R.id.tv_tab_00, R.id.tv_tab_01, R.id.tv_tab_02, R.id.tv_tab_03})
    public void onClick(View view) {
        // Tapping tv_tab_02 gives index 2, which shows the third fragment.
        viewPager.setCurrentItem(tabs.indexOf(view));
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            // The selected tab gets the theme color and all others get text_color_2.
            tabs.get(i).setTextColor(getResources().getColor(i == position ? R.color.theme : R.color.text_color_2));
        }
    }
}
