/*
 * A tagged, titled group of HomeItem entries; unlike ArticleDataEntity it does not extend
 * BaseEntity but is Serializable directly.
 */
package com.ixnotec.news.entity;

import java.io.Serializable;
import java.util.List;

public class NewsEntity implements Serializable {
    private String tag;
    private String title;
    private List<HomeItem> items;

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public List<HomeItem> getItems() {
        return items;
    }
}
