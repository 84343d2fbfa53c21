/*
 * Plain holder with public fields for the signed-in user's profile, codes and balance.
 */
package com.tencent.qcloud.tim.uikit.bean;

/**
 * 当前账号的资料
 */
public class UserInfo {
    public String userCode;
    public String userPhone;
    public String nickname;
    public String avatarUrl;
    public String signature;
    public String realName;
    public String idCardNum;
    public String qrCode;
    public String receiptQRCode;
    public float money;

    public boolean isVerified() {
        // Verified means a non-empty real name; both null and "" count as unverified.
        return realName != null && !realName.isEmpty();
    }
}
