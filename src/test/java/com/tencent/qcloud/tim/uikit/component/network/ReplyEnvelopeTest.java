/*
 * Tests how reply envelopes are parsed: a JSON object with code, msg and a data field of encrypted
 * text, built here by reply and filled using BackendServer.encrypt. ResultWrapper parses one
 * member, or the whole object, into a typed value. ResultsWrapper parses a page list and its next
 * marker. BaseResult exposes a member as a string and turns failure codes into an ApiException.
 * The last two tests go through the HTTP layer, once against the test backend and once against a
 * port that refuses connections.
 */
package com.tencent.qcloud.tim.uikit.component.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.midaza.badu.AppTestBase;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.component.network.result.FeedbackInfo;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

/**
 * The reply envelope {"code","msg","data": 3DES text} and the HTTP layer's error path.
 */
public class ReplyEnvelopeTest extends AppTestBase {

    private static String reply(int code, String msg, String data) {
        // msg and data are placed between quotes without escaping, so they must not contain quotes
        // or backslashes. For example reply(0, "ok", "X") gives {"code":0,"msg":"ok","data":"X"}.
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"data\":\"" + data + "\"}";
    }

    @Test
    public void successParsesKeyedMemberAndWholeObject() {
        String raw = reply(0, "ok", BackendServer.encrypt("{\"peizhi\":{\"yinsizhengce\":\"p\"},\"iszongkongzhi\":2}"));
        // The empty anonymous subclass keeps ConfigInfo as a type argument in the class metadata,
        // where the parser can read it. "peizhi" names the member to parse.
        ResultWrapper<ConfigInfo> config = new ResultWrapper<ConfigInfo>("peizhi") {
        }.obtain(raw);
        assertTrue(config.isSuccess());
        assertEquals("p", config.data.privacy);

        // A numeric member comes back as its string form "2". Without a key, BaseResult holds the
        // whole decrypted object, which must equal the wrapper's data_json.
        assertEquals("2", new BaseResult("iszongkongzhi", raw).data);
        assertEquals(config.data_json, new BaseResult(raw).data);
    }

    @Test
    public void failureReplyGivesCodeAndMessage() {
        // A non-zero code marks failure even when data is empty.
        BaseResult result = new BaseResult(reply(1009, "新设备", ""));
        assertFalse(result.isSuccess());
        ApiException cause = result.failureCause();
        assertEquals(1009, cause.getCode());
        assertEquals("新设备", cause.getMessage());
    }

    @Test
    public void undecodableDataLeavesDataNull() {
        ResultWrapper<ConfigInfo> result = new ResultWrapper<ConfigInfo>("peizhi") {
        }.obtain(reply(0, "", "bm90IGVuY3J5cHRlZA=="));
        assertTrue(result.isSuccess());
        assertNull(result.data);
    }

    @Test
    public void listWithoutNextIsTheLastPage() {
        ResultsWrapper<FeedbackInfo> page = new ResultsWrapper<FeedbackInfo>() {
        }.obtain(reply(0, "", BackendServer.encrypt("{\"list\":[{\"bangzhu\":\"q\",\"fankui\":\"a\"}]}")));
        // With no next member in the decrypted object, next is -1 and the page counts as the last
        // one.
        assertEquals(-1, page.next);
        assertTrue(page.isLast());
        assertEquals("a", page.data.get(0).getFankui());
    }

    @Test
    public void serverConfigComesThroughTheHttpLayer() {
        AtomicReference<ResultWrapper<ConfigInfo>> got = new AtomicReference<>();
        ConfigAPI.getServerConfig(new SimpleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> result) {
                got.set(result);
            }
        });
        // The callback runs after the HTTP round trip, so the test waits until the AtomicReference
        // is filled.
        waitFor(() -> got.get() != null);
        assertNotNull(got.get().data.privacy);
    }

    @Test
    public void unreachableServerGoesToOnError() {
        // Port 1 on the loopback address normally refuses connections, and zero retries sends the
        // failure straight to onError.
        EasyHttp.getInstance().setBaseUrl("http://127.0.0.1:1").setRetryCount(0);
        AtomicReference<ApiException> error = new AtomicReference<>();
        ConfigAPI.checkModuleShowState(new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                error.set(e);
            }

            @Override
            public void onSuccess(BaseResult result) {
            }
        });
        waitFor(() -> error.get() != null);
        // A connection failure reaches onError with code -1.
        assertEquals(-1, error.get().getCode());
    }
}
