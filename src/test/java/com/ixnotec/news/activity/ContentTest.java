/*
 * Tests the content tabs and the article list against data served locally. tab() starts the
 * server, builds MainActivity in touch mode and clicks a tab. click() waits until no dialog is
 * showing, and pullUp() clicks a list footer and waits for its label to return.
 * loadMoreAfterRefresh() checks that paging past the end turns the footer off and that a pull-down
 * refresh turns it back on. The activity field is reassigned whenever a test moves to another
 * screen, and find() always searches it.
 */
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
    private BaseActivity activity;

    private <T extends View> T find(int id) {
        return activity.findViewById(id);
    }

    private void click(View view) throws Exception {
        view.performClick();
        // Idling inside the condition runs posted work on every poll. The wait ends once no shown
        // dialog is still showing, that is, when the request's dialog has closed.
        await(() -> {
            ShadowLooper.idleMainLooper();
            return ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog.isShowing());
        });
    }

    private void pullUp(TextView footer) throws Exception {
        click(footer);
        // The footer label returns to this text when a load has finished, whether it succeeded or
        // failed.
        await(() -> "加载更多".contentEquals(footer.getText()));
    }

    /** Pulls up past the last page, then down to refresh: load-more must work again. */
    private void loadMoreAfterRefresh(View pullable, TextView header, TextView footer) throws Exception {
        pullUp(footer); // the next page is empty: the end
        pullUp(footer); // load-more turns off
        // At the end of the data, the footer collapses to a max height of 0.
        assertEquals(0, footer.getMaxHeight());
        for (int action : new int[] {0, 2, 1}) { // down, move 1998 px, up
            // obtain(downTime, eventTime, action, x, y, meta) with y = action * 999 gives DOWN at
            // y 0, MOVE at y 1998 and UP at y 999.
            pullable.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, action * 999, 0));
        }
        await(() -> "下拉刷新".contentEquals(header.getText()));
        pullUp(footer);
        assertTrue(footer.getMaxHeight() > 0);
    }

    private void tab(int id) throws Exception {
        start();
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // as a finger on the screen puts it
        activity = setupActivity(MainActivity.class);
        click(find(id));
    }

    @Test
    public void homeGroupsRouteBannersByJumpType() throws Exception {
        tab(R.id.tv_tab_00);
        ListView groups = find(R.id.listView);
        android.support.v4.view.ViewPager banners = groups.findViewById(R.id.view_pager);
        // The group count comes first, then one intent URI for each of the four banners and one
        // for the more button. The regex expects 3 groups, then the banners leading to the article
        // screen, X5WebViewActivity, a list tagged race and a plain view of 4.html, and then a
        // list tagged hot.
        String started = "" + groups.getCount();
        for (int i = 0; i < 4; i++) {
            ((View) banners.getAdapter().instantiateItem(banners, i)).findViewById(R.id.iv_icon).performClick();
            started += shadowOf(activity).getNextStartedActivity().toUri(0);
        }
        find(R.id.tv_more).performClick();
        started += shadowOf(activity).getNextStartedActivity().toUri(0);
        assertTrue(started, started.matches("3.*Articled.*1.html.*X5.*2.html.*List.*=race;endhttp.*4.html#.*List.*=hot;.*"));
        // Waits until the server has logged a LOG line before paging.
        await(() -> lastLine("LOG") != null);
        // In the pullable layout, child 0 is the header and child 2 is the footer.
        ViewGroup page = (ViewGroup) find(R.id.ll_recommend).getParent();
        loadMoreAfterRefresh((View) page.getParent(), (TextView) page.getChildAt(0), (TextView) page.getChildAt(2));
    }

    @Test
    public void messagePopupShowsAndHides() throws Exception {
        tab(R.id.tv_tab_00);
        View icon = find(R.id.iv_message_icon), popup = find(R.id.rl_message);
        await(() -> icon.isShown());
        click(icon);
        assertTrue(popup.isShown() && ("" + ((TextView) find(R.id.tv_content)).getText()).contains("端\n每"));
        click(popup);
        assertFalse(popup.isShown());
    }

    @Test
    public void brandsPageIntoTheGrid() throws Exception {
        tab(R.id.tv_tab_01);
        ViewGroup grid = find(R.id.recyclerView);
        // The first page fills 20 cells, and the second page adds 5 more, giving 25.
        assertEquals(20, grid.getChildCount());
        TextView footer = (TextView) ((ViewGroup) grid.getParent()).getChildAt(2);
        stop(); // the failed page must be asked for again
        // This pull fails while the server is down. After start() the same pull must fetch the
        // page again.
        pullUp(footer);
        start();
        pullUp(footer);
        await(() -> grid.getChildCount() == 25);
    }

    @Test
    public void channelsLoadWhenTheTabShows() throws Exception {
        tab(R.id.tv_tab_02);
        ListView list = (ListView) find(R.id.tv_description).getParent().getParent().getParent();
        assertEquals(7, list.getCount()); // 5 channels, the header and the footer
        // With 7 rows, position 0 is the header and position 6 is the footer.
        loadMoreAfterRefresh(list, (TextView) list.getAdapter().getView(0, null, list), (TextView) list.getAdapter().getView(6, null, list));
    }

    @Test
    public void articleListPagesAndOpensTheArticlePage() throws Exception {
        start();
        activity = buildActivity(HomeListActivity.class, new Intent().putExtra("extra_list_tag", "hot")).setup().get();
        ListView list = find(R.id.listView);
        TextView title = find(R.id.tv_title);
        await(() -> list.getCount() == 22); // 20 rows, the header and the footer
        click(list.getAdapter().getView(21, null, list));
        // The title "列表" followed by a count of 24 means the second page added 2 rows to the 22
        // shown before.
        assertEquals("列表24", title.getText() + "" + list.getCount());
        list.getAdapter().getView(1, null, list).performClick();
        // This extra makes the article screen replace its title with the title that the WebView
        // reports.
        Intent article = shadowOf(activity).getNextStartedActivity().putExtra("extra_webview_show_receive_title", true);
        activity = (ArticledDetailActivity) buildActivity((Class) shadowOf(article).getIntentClass(), article).setup().get();
        WebView page = (WebView) ((ViewGroup) find(R.id.webView)).getChildAt(0);
        title = find(R.id.tv_title);
        // Records the loaded URL and the initial article title before the callback. Once
        // onReceivedTitle("P") runs, the title must read "P".
        String shown = shadowOf(page).getLastLoadedUrl() + title.getText();
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "P");
        assertEquals(article.getStringExtra("extra_webview_url") + "城市地铁新线今日开通运营P", shown + title.getText());
    }
}
