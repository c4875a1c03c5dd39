/*
 * Holds a list of HomeItem entries, read through its only getter.
 */
package com.ixnotec.news.entity;

import java.util.List;

public class ArticleDataEntity extends BaseEntity {
    private List<HomeItem> items;

    public List<HomeItem> getItems() {
        return items;
    }
}
