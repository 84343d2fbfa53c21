/*
 * Gson data class for a comment. @SerializedName ties each field to a JSON key with a different
 * name, so a field can be renamed without changing parsing, but the key strings must match the
 * server JSON.
 */
package com.midaza.badu.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 动态的评论或回复
 */
public class Comment {
    @SerializedName("id")
    public int id;
    @SerializedName("nicheng")
    public String nickname;
    @SerializedName("neirong")
    public String content;
    @SerializedName("dianzanshu")
    public int likes;
    @SerializedName("yidianzan")
    public boolean liked;
    @SerializedName("huifushu")
    public int replies;
    @SerializedName("fabushijian")
    public String releaseTime;
}
