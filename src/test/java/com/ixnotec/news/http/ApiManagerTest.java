/*
 * Tests ApiManager's GET and POST against the local server. listener() stores either the parsed
 * value or the error in result[0]. The test then polls with await, which also idles the main
 * looper where the callbacks arrive. setUp starts the server, because another test class may have
 * stopped it.
 */
package com.ixnotec.news.http;

import android.content.Context;

import com.ixnotec.news.StubServer;
import com.ixnotec.news.entity.ArticleDataEntity;
import com.ixnotec.news.entity.UserInfo;
import com.ixnotec.news.http.exception.ApiException;
import com.ixnotec.news.http.subscribers.SubscriberListener;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A one-element array lets the anonymous listener write its result back. JUnit creates a new
     * instance for each test, so every test starts with null.
     */
    private final Object[] result = new Object[1];

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    private <T> SubscriberListener<T> listener() {
        return new SubscriberListener<T>() {
            @Override
            public void onNext(T t) {
                result[0] = t;
            }

            @Override
            public void onError(ApiException e) {
                // Calling super keeps the listener's default error handling, which the POST test
                // checks by reading the toast.
                super.onError(e);
                result[0] = e;
            }
        };
    }

    @Test
    public void getSendsParamsAndParsesDataIntoTheCallersClass() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("tag", "race");
        params.put("page", 2);
        params.put("page_size", 2);
        ApiManager.getInstance().requestGet(context, true, "article/list", ArticleDataEntity.class, params, listener());
        StubServer.await(() -> result[0] != null);
        ArticleDataEntity data = (ArticleDataEntity) result[0];
        assertEquals("国际羽毛球公开赛落幕", data.getItems().get(0).getTitle());
        // Page 2 with page_size 2 of tag race must hold exactly 2 items, and its first title comes
        // from the server data.
        assertEquals(2, data.getItems().size());
    }

    @Test
    public void postSendsFormAndNonZeroCodeReachesOnError() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("username", "13800000000");
        params.put("password", "wrong");
        ApiManager.getInstance().requestPost(context, true, "user/login", UserInfo.class, params, listener());
        StubServer.await(() -> result[0] != null);
        // A non-zero code from the server reaches onError as an ApiException that carries the
        // server's message. The same message is also shown as a toast.
        assertEquals("密码错误", ((ApiException) result[0]).getMessage());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }
}
