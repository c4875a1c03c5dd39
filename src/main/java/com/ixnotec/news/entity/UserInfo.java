/*
 * The logged-in user's profile as Utility saves it in preferences; ApiManager adds its token to
 * every request, and a stored instance is what counts as logged in.
 */
package com.ixnotec.news.entity;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String uid;
    private String token;
    private String mobile;
    private String nickname;
    private String gravatar;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGravatar() {
        return gravatar;
    }
}
