/*
 * Serializable model holding a read flag as a string, which the accessors pass through unchanged.
 */
package com.ixnotec.news.entity;

import java.io.Serializable;

public class ReadStatusEntity implements Serializable {
    private String is_read;

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }
}
