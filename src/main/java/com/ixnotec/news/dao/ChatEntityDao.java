/*
 * Maps ChatEntity to the CHAT_ENTITY table for greenDAO: it creates and drops the table, binds
 * entity fields to insert and update statements, and rebuilds entities from cursor rows. Property
 * ordinals 0 to 4 are also the column order of the table and of every cursor read, so Properties,
 * createTable, bindValues and readEntity must change together.
 */
package com.ixnotec.news.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnotec.news.entity.ChatEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChatEntityDao extends AbstractDao<ChatEntity, Long> {

    public static final String TABLENAME = "CHAT_ENTITY";

    /**
     * Each Property gives the ordinal, Java type, field name, primary-key flag and column name.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Channel_id = new Property(2, String.class, "channel_id", false, "CHANNEL_ID");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Created_at = new Property(4, long.class, "created_at", false, "CREATED_AT");
    }

    public ChatEntityDao(DaoConfig config) {
        super(config);
    }

    public ChatEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * ID is declared INTEGER PRIMARY KEY, which makes it the SQLite rowid; CREATED_AT is NOT NULL,
     * matching its primitive long.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_ENTITY\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," +
                "\"USER_ID\" TEXT," +
                "\"CHANNEL_ID\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"CREATED_AT\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatEntity entity) {
        // The statement is reused between entities and null fields are skipped below, so clearing
        // first makes a skipped parameter bind as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();

        // Statement parameters are 1-based while property ordinals are 0-based, so ordinal n binds
        // at n+1. A null id stays NULL and SQLite assigns a new rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }

        String channel_id = entity.getChannel_id();
        if (channel_id != null) {
            stmt.bindString(3, channel_id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        // Always bound, since created_at is a primitive and its column rejects NULL.
        stmt.bindLong(5, entity.getCreated_at());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so column n is read at
        // offset + n.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatEntity readEntity(Cursor cursor, int offset) {
        // Nullable columns map to null, while created_at is read directly to match its NOT NULL
        // column.
        ChatEntity entity = new ChatEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getLong(offset + 4)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChannel_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreated_at(cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatEntity entity, long rowId) {
        // Copies the rowid SQLite assigned back into the entity, so a null id becomes the new key
        // after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatEntity entity) {
        // An entity without an id is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
