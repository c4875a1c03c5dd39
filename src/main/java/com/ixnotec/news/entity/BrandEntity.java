/*
 * Holds a list of BrandItem entries, each a name with an image.
 */
package com.ixnotec.news.entity;

import java.util.List;

public class BrandEntity extends BaseEntity {
    private List<BrandItem> items;

    public List<BrandItem> getItems() {
        return items;
    }
}
