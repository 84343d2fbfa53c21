/*
 * Carries the account fields sent with login, SMS login, password change and registration
 * requests, plus device and location details. The static factories each fill only the fields their
 * request uses and pass "" for the rest, so no constructor-set field starts out null. nickname and
 * avatar are not constructor arguments and stay null until their setters run. Being Serializable,
 * an instance can be written out and read back with Java serialization.
 */
package com.tencent.qcloud.tim.uikit.component.network.request;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class UserParams implements Serializable {

    private String mUsername;

    private String mPassword;

    private String mNewPass;

    private String mVerifyCode;

    private String mDeviceID;

    private String loginVersion;//登录版本

    private String phoneType;//手机类型

    private String phoneVersion;//手机系统

    private String loginSite;//登录地点

    private String longitude;

    private String latitude;

    private String nickname;
    private String avatar;

    /**
     * Password login with full device and location info; the new-password and verification-code
     * slots are set to "".
     */
    public static UserParams login(String username, String password, String deviceID,String loginVersion,String phoneType,String phoneVersion,String loginSite,String longitude,String latitude){
        return new UserParams(username, password,"","", deviceID,loginVersion,phoneType,phoneVersion,loginSite,longitude,latitude);
    }

    /**
     * SMS login puts the code in the verification-code slot and leaves the password as "".
     */
    public static UserParams loginSMS(String username, String code, String deviceID,String loginVersion,String phoneType,String phoneVersion,String loginSite,String longitude,String latitude){
        return new UserParams(username, "","", code, deviceID,loginVersion,phoneType,phoneVersion,loginSite,longitude,latitude);
    }

    /**
     * Short form of password login: all six login-version, phone and location fields become "".
     */
    public static UserParams login(String username, String password, String deviceID){
        return new UserParams(username, password,"","", deviceID,"","","","","","");
    }

    public static UserParams loginSMS(String username, String code, String deviceID){
        return new UserParams(username, "","", code, deviceID,"","","","","","");
    }

    /**
     * Password change using a username and verification code; the current-password slot is left as
     * "".
     */
    public static UserParams modifyPwd(String username, String newPass, String code){
        return new UserParams(username, "",  newPass, code, "","","","","","","");
    }

    /**
     * This overload stores the old password in the password slot and leaves username, code and
     * device ID as "".
     */
    public static UserParams modifyPwd( String oldPwd, String newPass){
        return new UserParams("", oldPwd,  newPass,"", "","","","","","","");
    }

    /**
     * Registration fills username, password and code; device and location fields are "".
     */
    public static UserParams register(String username, String password, String code){
        return new UserParams(username, password,"", code, "","","","","","","");
    }

    /**
     * Every parameter is a String, so arguments passed in the wrong order still compile and
     * silently land in the wrong fields.
     */
    public UserParams(String username, String password, String newPass, String verifyCode, String deviceID,String loginVersion,String phoneType,String phoneVersion,String loginSite,String longitude,String latitude) {
        mUsername = username;
        mPassword = password;
        mNewPass = newPass;
        mVerifyCode = verifyCode;
        mDeviceID = deviceID;
        this.loginVersion = loginVersion;
        this.phoneType = phoneType;
        this.phoneVersion = phoneVersion;
        this.loginSite = loginSite;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public String getLoginSite() {
        return loginSite;
    }

    public String getLoginVersion() {
        return loginVersion;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Null unless setNickname has been called, since no constructor or factory sets it.
     */
    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNewPass() {
        return mNewPass;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getPhoneVersion() {
        return phoneVersion;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getVerifyCode() {
        return mVerifyCode;
    }

    /**
     * There are no setters for username, password, new password or device ID, so those four keep
     * their construction-time values.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLoginSite(String loginSite) {
        this.loginSite = loginSite;
    }

    public void setLoginVersion(String loginVersion) {
        this.loginVersion = loginVersion;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public void setVerifyCode(String mVerifyCode) {
        this.mVerifyCode = mVerifyCode;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists every field except nickname and avatar.
        return "UserParams{" +
                "mUsername='" + mUsername + '\'' +
                ", mPassword='" + mPassword + '\'' +
                ", mNewPass='" + mNewPass + '\'' +
                ", mVerifyCode=" + mVerifyCode +
                ", mDeviceID='" + mDeviceID + '\'' +
                ", loginVersion='" + loginVersion + '\'' +
                ", phoneType='" + phoneType + '\'' +
                ", phoneVersion='" + phoneVersion + '\'' +
                ", loginSite='" + loginSite + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                '}';
    }
}
