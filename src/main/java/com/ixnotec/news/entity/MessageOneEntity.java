/*
 * Text and image of one message; Utility stores and restores it as JSON under its own preference
 * key.
 */
package com.ixnotec.news.entity;

import java.io.Serializable;

public class MessageOneEntity implements Serializable {
    private String content;
    private String image;

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }
}
