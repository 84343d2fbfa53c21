/*
 * Stand-in for the TRTC call model (com.tencent.liteav.model), part of the audio/video calling SDK
 * that cannot run here: a bean that travels in an Intent.
 */
package com.tencent.liteav.model;

import java.io.Serializable;

public class CallModel implements Serializable {
}
