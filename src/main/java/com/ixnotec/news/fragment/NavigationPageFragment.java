/*
 * Shows one page of the first-run guide by reading its page index from the arguments and
 * displaying the matching splash image. On the last page a tap on the image finishes the guide, as
 * the open button does on any page. Finishing stores the first-in flag as false, starts the main
 * screen and closes the host activity.
 */
package com.ixnotec.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixnotec.news.R;
import com.ixnotec.news.activity.MainActivity;
import com.ixnotec.news.util.Utility;

public class NavigationPageFragment extends BaseFragment {
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_open)
    TextView tvOpen;

    private int pageNo;
    private int[] splashs = new int[]{
            R.mipmap.image_splash_1,
            R.mipmap.image_splash_2,
            R.mipmap.image_splash_3,
            R.mipmap.image_splash_4};

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_navigation_page;
    }

    @Override
    protected void onChildCreate(Bundle savedInstanceState) {
        // Arguments exist only when the fragment is made through newInstance; an index outside 0
        // to 3 throws on the array access below.
        pageNo = getArguments().getInt("PageNo");
        // With four images only page 3 reacts to an image tap.
        if (pageNo == splashs.length - 1) {
            ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open();
                }
            });
        } else {
            ivIcon.setOnClickListener(null);
        }

        ivIcon.setImageResource(splashs[pageNo]);
    }

    public static NavigationPageFragment newInstance(int pageNo) {
        NavigationPageFragment fragment = new NavigationPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("PageNo", pageNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R.id.tv_open)
    public void onClick() {
        open();
    }

    private void open() {
        // apply writes the flag asynchronously; it is stored before the activity finishes, so a
        // later launch can read it.
        sp.edit().putBoolean(Utility.FIRST_IN, false).apply();
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }
}
