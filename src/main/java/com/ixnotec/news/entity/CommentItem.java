/*
 * Read-only content and title strings; only getters are declared, so values come from reflective
 * parsing.
 */
package com.ixnotec.news.entity;

import java.io.Serializable;

public class CommentItem implements Serializable {
    private String content;
    private String title;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
