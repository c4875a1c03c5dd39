/*
 * Reads and saves chat records for the current user through the generic database service base,
 * always filtering by the user id from Utility.getUid and by channel. The two list queries both
 * sort newest first: one pages backwards from a timestamp with a limit, the other returns
 * everything newer than a timestamp.
 */
package com.ixnotec.news.dbservice;

import android.content.Context;
import android.text.TextUtils;

import com.ixnotec.news.dao.ChatEntityDao;
import com.ixnotec.news.entity.ChatEntity;
import com.ixnotec.news.util.Utility;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class ChatService extends BaseDbService<ChatEntity, Long> {

    public ChatService(AbstractDao dao) {
        super(dao);
    }

    public ChatService(ChatEntityDao dao) {
        super(dao);
    }

    /**
     * 分页加载早于create_at的聊天记录
     */
    public List<ChatEntity> getChatList(Context context, long create_at, int limit, String channel_id) {
        // When the user id or channel id is empty this method, like getNewChatList, returns null
        // rather than an empty list, so callers must check for null.
        String user_id = Utility.getUid(context);
        if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(channel_id)) {
            // The strict "less than" leaves out the record stamped exactly at create_at, so
            // passing the oldest timestamp already shown fetches the next older page without
            // repeating it.
            return queryBuilder()
                    .where(ChatEntityDao.Properties.Created_at.lt(create_at),
                            ChatEntityDao.Properties.User_id.eq(user_id),
                            ChatEntityDao.Properties.Channel_id.eq(channel_id))
                    .limit(limit)
                    .orderDesc(ChatEntityDao.Properties.Created_at).list();
        }
        return null;
    }

    /**
     * 加载最新的所有记录
     */
    public List<ChatEntity> getNewChatList(Context context, long create_at, String channel_id) {
        String user_id = Utility.getUid(context);
        if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(channel_id)) {
            // No limit is applied, so every newer record for this user and channel comes back in
            // one list.
            return queryBuilder()
                    .where(ChatEntityDao.Properties.Created_at.gt(create_at),
                            ChatEntityDao.Properties.User_id.eq(user_id),
                            ChatEntityDao.Properties.Channel_id.eq(channel_id))
                    .orderDesc(ChatEntityDao.Properties.Created_at).list();
        }
        return null;
    }

    /**
     * 保存聊天记录
     */
    public void saveChatList(List<ChatEntity> list) {
        saveOrUpdate(list);
    }

    /**
     * 根据id查询一条数据
     */
    public ChatEntity query(String id) {
        // Raw WHERE clause on the ID column; only the first matching row is returned, or null when
        // nothing matches.
        List<ChatEntity> list = query(" WHERE ID=?", String.valueOf(id));
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }
}
