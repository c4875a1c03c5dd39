/*
 * Thin wrapper that forwards queries and batched saves to one greenDAO DAO.
 */
package com.ixnotec.news.dbservice;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class BaseDbService<T, K> {

    private AbstractDao<T, K> dao;

    public BaseDbService(AbstractDao<T, K> dao) {
        this.dao = dao;
    }

    public QueryBuilder<T> queryBuilder() {
        return dao.queryBuilder();
    }

    public void saveOrUpdate(List<T> list) {
        // Inserts or replaces every item in a single transaction, matched by primary key.
        dao.insertOrReplaceInTx(list);
    }

    /**
     * where is appended after the entity's SELECT, and params fill its ? placeholders in order.
     */
    public List<T> query(String where, String... params) {
        return dao.queryRaw(where, params);
    }
}
