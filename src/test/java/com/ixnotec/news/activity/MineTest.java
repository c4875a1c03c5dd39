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
    Activity a;

    @Before
    public void up() throws Exception {
        start();
        a = setupActivity(MainActivity.class);
    }

    void c(int id) {
        a.findViewById(id).performClick();
        shadowOf(a.getMainLooper()).idle();
    }

    String t(int id) {
        return ((TextView) a.findViewById(id)).getText() + "";
    }

    Intent next() {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void toggle() throws Exception {
        c(R.id.switch_message);
        up();
        c(R.id.switch_message);
        assertEquals("消息通知已打开", getTextOfLatestToast());
    }

    @Test
    public void cache() throws Exception {
        Path d = Files.createDirectories(a.getCacheDir().toPath().resolve("image_manager_disk_cache"));
        Files.write(d.resolve("x"), new byte[1 << 20]);
        up();
        c(R.id.rl_clear_cache);
        assertEquals("已清除1.0MB缓存0.0MB", getTextOfLatestToast() + t(R.id.tv_cache));
    }

    @Test
    public void about() {
        c(R.id.rl_give_good);
        assertEquals("market://details?id=com.ixnotec.news", next().getDataString());
        a = setupActivity(AboutUsActivity.class);
        assertEquals("新闻版本 1.0", t(R.id.tv_app_name) + t(R.id.tv_version));
    }

    @Test
    public void feedback() throws Exception {
        a = setupActivity(FeedBackActivity.class);
        ((TextView) a.findViewById(R.id.et_content)).setText("好");
        c(R.id.iv_add_image);
        shadowOf(a).receiveResult(next(), -1, new Intent().putExtra("select_result", new ArrayList<>(Arrays.asList("stubs/images/red.png"))));
        c(R.id.rl_menu);
        await(a::isFinishing);
        assertTrue((getTextOfLatestToast() + lastLine("FEEDBACK")).matches("反馈成功，谢谢FEEDBACK .*好.*/uploads/.*"));
    }

    @Test
    public void download() throws Exception {
        a = buildActivity(DownloadProgressActivity.class, new Intent().putExtra("extra_url", a.getString(R.string.api_base_url) + "files/news.apk")).setup().get();
        a.onBackPressed();
        await(a::isFinishing);
        assertEquals("正在下载 100%", t(R.id.tv_progress));
        Intent i = next();
        assertEquals("application/vnd.android.package-archive", i.getType());
        assertEquals(262144, new File(i.getData().getPath()).length());
    }
}
