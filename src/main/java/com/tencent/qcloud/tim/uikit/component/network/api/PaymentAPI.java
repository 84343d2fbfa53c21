/*
 * Wraps the server's payment endpoints as static methods. Each one builds form parameters, posts
 * them through EasyHttp with the accessToken and timeStamp flags set, and gets the raw response
 * string in an anonymous SimpleCallBack. That string becomes a BaseResult, ResultWrapper or
 * ResultsWrapper and is passed to the caller's CallBack; the bill-type list is instead parsed by
 * hand and DES3-decoded. Card binding and recharge take two calls: the second sends a verification
 * code plus an id under the same key name the first call passes to BaseResult. No state is shared
 * between calls apart from the log tag.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.RxRetrofitHttp.utils.DES3Utils;
import com.tencent.qcloud.tim.uikit.bean.BankCard;
import com.tencent.qcloud.tim.uikit.bean.BillData;
import com.tencent.qcloud.tim.uikit.bean.RechargeAmountData;
import com.tencent.qcloud.tim.uikit.bean.ServiceFeeBean;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.utils.GsonUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * Every method is static and returns void, so a caller only learns the outcome through the
 * CallBack it passes in.
 */
public class PaymentAPI {

    private static final String TAG = "PaymentAPI";

    /**
     * Sends the holder name, the Alipay account and the receipt-code image URL. The callback gets
     * the BaseResult even when the server reports failure, so the caller must check it itself.
     */
    public static void bindAlipay (String name, String alipayCode, String alipayReceiptCodeUrl, CallBack<BaseResult> callBack) {

        HttpParams httpParams = new HttpParams();

        httpParams.put("xingming", name);
        httpParams.put("zhifubao", alipayCode);
        httpParams.put("zhifubaoerweima", alipayReceiptCodeUrl);

        EasyHttp.post("/appuser/updateZhiFuBao")
            .params(httpParams)
            .accessToken(true)
            .timeStamp(true)
            .execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    Log.i(TAG, "===onError== code = " + e.getCode() + "==" + e.getMessage());
                    // Transport and library errors reach the caller unchanged, with the
                    // ApiException's own code and message.
                    callBack.onError(e);
                }

                @Override
                public void onSuccess(String response) {
                    // The whole response string goes to BaseResult, and the log line then prints
                    // its parsed data_json next to the raw text.
                    BaseResult baseResult = new BaseResult(response);
                    Log.i(TAG, "===onSuccess==" + response + "==\n 解密后数据：" + baseResult.data_json);
                    callBack.onSuccess(baseResult);
                }
            });
    }

    /**
     * First of two binding calls. It sends the card number, phone, ID number and name, and expects
     * the server to answer with a card id and send a verification code that bindBankCardTwoStep
     * needs.
     */
    public static void bindBankCardOneStep (String userName, String identityId, String bankCardNumber, String mobile, CallBack<BaseResult> callBack) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("yinhangkahao", bankCardNumber);
        httpParams.put("phone", mobile);
        httpParams.put("shenfenzhenghao", identityId);
        httpParams.put("xingming", userName);

        EasyHttp.post("/appyinhangka/bangDingYinHang")
            .params(httpParams)
            .accessToken(true)
            .timeStamp(true)
            .execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    Log.i(TAG, "bindBankCardOneStep===onError== code = " + e.getCode() + "==" + e.getMessage());
                    callBack.onError(e);
                }

                @Override
                public void onSuccess(String response) {
                    // The key passed here is the same one bindBankCardTwoStep and unBindBank send
                    // their card id under, so the id read from this result is what the caller
                    // feeds to those calls.
                    BaseResult baseResult = new BaseResult("yinhangkaid", response);
                    Log.i(TAG, "bindBankCardOneStep===onSuccess==" + response + "==\n 解密后数据：" + baseResult.data_json);
                    // A well-formed response that isSuccess rejects goes to onError through
                    // failureCause. onSuccess therefore only ever sees accepted bindings, so
                    // callers of this method need no check of their own.
                    if (baseResult.isSuccess()) {
                        callBack.onSuccess(baseResult);
                    } else {
                        callBack.onError(baseResult.failureCause());
                    }
                }
            });
    }

    /**
     * Must follow bindBankCardOneStep. bankCardId is the id from that step's result and code is
     * the verification code the user typed. The id is put as an int here, while rechargeOneStep
     * turns its ids into strings first.
     */
    public static void bindBankCardTwoStep (String code, int bankCardId, CallBack<BaseResult> callBack) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("yinhangkaid", bankCardId);
        httpParams.put("yzmcode", code);

        EasyHttp.post("/appyinhangka/queRenBangDing")
            .params(httpParams)
            .accessToken(true)
            .timeStamp(true)
            .execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    Log.i(TAG, "bindBankCardTwoStep===onError== code = " + e.getCode() + "==" + e.getMessage());
                    callBack.onError(e);
                }

                @Override
                public void onSuccess(String response) {
                    // This step builds BaseResult without a key name, unlike the first step,
                    // because nothing further is read from its data.
                    BaseResult baseResult = new BaseResult(response);
                    Log.i(TAG, "bindBankCardTwoStep===onSuccess==" + response + "==\n 解密后数据：" + baseResult.data_json);
                    // Server-side rejection, such as a wrong code, is turned into an error so the
                    // caller's failure path handles it.
                    if (baseResult.isSuccess()) {
                        callBack.onSuccess(baseResult);
                    } else {
                        callBack.onError(baseResult.failureCause());
                    }
                }
            });

    }

    /**
     * Takes no parameters beyond the two flags, so it lists the cards bound to the account behind
     * the access token.
     */
    public static void getBankBindingList (CallBack<ResultsWrapper<BankCard>> callBack) {

        EasyHttp.post("/appyinhangka/list")
            .accessToken(true)
            .timeStamp(true)
            .execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    Log.i(TAG, "getBankBindingList===onError== code = " + e.getCode() + "==" + e.getMessage());
                    callBack.onError(e);
                }

                @Override
                public void onSuccess(String response) {
                    // The empty braces create an anonymous subclass, so BankCard stays readable at
                    // runtime as the superclass type argument; a plain new
                    // ResultsWrapper<BankCard>() would lose it to erasure. The result is forwarded
                    // without a success check.
                    ResultsWrapper<BankCard> resultsWrapper = new ResultsWrapper<BankCard>() {}.obtain(response);
                    Log.i(TAG, "getBankBindingList===onSuccess==" + response + "==\n 解密后数据：" + resultsWrapper.data_json);
                    callBack.onSuccess(resultsWrapper);
                }
            });
    }

    /**
     * mode is sent as a string and pageIndex as a number. Paging and filtering are left entirely
     * to the server, so each page needs its own call.
     */
    public static void getBillList (int mode, int pageIndex, CallBack<ResultsWrapper<BillData>> callBack) {

        HttpParams httpParams = new HttpParams();

        httpParams.put("1", System.currentTimeMillis());
        httpParams.put("type", mode + "");
        httpParams.put("pageNo", pageIndex);


        EasyHttp.post("/appshourumingxi/byTypeList")
            .params(httpParams)
            .accessToken(true)
            .timeStamp(true)
            .execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    Log.i(TAG, "getBillList===onError== code = " + e.getCode() + "==" + e.getMessage());
                    callBack.onError(e);
                }

                @Override
                public void onSuccess(String response) {
                    // The same type-token pattern as getBankBindingList, here for BillData rows.
                    ResultsWrapper<BillData> resultsWrapper = new ResultsWrapper<BillData>() {}.obtain(response);
                    Log.i(TAG, "getBillList===onSuccess==  解密后数据：" + resultsWrapper.data_json + " \ns: " + response);
                    callBack.onSuccess(resultsWrapper);
                }
            });
    }

    /**
     * Returns the bill categories as a String-to-String map. Because the payload is a map rather
     * than a list, it is parsed by hand instead of through a wrapper class.
     */
    public static void getBillTypeList (CallBack<Map<String, String>> callBack) {

        EasyHttp.post("/appshourumingxi/mingXiTypeList")
            .accessToken(true)
            .timeStamp(true)
            .execute(new SimpleCallBack<String>() {

                @Override
                public void onError(ApiException e) {
                    Log.i(TAG, "getBillTypeList===onError== code = " + e.getCode() + "==" + e.getMessage());
                    callBack.onError(e);
                }

                @Override
                public void onSuccess(String response) {
                    Log.i(TAG, "getBillTypeList===onSuccess==" + response + "  \n" + "解密后data: ");

                    // Any JSON or DES3 failure inside this block ends in the catch, so the caller
                    // always gets exactly one of onSuccess or onError.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optInt gives 0 when "code" is missing or not numeric, so a response
                        // without that field takes the success path.
                        int statusCode = jsonObject.optInt("code");
                        if (statusCode != 0) {
                            String msg = jsonObject.optString("msg");
                            // Keeps the server's own status code and message, so callers can tell
                            // server refusals from the -1 parse failures below.
                            ApiException apiException = new ApiException(new Throwable(msg), statusCode);
                            callBack.onError(apiException);
                            // Returning here stops the encrypted data of a failed response from
                            // being decoded.
                            return;
                        }
                        String result = jsonObject.optString("data");
                        // The "data" field carries ciphertext that must be decoded before it can
                        // be read as JSON. Decoding it happens only after the status check has
                        // passed.
                        result = DES3Utils.decode(result);
                        Log.i(TAG, "getBillTypeList===onSuccess==" + response + "  \n" + "解密后data: " + result + "==");
                        JSONObject dataObject = new JSONObject(result);
                        // A decoded object without "map" counts as a parse failure with code -1,
                        // the same as a thrown exception.
                        if (dataObject.has("map")) {
                            // getString returns a nested object as its JSON text, which Gson then
                            // reads into a map. For example, decoded data {"map":{"3":"x"}} yields
                            // a one-entry map from "3" to "x". The raw Map is passed on unchecked.
                            Map map = GsonUtil.jsonToMap(dataObject.getString("map"), new TypeToken<Map<String, String>>() {}.getType());
                            callBack.onSuccess(map);
                        } else {
                            callBack.onError(new ApiException(new Throwable("解析异常"), -1));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i(TAG, "getBillTypeList===onSuccess==" + "异常" + e.toString());
                        ApiException apiException = new ApiException(new Throwable("解析异常"), -1);
                        callBack.onError(apiException);
                    }
                }
            });

    }

    /**
     * Fetches the selectable recharge options. Their ids are what rechargeOneStep sends as
     * rechargeId.
     */
    public static void getRechargeParamsList (CallBack<ResultsWrapper<RechargeAmountData>> callBack) {
        EasyHttp.post("/appchongzhi/canshu")
            .accessToken(true)
            .timeStamp(true)
            .execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    Log.i(TAG, "getRechargeParamsList===onError== code = " + e.getCode() + "==" + e.getMessage());
                    callBack.onError(e);
                }

                @Override
                public void onSuccess(String response) {
                    // Parsed as a list wrapper and forwarded without a success check, so the
                    // caller inspects the wrapper.
                    ResultsWrapper<RechargeAmountData> resultsWrapper = new ResultsWrapper<RechargeAmountData>() {}.obtain(response);
                    Log.i(TAG, "getRechargeParamsList===onSuccess==" + response + "==\n 解密后数据：" + resultsWrapper.data_json);
                    callBack.onSuccess(resultsWrapper);
                }
            });
    }

    /**
     * cashAmount is sent as given, without parsing. The answer is a single ServiceFeeBean, hence
     * ResultWrapper rather than the list wrapper.
     */
    public static void getServiceFee (String cashAmount, CallBack<ResultWrapper<ServiceFeeBean>> callBack) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("money", cashAmount);

        EasyHttp.post("/apptixian/shouxvfei")
            .params(httpParams)
            .timeStamp(true)
            .accessToken(true)
            .execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    Log.i(TAG, "===onError== code = " + e.getCode() + "==" + e.getMessage());
                    callBack.onError(e);
                }

                @Override
                public void onSuccess(String response) {
                    ResultWrapper<ServiceFeeBean> resultWrapper = new ResultWrapper<ServiceFeeBean>() {}.obtain(response);
                    Log.i(TAG, "===onSuccess==" + response + "==\n 解密后数据：" + resultWrapper.data_json);
                    callBack.onSuccess(resultWrapper);
                }
            });
    }

    /**
     * Sends a float amount, the payment password and a withdrawal type string to the same endpoint
     * as the string-amount overload further down, which sends a card id instead of a type. Java
     * picks the overload by its first argument's type.
     */
    public static void makeWithdrawal (float amount, String payPwd, String strDrawType, CallBack<BaseResult> callBack) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("1", System.currentTimeMillis());
        httpParams.put("leixing", strDrawType);
        httpParams.put("money", amount);
        httpParams.put("zhifumima", payPwd);

        EasyHttp.post("/apptixian/shenQing")
            .params(httpParams)
            .accessToken(true)
            .timeStamp(true)
            .execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    Log.i(TAG, "===onError== code = " + e.getCode() + "==" + e.getMessage());
                    callBack.onError(e);
                }

                @Override
                public void onSuccess(String response) {
                    BaseResult baseResult = new BaseResult(response);
                    Log.i(TAG, "===onSuccess==" + response + "==\n 解密后数据：" + baseResult.data_json);
                    // Forwarded whatever isSuccess says, so a rejected password or amount arrives
                    // in onSuccess and the caller must check it.
                    callBack.onSuccess(baseResult);
                }
            });
    }

    /**
     * First of two recharge calls. Both ids are turned into decimal strings, so card 12 is sent as
     * "12".
     */
    public static void rechargeOneStep (int bankCardId, int rechargeId, CallBack<BaseResult> callBack) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("yinhangkaid", bankCardId + "");
        httpParams.put("chongzhiid", rechargeId + "");

        EasyHttp.post("/appchongzhi/chongzhione")
            .params(httpParams)
            .accessToken(true)
            .timeStamp(true)
            .execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    Log.i(TAG, "rechargeOneStep===onError== code = " + e.getCode() + "==" + e.getMessage());
                    callBack.onError(e);
                }

                @Override
                public void onSuccess(String response) {
                    // The "orderid" key matches the parameter rechargeTwoStep sends, so the caller
                    // takes the order id from this result for step two. The result is forwarded
                    // without a success check.
                    BaseResult baseResult = new BaseResult("orderid", response);
                    Log.i(TAG, "rechargeOneStep===onSuccess==" + response + "==\n 解密后数据：" + baseResult.data_json);
                    callBack.onSuccess(baseResult);
                }
            });

    }

    /**
     * Must follow rechargeOneStep. It pairs the order id from that result with the verification
     * code the user entered.
     */
    public static void rechargeTwoStep (String code, String orderId, CallBack<BaseResult> callBack) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("yzmcode", code);
        httpParams.put("orderid", orderId);

        EasyHttp.post("/appchongzhi/chongzhitwo")
            .params(httpParams)
            .accessToken(true)
            .timeStamp(true)
            .execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    Log.i(TAG, "rechargeTwoStep===onError== code = " + e.getCode() + "==" + e.getMessage());
                    callBack.onError(e);
                }

                @Override
                public void onSuccess(String response) {
                    BaseResult baseResult = new BaseResult(response);
                    Log.i(TAG, "rechargeTwoStep===onSuccess==" + response + "==\n 解密后数据：" + baseResult.data_json);
                    // A recharge the server rejects is routed to onError, so onSuccess only means
                    // the recharge was confirmed.
                    if (baseResult.isSuccess()) {
                        callBack.onSuccess(baseResult);
                    } else {
                        callBack.onError(baseResult.failureCause());
                    }
                }
            });

    }

    /**
     * Sends friend id, float amount, payment password and phone code in one call; no separate
     * verification step exists here.
     */
    public static void transferCash (String friendId, float amount, String payPwd, String code, CallBack<BaseResult> callBack) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("1", System.currentTimeMillis());
        httpParams.put("haoyouid", friendId);
        httpParams.put("money", amount);
        httpParams.put("zhifumima", payPwd);
        httpParams.put("phonecode", code);

        EasyHttp.post("/appzhuanzhang/zhuanzhang")
            .params(httpParams)
            .accessToken(true)
            .timeStamp(true)
            .execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    Log.i(TAG, "个人转账===onError== code = " + e.getCode() + "==" + e.getMessage());
                    callBack.onError(e);
                }

                @Override
                public void onSuccess(String response) {
                    // Forwarded without checking isSuccess, so a refused transfer still arrives in
                    // onSuccess and the caller must inspect it.
                    BaseResult baseResult = new BaseResult(response);
                    Log.i(TAG, "个人转账===onSuccess==" + response + "==\n 解密后数据：" + baseResult.data_json);
                    callBack.onSuccess(baseResult);
                }
            });
    }

    /**
     * Removes a bound card by the id from getBankBindingList or the first binding step. The result
     * is forwarded unchecked.
     */
    public static void unBindBank (int bankCardId, CallBack<BaseResult> callBack) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("yinhangkaid", bankCardId);

        EasyHttp.post("/appyinhangka/del")
            .params(httpParams)
            .accessToken(true)
            .timeStamp(true)
            .execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    Log.i(TAG, "unBindBank===onError== code = " + e.getCode() + "==" + e.getMessage());
                    callBack.onError(e);
                }

                @Override
                public void onSuccess(String response) {
                    BaseResult baseResult = new BaseResult(response);
                    Log.i(TAG, "unBindBank===onSuccess==" + response + "==\n 解密后数据：" + baseResult.data_json);
                    callBack.onSuccess(baseResult);
                }
            });

    }

    /**
     * Checks the current payment password. A wrong password arrives through onError via
     * failureCause, not as an unsuccessful result in onSuccess.
     */
    public static void verifyPayPwd (String payPwd, CallBack<BaseResult> callBack) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("yuanmima", payPwd);

        EasyHttp.post("/appjiaoyipass/jiaoYanYuanMiMa")
            .params(httpParams)
            .accessToken(true)
            .timeStamp(true)
            .execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    Log.i(TAG, "verifyPayPwd===onError== code = " + e.getCode() + "==" + e.getMessage());
                    callBack.onError(e);
                }

                @Override
                public void onSuccess(String response) {
                    BaseResult baseResult = new BaseResult(response);
                    Log.i(TAG, "verifyPayPwd===onSuccess==" + response + "==\n 解密后数据：" + baseResult.data_json);
                    if (baseResult.isSuccess()) {
                        callBack.onSuccess(baseResult);
                    } else {
                        callBack.onError(baseResult.failureCause());
                    }
                }
            });

    }

    /**
     * Bank-card withdrawal overload: the amount and the card id are both strings and are sent as
     * given, and no withdrawal type is included. Like the float overload, it forwards the result
     * without a success check.
     */
    public static void makeWithdrawal (String num, String bankCardId, String payPwd, CallBack<BaseResult> callBack) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("money", num);
        httpParams.put("yinhangkaid", bankCardId);
        httpParams.put("zhifumima", payPwd);

        EasyHttp.post("/apptixian/shenQing")
            .params(httpParams)
            .accessToken(true)
            .timeStamp(true)
            .execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    Log.i(TAG, "makeWithdrawal银行卡提现===onError== code = " + e.getCode() + "==" + e.getMessage());
                    callBack.onError(e);
                }

                @Override
                public void onSuccess(String response) {
                    BaseResult baseResult = new BaseResult(response);
                    Log.i(TAG, "makeWithdrawal银行卡提现===onSuccess==" + response + "==\n 解密后数据：" + baseResult.data_json);
                    callBack.onSuccess(baseResult);
                }
            });

    }
}
