/*
 * Base fragment that inflates the subclass layout, binds views with ButterKnife and then calls
 * onChildCreate. It also offers title bar and load-error helpers that look up views by fixed ids
 * in that root view, so they only work after onCreateView. A lazy-visibility scheme turns
 * lifecycle callbacks and ViewPager visibility hints into four hooks. onFirstUserVisible fires
 * once both onActivityCreated and the first visible hint have called initPrepare, while later
 * resumes and hint changes fire onUserVisible and onUserInvisible. onCreate prepares a Glide
 * request manager and the app's private SharedPreferences for subclasses.
 */
package com.ixnotec.news.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ixnotec.news.R;
import com.ixnotec.news.util.Utility;

public abstract class BaseFragment extends Fragment {
    /**
     * These mode values are compared by initTitleBar; they are static but not final.
     */
    protected static int LEFT_NONE = 0;
    protected static int LEFT_BACK = 1;
    protected static int RIGHT_TEXT = 2;
    protected static int RIGHT_NONE = 3;
    protected static int RIGHT_DETAIL = 4;
    
    protected View rootView;
    protected TextView tv_back;
    protected TextView tv_title;
    protected RelativeLayout rl_title_bar;
    protected RelativeLayout rl_back;
    protected RelativeLayout rl_menu;
    protected RelativeLayout rl_collect;
    protected RelativeLayout rl_net_error;
    protected TextView tv_net_error;
    protected Context context;
    protected SharedPreferences sp;
    protected RequestManager glide;

    /**
     * Set by the first initPrepare call; a later call uses it to fire onFirstUserVisible.
     */
    private boolean isPrepared;
    private boolean isFirstResume = true;
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;


    protected abstract int getContentLayout();

    protected abstract void onChildCreate(Bundle savedInstanceState);


    /**
     * Needs rootView, so call it from onChildCreate or later; if the layout lacks these ids the
     * fields stay null and showLoadError and hideLoadError do nothing.
     */
    protected void initLoadError(View.OnClickListener reload) {
        if (rootView == null) throw new RuntimeException("请先设置布局");

        rl_net_error = rootView.findViewById(R.id.rl_net_error);
        tv_net_error = rootView.findViewById(R.id.tv_error);
        if (tv_net_error != null) {
            tv_net_error.setOnClickListener(reload);
        }
    }

    protected void showLoadError() {
        if (rl_net_error != null) {
            rl_net_error.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoadError() {
        if (rl_net_error != null) {
            rl_net_error.setVisibility(View.GONE);
        }
    }

    protected void initTitleBar(int left, int title, int right) {
        initTitleBar(left, getResources().getString(title), right);
    }


    /**
     * Apart from rootView nothing is null-checked, so a layout without the title bar ids fails
     * with NullPointerException. A left or right value not handled below keeps the visibility set
     * in the layout, and RIGHT_DETAIL shows both the menu and the collect area.
     */
    protected void initTitleBar(int left, String title, int right) {
        if (rootView == null) throw new RuntimeException("请先设置布局");

        tv_back = rootView.findViewById(R.id.tv_back);
        tv_title = rootView.findViewById(R.id.tv_title);
        rl_title_bar = rootView.findViewById(R.id.rl_title_bar);
        rl_back = rootView.findViewById(R.id.rl_back);
        rl_menu = rootView.findViewById(R.id.rl_menu);
        rl_collect = rootView.findViewById(R.id.rl_collect);

        if (title != null) {
            tv_title.setText(title);
        }

        if (left == LEFT_BACK) {
            rl_back.setVisibility(View.VISIBLE);
        } else if (left == LEFT_NONE) {
            rl_back.setVisibility(View.GONE);
        }

        if (right == RIGHT_TEXT) {
            rl_menu.setVisibility(View.VISIBLE);
        } else if (right == RIGHT_NONE) {
            rl_menu.setVisibility(View.GONE);
        } else if (right == RIGHT_DETAIL) {
            rl_menu.setVisibility(View.VISIBLE);
            rl_collect.setVisibility(View.VISIBLE);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getContentLayout(), container, false);
        ButterKnife.bind(this, rootView);
        // Assigned before onChildCreate so subclasses can use context there; sp and glide are
        // already set because onCreate runs before onCreateView.
        context = getActivity();
        onChildCreate(savedInstanceState);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glide = Glide.with(this);
        sp = getActivity().getSharedPreferences(Utility.SP, Context.MODE_PRIVATE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because first visibility goes through initPrepare; later
        // resumes report visible only while the visibility hint is true.
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            if (getUserVisibleHint()) {
                onUserVisible();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment the pager marked visible reports becoming invisible on pause.
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // The first visible hint goes to initPrepare instead of onUserVisible, so the first
            // display fires only the first-visible hook.
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPrepare();
    }

    /**
     * Example: the pager sets the hint to true before the activity is created, so that call sets
     * isPrepared and the later onActivityCreated call fires onFirstUserVisible. isPrepared is
     * never reset, so any further call fires the hook again.
     */
    public synchronized void initPrepare() {
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    /**
     * 第一次fragment可见（进行了懒加载）
     */
    protected void onFirstUserVisible() {
    }

    /**
     * fragment可见（切换回来或者onResume）
     */
    protected void onUserVisible() {
    }

    /**
     * 第一次fragment不可见
     */
    protected void onFirstUserInvisible() {
    }

    /**
     * fragment不可见（切换掉或者onPause）
     */
    protected void onUserInvisible() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears Glide's whole in-memory cache, not only the images this fragment loaded.
        Glide.get(getContext()).clearMemory();
    }
}
