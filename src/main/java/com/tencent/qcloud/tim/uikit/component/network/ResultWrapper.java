/*
 * Parses a server response in one pass: obtain calls decrypt, which reads code and msg from the
 * envelope and returns the decrypted data as JSON. obtain then picks the key member or the whole
 * tree and hands it to parseData. Parse failures are logged and leave data null, so callers check
 * both isSuccess and data. Subclasses change how data is built by overriding parseData.
 */
package com.tencent.qcloud.tim.uikit.component.network;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.utils.DES3Utils;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 服务器返回：{"code":0,"msg":"","data":"3DES 加密的 JSON"}。data 解密后，有 key 时取其中的 key 成员解析为 T，
 * 没有 key 时整个解析为 T。用匿名子类 {@code new ResultWrapper<X>(){}} 保留 T 的类型。
 */
public class ResultWrapper<T> {
    protected static final Gson GSON = new Gson();

    /**
     * Stays -1 until an envelope is read, so an unparseable response is never a success.
     */
    public int code = -1;
    public String msg;
    public String data_json;
    public T data;

    private final String key;

    public ResultWrapper() {
        this(null);
    }

    public ResultWrapper(String key) {
        this.key = key;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public ApiException failureCause() {
        return new ApiException(new Throwable(msg), code);
    }

    public ResultWrapper<T> obtain(String raw) {
        JsonElement decrypted = decrypt(raw);
        if (decrypted != null) {
            try {
                // With a key, a non-object tree or a missing member leaves data null.
                JsonElement element = key == null ? decrypted
                        : decrypted.isJsonObject() ? decrypted.getAsJsonObject().get(key) : null;
                if (element != null && !element.isJsonNull()) {
                    data = parseData(element);
                }
            } catch (RuntimeException e) {
                Log.w("ResultWrapper", "parse data failed: " + e.getMessage());
            }
        }
        return this;
    }

    protected T parseData(JsonElement element) {
        return GSON.fromJson(element, typeArgument());
    }

    /**
     * 读出信封中的 code 和 msg，返回 data 解密后的 JSON，无法解密时为 null
     */
    protected JsonElement decrypt(String raw) {
        try {
            JSONObject envelope = new JSONObject(raw);
            // code and msg are set before decryption, so failureCause works even when data is
            // empty or broken.
            code = envelope.optInt("code", -1);
            msg = envelope.optString("msg");
            String encrypted = envelope.optString("data");
            if (TextUtils.isEmpty(encrypted)) {
                return null;
            }
            data_json = DES3Utils.decode(encrypted);
            return JsonParser.parseString(data_json);
        } catch (Exception e) {
            Log.w("ResultWrapper", "decode failed: " + e.getMessage());
            return null;
        }
    }

    protected Type typeArgument() {
        // Reads T from the anonymous subclass; a plain new ResultWrapper<X>() has no type argument
        // at runtime and falls back to JsonObject.
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return JsonObject.class;
    }
}
