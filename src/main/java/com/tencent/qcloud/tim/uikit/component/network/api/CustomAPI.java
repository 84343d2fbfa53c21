/*
 * Sends requests for red packets, pokes, group settings and business cards to the server, one
 * static method per call. Each method fills an HttpParams map, POSTs it with EasyHttp with
 * accessToken and timeStamp both set to true, and reports the outcome through the CallBack the
 * caller passes in. A failed request arrives as an ApiException, which is logged at warn level and
 * passed on unchanged to onError. A successful body arrives as a raw string and is parsed into a
 * BaseResult, ResultWrapper or ResultsWrapper, then logged next to its data_json field. Some
 * methods hand every parsed body to onSuccess, while others first test isSuccess and send a failed
 * body to onError through failureCause.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.bean.PacketUnReceivedBean;
import com.tencent.qcloud.tim.uikit.bean.RedPackData;
import com.tencent.qcloud.tim.uikit.bean.RedPackRecords;
import com.tencent.qcloud.tim.uikit.bean.RedPackState;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.request.SendPackInfo;

/**
 * Has no instance fields and every method is static and returns void, so callers can read a result
 * only from the CallBack they supply, never from a return value.
 */
public class CustomAPI {
    /**
     * Single log tag shared by every Log.i and Log.w call below, so the output of all these
     * requests can be filtered under one name.
     */
    final private static String TAG = "CustomAPI";
    /**
     * 获取接收红包状态
     */
    public static void getPacketState(CustomMessageBean bean, CallBack<ResultWrapper<RedPackState>> callBack) {
        // Asks for the receive state of one red packet; the CustomMessageBean supplies the packet
        // id and decides which id goes out under "qunid".
        HttpParams params = new HttpParams();
        // Puts the current epoch time in milliseconds under the key "1", so two otherwise
        // identical calls carry different parameter values; most methods below add the same entry.
        params.put("1", System.currentTimeMillis());
        params.put("hongbaoid", bean.getId());
        // The group id is read first and may be swapped for the receiver id on the next lines.
        int qunid = bean.getGroupId();
        // A group id of -1 falls back to the receiver id: groupId -1 with receiverId 42 sends
        // qunid 42, while groupId 7 sends 7 whatever the receiver is.
        if (qunid == -1) {
            qunid = bean.getReceiverId();
        }
        params.put("qunid", qunid);
        EasyHttp.<String>post("/apphongbao/hongBaoState")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    // Runs when the request itself fails rather than when the server reports a
                    // failure inside a body.
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "====领取状态==Code: " + e.getCode() + ", =onError=" + e.getMessage());
                        // The same ApiException object is handed on, so the caller sees the code
                        // and message that were just logged.
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        // The empty braces create an anonymous subclass, which keeps RedPackState
                        // as a type argument of its generic superclass where reflection can read
                        // it; obtain then builds the wrapper from the raw body t.
                        ResultWrapper<RedPackState> result = new ResultWrapper<RedPackState>() {
                        }.obtain(t);
                        // Logs the raw body next to the parsed data_json, which helps to tell a
                        // transport problem from a parsing problem.
                        Log.i(TAG, "====领取状态==onSuccess==" + t + "==\n 解密后数据：" + result.data_json);
                        // Passed on without checking isSuccess, so a body that reports failure
                        // still reaches onSuccess and the caller has to inspect the result itself.
                        callBack.onSuccess(result);
                    }
                });
    }

    /**
     * 红包领取详情
     *
     * @param hongBaoId
     *         hongbaoid
     */
    public static void getPacketDetails(int hongBaoId, CallBack<ResultWrapper<RedPackRecords>> callBack) {
        // Requests the receive list of one red packet, identified only by hongBaoId, sent as
        // "hongbaoid".
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("hongbaoid", hongBaoId);
        EasyHttp.<String>post("/apphongbao/lingqulist")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "红包领取详情===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        // Same anonymous-subclass pattern, here carrying RedPackRecords as the
                        // type argument.
                        ResultWrapper<RedPackRecords> result = new ResultWrapper<RedPackRecords>() {
                        }.obtain(t);
                        Log.i(TAG, "红包领取详情===onSuccess==" + t + "==\n 解密后数据：" + result.data_json);
                        callBack.onSuccess(result);
                    }
                });
    }

    /**
     * 红包记录列表
     */
    public static void getPacketRecords(int type, int pageNo, CallBack<ResultsWrapper<RedPackData>> callBack) {
        // Fetches one page of red packet history; type goes out as "leixing" and pageNo as
        // "pageNo" with that exact casing, and neither value is range-checked here.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("leixing", type);
        params.put("pageNo", pageNo);
        EasyHttp.<String>post("/apphongbaojiLu/list")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "红包记录列表===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        // Uses ResultsWrapper instead of ResultWrapper, matching the list-typed
                        // callback this method accepts.
                        ResultsWrapper<RedPackData> result = new ResultsWrapper<RedPackData>() {
                        }.obtain(t);
                        Log.i(TAG, "红包记录列表===onSuccess==" + t + "==\n 解密后数据：" + result.data_json);
                        callBack.onSuccess(result);
                    }
                });
    }

    /**
     * Posts hongBaoId as "hongbaoid" and groupId as "qunid" to lingQuGeRen and delivers the parsed
     * BaseResult whether or not the body reports success.
     */
    public static void receivePacket(int hongBaoId, int groupId, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("hongbaoid", hongBaoId);
        params.put("qunid", groupId);
        EasyHttp.<String>post("/apphongbao/lingQuGeRen")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        // BaseResult has no type argument, so it is built straight from the body
                        // string without the anonymous-subclass step.
                        BaseResult result = new BaseResult(t);
                        Log.i(TAG, "===onSuccess==" + t + "==\n 解密后数据：" + result.data_json);
                        callBack.onSuccess(result);
                    }
                });
    }


    /**
     * Takes the same two ids and sends the same keys as receivePacket and differs only in the
     * path, so the caller decides which endpoint applies.
     */
    public static void receiveGroupPacket(int hongBaoId, int groupId, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("hongbaoid", hongBaoId);
        params.put("qunid", groupId);
        EasyHttp.<String>post("/apphongbao/lingquQun")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        // Again no isSuccess check: callers of this method must look at the result
                        // to detect a rejected claim.
                        BaseResult result = new BaseResult(t);
                        Log.i(TAG, "===onSuccess==" + t + "==\n 解密后数据：" + result.data_json);
                        callBack.onSuccess(result);
                    }
                });
    }

    /**
     * 领取专属红包
     */
    public static void receiveExclusiveRedPack(int hongBaoId, int groupId, CallBack<BaseResult> callBack) {
        // Logs entry before any work, so the call shows up in the log even if building the request
        // fails.
        Log.i(TAG, "===========receiveExclusiveRedPack===========");
        HttpParams params = new HttpParams();
        // Only two parameters are sent here; unlike most neighbouring methods, no time entry under
        // "1" is added.
        params.put("hongbaoid", hongBaoId);
        params.put("qunid", groupId);
        EasyHttp.<String>post("/apphongbao/lingQuqunZhuanShuRen")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "receiveExclusiveRedPack===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        BaseResult result = new BaseResult(t);
                        Log.i(TAG, "receiveExclusiveRedPack===onSuccess==" + t + "==\n 解密后数据：" + result.data_json);
                        callBack.onSuccess(result);
                    }
                });
    }

    /**
     * 拍一拍好友个人
     */
    public static void shockedFriend(String friendId, CallBack<BaseResult> callBack) {
        // The friendId string is sent unchanged as "haoyouid", with no parsing or checking.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("haoyouid", friendId);
        EasyHttp.<String>post("/apphaoyou/chuoyichuo")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "shockedFriend===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        BaseResult result = new BaseResult(t);
                        Log.i(TAG, "shockedFriend===onSuccess==" + t + "==\n 解密后数据：" + result.data_json);
                        callBack.onSuccess(result);
                    }
                });
    }

    /**
     * 拍一拍群
     */
    public static void shockedGroup(String groupId, CallBack<BaseResult> callBack) {
        // Logs the incoming group id before the request is built, so the exact value sent can be
        // matched to the response log.
        Log.i(TAG, "群id: " + groupId);
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // groupId stays a String here, while sendScreenShotNotify parses its own to an int before
        // sending.
        params.put("qunid", groupId);
        EasyHttp.<String>post("/apphaoyou/qunchuoyichuo")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "shockedGroup===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        BaseResult result = new BaseResult(t);
                        Log.i(TAG, "shockedGroup===onSuccess==" + t + "==\n 解密后数据：" + result.data_json);
                        callBack.onSuccess(result);
                    }
                });
    }

    /**
     * 发送个人红包
     */
    public static void sendPacket(SendPackInfo info, String phoneCode, CallBack<BaseResult> callBack) {
        // Builds the body from SendPackInfo fields receiverId, amount, title and payPass plus the
        // separate phoneCode; no time entry under "1" is added for send calls.
        HttpParams params = new HttpParams();
        params.put("jieshouid", info.receiverId);
        params.put("money", info.amount);
        params.put("name", info.title);
        // The payPass field goes into the body under "zhifumima" and phoneCode under "phonecode";
        // neither is written to the log by this class.
        params.put("zhifumima", info.payPass);
        params.put("phonecode", phoneCode);
        EasyHttp.<String>post("/apphongbao/faGeRenHongBao")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "发送个人红包===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        // The parsed result reaches onSuccess even when the body reports failure,
                        // so the caller decides whether the packet was sent.
                        BaseResult result = new BaseResult(t);
                        Log.i(TAG, "发送个人红包===onSuccess==" + t + "==\n 解密后数据：" + result.data_json);
                        callBack.onSuccess(result);
                    }
                });
    }

    public static void sendGroupPacket(SendPackInfo info, String phoneCode, CallBack<BaseResult> callBack) {
        // Unlike sendPacket, no receiver is sent; instead info.groupId goes out as "qunid" and
        // info.count as "shuliang".
        HttpParams params = new HttpParams();
        params.put("money", info.amount);
        params.put("name", info.title);
        params.put("qunid", info.groupId);
        params.put("shuliang", info.count);
        params.put("zhifumima", info.payPass);
        params.put("phonecode", phoneCode);
        EasyHttp.<String>post("/apphongbao/fahongbaoQun")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "发送群红包===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        BaseResult result = new BaseResult(t);
                        Log.i(TAG, "发送群红包===onSuccess==" + t + "==\n 解密后数据：" + result.data_json);
                        callBack.onSuccess(result);
                    }
                });
    }

    public static void sendExclusiveRedPack(SendPackInfo info, String phoneCode, CallBack<BaseResult> callBack) {
        // Combines the two previous shapes: both the group as "qunid" and a single receiver as
        // "jieshouid" are sent with the amount, title and payment fields.
        HttpParams params = new HttpParams();
        params.put("qunid", info.groupId);
        params.put("jieshouid", info.receiverId);
        params.put("money", info.amount);
        params.put("name", info.title);
        params.put("zhifumima", info.payPass);
        params.put("phonecode", phoneCode);
        EasyHttp.<String>post("/apphongbao/qunfazhuanshuHongBao")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "sendExclusiveRedPack===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        BaseResult result = new BaseResult(t);
                        Log.i(TAG, "sendExclusiveRedPack===onSuccess==" + t + "==\n 解密后数据：" + result.data_json);
                        callBack.onSuccess(result);
                    }
                });
    }

    public static void modifyWhitelistShowState(String groupId, int type, CallBack<BaseResult> callback) {
        HttpParams params = new HttpParams();
        // Here the time and, below, type are turned into strings by appending "", so type 1 is
        // sent as the text "1" rather than as an int.
        params.put("1", System.currentTimeMillis() + "");
        params.put("qunid", groupId);
        params.put("jinqiang", type + "");
        // The type value is sent under "jinqiang"; the server reply is delivered without an
        // isSuccess check.
        EasyHttp.<String>post("appqun/jinqiang")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "====modifyWhitelistShowState===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        BaseResult result = new BaseResult(t);
                        Log.i(TAG, "=====modifyWhitelistShowState=onSuccess==" + t + "==\n 解密后数据：" + result.data_json);
                        callback.onSuccess(result);
                    }
                });
    }
    /*
     * 发送群截屏提醒
     */

    public static void sendScreenShotNotify(String groupId, CallBack<BaseResult> callback) {
        HttpParams params = new HttpParams();
        // Integer.parseInt runs before any request is made, so a groupId such as "12" sends 12,
        // but a non-numeric value such as "g12" throws NumberFormatException straight to the
        // caller and no callback fires.
        params.put("qunid", Integer.parseInt(groupId));
        EasyHttp.<String>post("/appqun/jiePingTiXing").
                params(params).
                accessToken(true).
                timeStamp(true).
                execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "sendScreenShotNotify===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        BaseResult result = new BaseResult(t);
                        Log.i(TAG, "sendScreenShotNotify===onSuccess==" + t + "==\n 解密后数据：" + result.data_json);
                        // Only successful bodies reach onSuccess; a body that reports failure is
                        // turned into an error by failureCause and delivered through onError, so
                        // the caller handles both kinds of failure in one place.
                        if(result.isSuccess()){
                            callback.onSuccess(result);
                        }else {
                            callback.onError(result.failureCause());
                        }
                    }
                });
    }

    public static void sendBusinessCard(String groupId, String wxId, int type, CallBack<BaseResult> callback) {
        // The groupId argument is sent under "haoyouid", wxId under "jieshoutengxunid" and type
        // under "type", all unchanged.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("haoyouid", groupId);
        params.put("jieshoutengxunid", wxId);
        params.put("type", type);
        EasyHttp.<String>post("/apphaoyou/faSongMingPian")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "shockedFriend===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        BaseResult result = new BaseResult(t);
                        Log.i(TAG, "shockedFriend===onSuccess==" + t + "==\n 解密后数据：" + result.data_json);
                        // Same success split as sendScreenShotNotify: onSuccess only sees bodies
                        // whose isSuccess is true.
                        if(result.isSuccess()){
                            callback.onSuccess(result);
                        }else {
                            callback.onError(result.failureCause());
                        }
                    }
                });
    }

    /**
     * 获取未领取的群红包列表
     *
     * @param groupId
     *         群ID
     */
    public static void getNotReceivePacketList(String groupId, int pageNo, CallBack<ResultsWrapper<PacketUnReceivedBean>> callback) {
        // Asks for one page of red packets in a group that are not yet received; the page key is
        // lowercase "pageno" here, unlike "pageNo" in getPacketRecords.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);
        params.put("pageno", pageNo);
        EasyHttp.<String>post("/apphongbao/weilingquhongbaolist")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "getNotReceivePacketList===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        // Anonymous ResultsWrapper subclass keeps PacketUnReceivedBean readable as
                        // its type argument before obtain parses the body.
                        ResultsWrapper<PacketUnReceivedBean> result = new ResultsWrapper<PacketUnReceivedBean>() {
                        }.obtain(t);
                        Log.i(TAG, "getNotReceivePacketList===onSuccess==" + t + "==\n 解密后数据：" + result.data_json);
                        // A failed list body goes to onError, so the caller's onSuccess can use
                        // the list without checking success again.
                        if(result.isSuccess()){
                            callback.onSuccess(result);
                        }else {
                            callback.onError(result.failureCause());
                        }
                    }
                });
    }

    public static void batchReceiveRedEnvelopes(String groupId, CallBack<BaseResult> callBack) {
        // Sends only the group id and the time entry; no packet id is sent, so one request covers
        // the whole group.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);
        EasyHttp.<String>post("/apphongbao/pilianglingququnhongbao")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "batchReceiveRedEnvelopes===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        BaseResult result = new BaseResult(t);
                        Log.i(TAG, "batchReceiveRedEnvelopes===onSuccess==" + t + "==\n 解密后数据：" + result.data_json);
                        // Success is checked, so a rejected batch reaches the caller through
                        // onError with the cause taken from the body.
                        if(result.isSuccess()){
                            callBack.onSuccess(result);
                        }else {
                            callBack.onError(result.failureCause());
                        }
                    }
                });
    }
    /**
     * 红包领取状态
     */
    public static void allowReceiveState(String objId ,String Id,int type, CallBack<BaseResult> callback) {
        // objId is sent as "qunid", Id as "userid" and type as "state"; the time entry is sent as
        // a string, as in modifyWhitelistShowState.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis() + "");
        params.put("qunid", objId);
        params.put("state", type);
        params.put("userid", Id);
        EasyHttp.<String>post("/appqunchengyuan/updateHongBaoState")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "====红包领取状态===onError== code = " + e.getCode() + "==" + e.getMessage());
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        BaseResult result = new BaseResult(t);
                        Log.i(TAG, "=====红包领取状态=onSuccess==" + t + "==\n 解密后数据：" + result.data_json);
                        // No isSuccess check here, so the caller must read the result to learn
                        // whether the state change was accepted.
                        callback.onSuccess(result);
                    }
                });
    }

}
