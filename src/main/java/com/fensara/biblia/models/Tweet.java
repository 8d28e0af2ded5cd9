/*
 * Holds one tweet as read from JSON: its creation time, full text and author as a nested User,
 * with accessors for the text and the author. The @Expose marks keep these fields in use when Gson
 * is set to skip unannotated fields. Being Serializable lets a Tweet and its User pass through
 * Java serialization together.
 */
package com.fensara.biblia.models;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Tweet implements Serializable {

    @Expose
    String createdAt;
    @Expose
    String full_text;
    @Expose
    User   user;

    public String getCreatedAt () {
        return createdAt;
    }

    public String getFullText () {
        return full_text;
    }

    /**
     * Returns the same full_text as getFullText, so both getters and setText all read and write
     * one field.
     */
    public String getText () {
        return full_text;
    }

    public User getUser () {
        return user;
    }

    public void setText (String text) {
        this.full_text = text;
    }

    public void setUser (User user) {
        this.user = user;
    }

    @Override
    public String toString () {
        return "Tweet{" +
            "full_text='" + full_text + '\'' +
            ", user=" + user +
            '}';
    }

    public class User implements Serializable {
        @Expose
        Long    id;
        @Expose
        private String name;
        @Expose
        private String profileImageUrl;
        @Expose
        private String screenName;

        public Long getId () {
            return id;
        }

        public String getName () {
            return name;
        }

        public String getProfileImageUrl () {
            return profileImageUrl;
        }

        public String getScreenName () {
            return '@' + screenName;
        }

        @Override
        public String toString () {
            return "User{" +
                "name='" + name + '\'' +
                ", screenName='" + screenName + '\'' +
                ", profileImageUrl='" + profileImageUrl + '\'' +
                '}';
        }

    }

}
