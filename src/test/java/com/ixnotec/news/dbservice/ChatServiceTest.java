/*
 * Tests ChatService over greenDAO's ChatEntityDao on an SQLite database that Robolectric runs.
 * setUp opens news.db, wraps its DAO in a service and logs in user u1 by storing a UserInfo parsed
 * from JSON. The assertions show that listings are filtered by the logged-in uid and the channel,
 * and are ordered newest first by createdAt.
 */
package com.ixnotec.news.dbservice;

import android.content.Context;

import com.google.gson.Gson;
import com.ixnotec.news.dao.DaoMaster;
import com.ixnotec.news.dao.DaoSession;
import com.ixnotec.news.entity.ChatEntity;
import com.ixnotec.news.entity.UserInfo;
import com.ixnotec.news.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DaoSession session;
    private ChatService service;

    @Before
    public void setUp() {
        // DaoMaster.OpenHelper creates the tables the first time news.db is opened.
        session = new DaoMaster(new DaoMaster.OpenHelper(context, "news.db").getWritableDb()).newSession();
        service = new ChatService(session.getChatEntityDao());
        Utility.setUserInfo(context, new Gson().fromJson("{\"uid\":\"u1\"}", UserInfo.class));
    }

    private static ChatEntity chat(long id, String userId, String channelId, long createdAt) {
        return new ChatEntity(id, userId, channelId, "m" + id, createdAt);
    }

    private static List<Long> ids(List<ChatEntity> list) {
        List<Long> ids = new ArrayList<>();
        for (ChatEntity chat : list) {
            ids.add(chat.getId());
        }
        return ids;
    }

    @Test
    public void savesPagesAndFindsMessages() {
        service.saveChatList(asList(chat(1, "u1", "c1", 100), chat(2, "u1", "c1", 200),
                chat(3, "u1", "c1", 300), chat(4, "u1", "c1", 400)));
        ChatEntity edited = chat(2, "u1", "c1", 200);
        edited.setContent("edited");
        // Saving id 2 again must replace the stored row rather than add a second one, as
        // query("2") later shows.
        service.saveChatList(asList(edited));
        // Clears the session's identity cache, so the reads below come from the database and not
        // from the objects kept in memory.
        session.clear();
        // Before 400 with a page size of 2: ids 1 to 3 qualify, and newest first keeps 3 and 2.
        // After 200: ids 3 and 4 qualify, newest first.
        assertEquals(asList(3L, 2L), ids(service.getChatList(context, 400, 2, "c1")));
        assertEquals(asList(4L, 3L), ids(service.getNewChatList(context, 200, "c1")));
        assertEquals("edited", service.query("2").getContent());
        assertNull(service.query("9"));
    }

    @Test
    public void listsOnlyTheUsersMessagesInTheChannelAndNothingWhenLoggedOut() {
        service.saveChatList(asList(chat(1, "u1", "c1", 100), chat(2, "u2", "c1", 100), chat(3, "u1", "c2", 100)));
        assertEquals(asList(1L), ids(service.getChatList(context, 200, 10, "c1")));
        assertEquals(asList(1L), ids(service.getNewChatList(context, 0, "c1")));
        // An empty channel id gives null, not an empty list.
        assertNull(service.getChatList(context, 200, 10, ""));
        Utility.logout(context);
        // Once logged out, there is no uid to filter by, and the service returns null.
        assertNull(service.getNewChatList(context, 0, "c1"));
    }
}
