/*
 * Read-only name, description and image strings; only getters are declared, so values arrive
 * through reflective parsing such as Gson, keyed by field name.
 */
package com.ixnotec.news.entity;

import java.io.Serializable;

public class ChannelItem implements Serializable {
    private String name;
    private String description;
    private String image;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
