package com.ixnotec.news.activity;

import android.content.Intent;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;
import com.ixnotec.news.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import static com.ixnotec.news.StubServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    BaseActivity m;

    <T extends View> T f(int id) {
        return m.findViewById(id);
    }

    void click(View v) throws Exception {
        v.performClick();
        await(() -> {ShadowLooper.idleMainLooper(); return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing());});
    }

    void tab(int id) throws Exception {
        start();
        m = setupActivity(MainActivity.class);
        click(f(id));
    }

    @Test
    public void home() throws Exception {
        tab(R.id.tv_tab_00);
        ListView l = f(R.id.listView);
        android.support.v4.view.ViewPager p = l.findViewById(R.id.view_pager);
        String r = "" + l.getCount();
        for (int k = 0; k < 5; k++) {
            (k < 4 ? ((View) p.getAdapter().instantiateItem(p, k)).findViewById(R.id.iv_icon) : f(R.id.tv_more)).performClick();
            r += shadowOf(m).getNextStartedActivity().toUri(0);
        }
        assertTrue(r, r.matches("3.*Articled.*1.html.*X5.*2.html.*List.*=race;endhttp.*4.html#.*List.*=hot;.*"));
        await(() -> lastLine("LOG") != null);
    }

    @Test
    public void message() throws Exception {
        tab(R.id.tv_tab_00);
        View v = f(R.id.iv_message_icon), r = f(R.id.rl_message);
        await(() -> v.isShown());
        click(v);
        assertTrue(r.isShown() && ("" + ((TextView) f(R.id.tv_content)).getText()).contains("端\n每"));
        click(r);
        assertFalse(r.isShown());
    }

    @Test
    public void brands() throws Exception {
        tab(R.id.tv_tab_01);
        ViewGroup r = f(R.id.recyclerView);
        assertEquals(20, r.getChildCount());
        click(((ViewGroup) r.getParent()).getChildAt(2));
        await(() -> r.getChildCount() == 25);
    }

    @Test
    public void channels() throws Exception {
        tab(R.id.tv_tab_02);
        assertEquals(7, ((ListView) f(R.id.tv_description).getParent().getParent().getParent()).getCount());
    }

    @Test
    public void list() throws Exception {
        start();
        m = buildActivity(HomeListActivity.class, new Intent().putExtra("extra_list_tag", "hot")).setup().get();
        ListView l = f(R.id.listView);
        TextView t = f(R.id.tv_title);
        await(() -> l.getCount() == 22);
        click(l.getAdapter().getView(21, null, l));
        assertEquals("列表24", t.getText() + "" + l.getCount());
        l.getAdapter().getView(1, null, l).performClick();
        Intent n = shadowOf(m).getNextStartedActivity().putExtra("extra_webview_show_receive_title", true);
        m = (ArticledDetailActivity) buildActivity((Class) shadowOf(n).getIntentClass(), n).setup().get();
        WebView w = (WebView) ((ViewGroup) f(R.id.webView)).getChildAt(0);
        t = f(R.id.tv_title);
        String s = shadowOf(w).getLastLoadedUrl() + t.getText();
        shadowOf(w).getWebChromeClient().onReceivedTitle(w, "P");
        assertEquals(n.getStringExtra("extra_webview_url") + "城市地铁新线今日开通运营P", s + t.getText());
    }
}
