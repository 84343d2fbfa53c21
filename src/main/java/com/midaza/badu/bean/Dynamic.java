/*
 * Gson data class for a feed post: its private fields are filled from the JSON keys named in
 * @SerializedName and read through getters. A key absent from the JSON leaves its field at the
 * Java default, such as null for imageList. The only mutator, setLiked, keeps the like count in
 * step with the liked flag.
 */
package com.midaza.badu.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 动态：发布者、时间、城市、文字、图片、点赞和评论数
 */
public class Dynamic {
    @SerializedName("id")
    private int id;
    @SerializedName("userid")
    private String userId;
    @SerializedName("touxiang")
    private String pic;
    @SerializedName("nicheng")
    private String nickname;
    @SerializedName("fabushijian")
    private String releaseTime;
    @SerializedName("chengshi")
    private String city;
    @SerializedName("neirong")
    private String message;
    @SerializedName("dianzanshu")
    private int likes;
    @SerializedName("yidianzan")
    private boolean liked;
    @SerializedName("pinglunshu")
    private int comments;
    @SerializedName("tupian")
    private List<String> imageList;

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getPic() {
        return pic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getCity() {
        return city;
    }

    public String getMessage() {
        return message;
    }

    public int getLikes() {
        return likes;
    }

    public boolean isLiked() {
        return liked;
    }

    /**
     * 点赞或取消，点赞数随之变化
     */
    public void setLiked(boolean liked) {
        // The count changes only when the flag flips: with likes at 5, setLiked(true) gives 6, a
        // second setLiked(true) keeps 6, and setLiked(false) goes back to 5.
        if (this.liked != liked) {
            likes += liked ? 1 : -1;
        }
        this.liked = liked;
    }

    public int getComments() {
        return comments;
    }

    public List<String> getImageList() {
        return imageList;
    }
}
