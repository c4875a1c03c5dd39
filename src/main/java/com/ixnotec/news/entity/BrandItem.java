/*
 * A read-only name and image pair; only getters are declared, so values come from reflective
 * parsing.
 */
package com.ixnotec.news.entity;

import java.io.Serializable;

public class BrandItem implements Serializable {
    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
