/* Stand-in for the Tencent IM SDK: SDK event listener. */
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    public void onKickedOffline() {
    }
}
