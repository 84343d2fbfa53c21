/*
 * Public fields with no validation, so any type value or null code passes through as parsed.
 */
package com.midaza.badu.bean;

/**
 * 二维码内容：type 1 为用户（txCode），2 为群（qunCode）
 */
public class QRCodeContent {
    public int type;
    public String txCode;
    public String qunCode;
}
