/*
 * One comment's nickname and text, shown by CommentAdapter.
 */
package com.drarorel.bili.movie.entity;

public class Comment {
    private String nickname;
    private String content;

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }
}
