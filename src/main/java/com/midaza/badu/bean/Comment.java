package com.midaza.badu.bean;

/**
 * 动态的评论或回复
 */
public class Comment {
}
