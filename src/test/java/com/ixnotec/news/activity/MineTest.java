/*
 * Tests the settings on MainActivity's page and also the about, feedback and download screens,
 * against the local server. setUp starts the server and builds a fresh MainActivity. Tests call
 * setUp again to rebuild the activity, so that it reads stored state and files anew. click() idles
 * the activity's looper after each click, so handlers posted by that click run before the next
 * assertion.
 */
package com.ixnotec.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.ixnotec.news.R;
import java.io.File;
import java.nio.file.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static com.ixnotec.news.StubServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        start();
        activity = setupActivity(MainActivity.class);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText() + "";
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void messageSwitchIsStored() throws Exception {
        click(R.id.switch_message);
        // Rebuilding between the two clicks shows that the first toggle was persisted. The second
        // toggle must then report the switch as turned on.
        setUp();
        click(R.id.switch_message);
        assertEquals("消息通知已打开", getTextOfLatestToast());
    }

    @Test
    public void clearCacheFreesGlidesFolder() throws Exception {
        Path cache = Files.createDirectories(activity.getCacheDir().toPath().resolve("image_manager_disk_cache"));
        // image_manager_disk_cache is Glide's default disk-cache folder. A 1 << 20 =
        // 1,048,576-byte file is reported as 1.0MB, and tv_cache must read 0.0MB after clearing.
        Files.write(cache.resolve("x"), new byte[1 << 20]);
        // Rebuilds the activity so the cache size is measured with the file present.
        setUp();
        click(R.id.rl_clear_cache);
        assertEquals("已清除1.0MB缓存0.0MB", getTextOfLatestToast() + text(R.id.tv_cache));
    }

    @Test
    public void rateAndAboutUs() {
        click(R.id.rl_give_good);
        assertEquals("market://details?id=com.ixnotec.news", next().getDataString());
        shadowOf(activity.getApplication()).checkActivities(true); // no market app answers
        click(R.id.rl_give_good);
        // With no market app to answer, the rate action opens the page in X5WebViewActivity
        // instead.
        assertEquals(X5WebViewActivity.class.getName(), next().getComponent().getClassName());
        activity = setupActivity(AboutUsActivity.class);
        assertEquals("新闻版本 1.0", text(R.id.tv_app_name) + text(R.id.tv_version));
    }

    @Test
    public void feedbackUploadsPictureFirst() throws Exception {
        activity = setupActivity(FeedBackActivity.class);
        click(R.id.rl_menu);
        assertEquals("请输入反馈内容", getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.et_content)).setText("好");
        // The counter shows the typed length over the limit: one character gives 1/1000.
        assertEquals("1/1000", text(R.id.tv_input_num));
        click(R.id.iv_add_image);
        // -1 is RESULT_OK. The extra mimics the picker's answer, a list holding one path relative
        // to the working directory.
        shadowOf(activity).receiveResult(next(), -1, new Intent().putExtra("select_result", new ArrayList<>(Arrays.asList("stubs/images/red.png"))));
        click(R.id.rl_menu);
        await(activity::isFinishing);
        // The server's FEEDBACK line must contain both the text and an /uploads/ path, so the
        // picture was uploaded before the feedback was sent.
        assertTrue((getTextOfLatestToast() + lastLine("FEEDBACK")).matches("反馈成功，谢谢FEEDBACK .*好.*/uploads/.*"));
    }

    @Test
    public void downloadReachesInstallOrSaysItFailed() throws Exception {
        download("files/none.apk");
        assertEquals("下载失败", getTextOfLatestToast());
        download("files/news.apk");
        assertEquals("正在下载 100%", text(R.id.tv_progress));
        Intent install = next();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // 262144 bytes (256 KiB) is the size of the file the server returns for news.apk.
        assertEquals(262144, new File(install.getData().getPath()).length());
    }

    private void download(String path) throws Exception {
        activity = buildActivity(DownloadProgressActivity.class, new Intent().putExtra("extra_url", activity.getString(R.string.api_base_url) + path)).setup().get();
        // The test then waits for the activity to finish, whether the download ends in the install
        // intent or in the failure toast.
        activity.onBackPressed();
        await(activity::isFinishing);
    }
}
