/*
 * Callbacks that LoginManagerKit fires after IM login succeeds and during logout; onLogout is
 * optional.
 */
package com.tencent.qcloud.tim.uikit.component.account;

/**
 * 账号登录、退出的监听
 */
public interface AccountObserver {
    void onLogin();

    default void onLogout() {
    }
}
