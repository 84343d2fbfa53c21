/*
 * Keeps a process-wide, size-limited cache of group details with a ten-minute expiry, and fills it
 * from the IM SDK group query plus paged member lookups over GroupAPI. Base and full loads share
 * one chain: fetch group info, cache it, then walk admin pages recursively, and for full loads go
 * on to member page 1. Every step mutates the same GroupInfo object that was put in the cache, so
 * admin and member data end up in the cached entry once the chain completes. Results and failures
 * reach the caller only through the supplied callback, never by return value.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.QueryMemberBean;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton reached through instance(); the constructor is private, so all callers share the two
 * cache maps below.
 */
public class GroupRepository {

    private static final String TAG = "GroupRepository";
    private static final int DEFAULT_CACHE_SIZE = 20;
    /**
     * 10 * 60 * 1000 = 600,000 ms, added to the current time when an entry is cached.
     */
    private static final long EXPIRATION_TIME = 10 * 60 * 1000; // ms

    public static GroupRepository instance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holds at most 20 groups; LruCache counts each entry as size 1 by default and evicts the
     * least recently used group when a 21st is put.
     */
    private final LruCache<String, GroupInfo> mInfoCache = new LruCache<>(DEFAULT_CACHE_SIZE);
    /**
     * Stores each group's expiry instant, not the time it was cached; isDirty compares against it
     * directly.
     */
    private final LinkedHashMap<String, Long> mCacheTimestamp = new LinkedHashMap<>();

    private GroupRepository() {
    }

    /**
     * A group with no recorded expiry counts as dirty, so an uncached id always triggers a reload.
     */
    private boolean isDirty(String groupId) {
        Long ts = mCacheTimestamp.get(groupId);
        return ts == null || System.currentTimeMillis() >= ts;
    }

    /**
     * Example: cached at time 1,000,000 ms gives expiry 1,600,000, and isDirty returns true from
     * 1,600,000 onward. Re-caching a group replaces both its info and its expiry.
     */
    public void cacheGroupInfo(String groupId, @NonNull GroupInfo info) {
        mInfoCache.put(groupId, info);
        mCacheTimestamp.put(groupId, System.currentTimeMillis() + EXPIRATION_TIME);
    }

    /**
     * Returns the cached entry even when it has expired. The null guard matters because androidx
     * LruCache.get throws NullPointerException on a null key.
     */
    public GroupInfo getGroupInfo(String groupId) {
        if (groupId == null) {
            return null;
        }
        return mInfoCache.get(groupId);
    }

    /**
     * Serves from cache only when an entry exists with a non-empty group id and is not expired.
     * Otherwise it queries the SDK and then loads admins only. callBack may be null, and every use
     * of it is guarded.
     */
    public void loadGroupBaseInfo(String txGroupCode, @Nullable V2TIMValueCallback<GroupInfo> callBack) {

        // LruCache.get is called twice here; each call also marks the entry as recently used.
        if (TextUtils.isEmpty(mInfoCache.get(txGroupCode) != null ? mInfoCache.get(txGroupCode).getGroupId() : null) || isDirty(txGroupCode)) {

            ArrayList<String> list = new ArrayList<>(1);
            list.add(txGroupCode);
            V2TIMManager.getGroupManager().getGroupsInfo(list, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                    // A fresh object is built even when the SDK returns an empty list, so the
                    // admin load still runs with only the id set. In that case nothing is cached.
                    GroupInfo baseInfo = new GroupInfo();
                    baseInfo.setId(txGroupCode);
                    if (v2TIMGroupInfoResults != null && v2TIMGroupInfoResults.size() > 0) {
                        LocalizeHelper.convertTIMGroupInfo(baseInfo, v2TIMGroupInfoResults.get(0));
                        boolean topConversation = ConversationManagerKit.getInstance().isTopConversation(txGroupCode);
                        baseInfo.setTopChat(topConversation);

                        // Caching happens before admins load. setAdminInfos later writes to this
                        // same object, so the cached entry picks up admins when paging ends.
                        cacheGroupInfo(txGroupCode, baseInfo);
                    }

                    // isBaseInfo true stops the chain after the last admin page and hands baseInfo
                    // to the callback.
                    loadAdminList(baseInfo, 1, new HashMap<>(), true, callBack);

                }

                @Override
                public void onError(int code, String desc) {
                    super.onError(code, desc);
                    if (callBack != null) {
                        callBack.onError(code, desc);
                    }
                }
            });
        } else {
            if (callBack != null) {
                callBack.onSuccess(mInfoCache.get(txGroupCode));
            }
        }
    }

    /**
     * Walks every admin page by recursion until the server reports next == -1. Each load passes
     * its own page and admin map along, so loads running at once do not mix.
     * isBaseInfo decides whether to stop at admins or go on to member page 1.
     */
    private void loadAdminList(GroupInfo baseInfo, int pageNo, Map<String, ContactItemBean> adminMap, boolean isBaseInfo, @Nullable V2TIMValueCallback<GroupInfo> callBack) {

        // Every page uses the same fixed query arguments. Only pageNo changes between recursive
        // calls.
        QueryMemberBean bean = new QueryMemberBean(baseInfo.getGroupId(), "", "1,2", pageNo);
        GroupAPI.getGroupMemberList(bean, new SimpleCallBack<ResultsWrapper<LocalMemberInfo>>() {

            @Override
            public void onError(ApiException e) {
                if (callBack != null) {
                    // A failure on any page ends the walk. Admins gathered from earlier pages are
                    // dropped and never set on baseInfo.
                    callBack.onError(e.getCode(), e.getMessage());
                }
            }

            @Override
            public void onSuccess(ResultsWrapper<LocalMemberInfo> t) {
                List<LocalMemberInfo> data = t.data;
                if (data != null && !data.isEmpty()) {
                    for (LocalMemberInfo localMemberInfo : data) {
                        ContactItemBean contactItemBean = LocalizeHelper.convertLocalMemberInfo(localMemberInfo);
                        // Keyed by member id, so a member returned on two pages is stored once,
                        // with the later page winning.
                        adminMap.put(contactItemBean.getId(), contactItemBean);
                    }

                }
                // Example: page 1 answers next=2, page 2 answers next=-1. The map then holds both
                // pages' admins and is set once, at the point where next is -1.
                int i = t.next;
                if (i == -1) {
                    baseInfo.setAdminInfos(adminMap);
                    if (isBaseInfo){
                        if (callBack != null) {
                            callBack.onSuccess(baseInfo);
                        }
                    }else {
                        loadGroupMemberList(baseInfo, 1, callBack);
                    }
                } else {
                    loadAdminList(baseInfo, i, adminMap, isBaseInfo, callBack);
                }

            }
        });

    }


    /**
     * 获取群成员列表
     */
    public void loadGroupFullInfo(String txGroupCode, @NonNull V2TIMValueCallback<GroupInfo> callBack) {

        // Adds a member-list check to the cache test. The short-circuiting || skips the
        // getMemberInfos call when no entry exists, so it cannot dereference null.
        if (TextUtils.isEmpty(mInfoCache.get(txGroupCode) != null ? mInfoCache.get(txGroupCode).getGroupId() : null)
                || mInfoCache.get(txGroupCode).getMemberInfos() == null || isDirty(txGroupCode)) {

            ArrayList<String> list = new ArrayList<>(1);
            list.add(txGroupCode);
            V2TIMManager.getGroupManager().getGroupsInfo(list, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                    GroupInfo baseInfo = new GroupInfo();
                    baseInfo.setId(txGroupCode);
                    if (v2TIMGroupInfoResults != null && v2TIMGroupInfoResults.size() > 0) {
                        LocalizeHelper.convertTIMGroupInfo(baseInfo, v2TIMGroupInfoResults.get(0));
                        boolean topConversation = ConversationManagerKit.getInstance().isTopConversation(txGroupCode);
                        baseInfo.setTopChat(topConversation);

                        cacheGroupInfo(txGroupCode, baseInfo);
                    }

                    // false carries on to member page 1, which fills this same cached object's
                    // member list. The next full load can then be served from cache.
                    loadAdminList(baseInfo, 1, new HashMap<>(), false, callBack);

                }

                @Override
                public void onError(int code, String desc) {
                    super.onError(code, desc);
                    // callBack is @NonNull here, so it is called without a null check, unlike in
                    // loadGroupBaseInfo.
                    callBack.onError(code, desc);
                }
            });
        } else {
            // Returns the cached object itself. Changes made by the caller are seen by every later
            // cache reader.
            callBack.onSuccess(mInfoCache.get(txGroupCode));
        }
    }

    /**
     * Loads one member page and reports it. The caller must call again with the returned next page
     * to continue.
     */
    public void loadGroupMemberList(GroupInfo baseInfo, int pageNo, V2TIMValueCallback<GroupInfo> callBack) {


        QueryMemberBean bean = new QueryMemberBean(baseInfo.getGroupId(), pageNo);
        GroupAPI.getGroupMemberList(bean, new SimpleCallBack<ResultsWrapper<LocalMemberInfo>>() {

            @Override
            public void onError(ApiException e) {
                Log.i("=====查看群成员列表=onError==", e.getMessage() + "==");
                callBack.onError(e.getCode(), e.getMessage());
            }

            @Override
            public void onSuccess(ResultsWrapper<LocalMemberInfo> t) {
                // Page 1 fills the caller's baseInfo. Later pages get a fresh GroupInfo carrying
                // only the group id, next page, member list and possibly self info, so callers
                // must merge pages themselves. pageNo here is the parameter.
                GroupInfo groupInfo = pageNo == 1 ? baseInfo : new GroupInfo();
                if (pageNo != 1) {
                    groupInfo.setGroupId(baseInfo.getGroupId());
                }
                // The server's next value is stored as-is, so callers decide from it whether more
                // pages exist.
                groupInfo.setNextPage(t.next);
                List<LocalMemberInfo> data = t.data;

                ArrayList<ContactItemBean> result = new ArrayList<>();
                if (data != null && !data.isEmpty()) {
                    // Read once per page and compared by value with TextUtils.equals, which treats
                    // two nulls as equal.
                    String loginUser = TIMManager.getInstance().getLoginUser();
                    for (LocalMemberInfo localMemberInfo : data) {

                        ContactItemBean contactItemBean = LocalizeHelper.convertLocalMemberInfo(localMemberInfo);

                        if (TextUtils.equals(contactItemBean.getId(), loginUser)) {
                            groupInfo.setSelfInfo(contactItemBean);
                        }
                            // This overload keeps the logged-in user in the member list while also
                            // recording them as self info.
                            result.add(contactItemBean);

                    }
                }

                // Always replaces the member list, with an empty list when the page has no data.
                // On page 1 this overwrites whatever list the caller's baseInfo held.
                groupInfo.setMemberInfos(result);

                TUIKitLog.i(TAG, "loadGroupFullInfo succeeded, " + groupInfo);
                callBack.onSuccess(groupInfo);
            }
        });
    }

    /**
     * Same paging as the three-argument overload, with a choice to drop the logged-in user from
     * the returned members.
     */
    public void loadGroupMemberList(GroupInfo baseInfo, int pageNo, boolean filterOutSelf, V2TIMValueCallback<GroupInfo> callBack) {


        QueryMemberBean bean = new QueryMemberBean(baseInfo.getGroupId(), pageNo);
        GroupAPI.getGroupMemberList(bean, new SimpleCallBack<ResultsWrapper<LocalMemberInfo>>() {

            @Override
            public void onError(ApiException e) {
                Log.i("=====查看群成员列表=onError==", e.getMessage() + "==");
                callBack.onError(e.getCode(), e.getMessage());
            }

            @Override
            public void onSuccess(ResultsWrapper<LocalMemberInfo> t) {
                GroupInfo groupInfo = pageNo == 1 ? baseInfo : new GroupInfo();
                if (pageNo != 1) {
                    groupInfo.setGroupId(baseInfo.getGroupId());
                }
                groupInfo.setNextPage(t.next);
                List<LocalMemberInfo> data = t.data;

                ArrayList<ContactItemBean> result = new ArrayList<>();
                if (data != null && !data.isEmpty()) {
                    String loginUser = TIMManager.getInstance().getLoginUser();
                    for (LocalMemberInfo localMemberInfo : data) {

                        ContactItemBean contactItemBean = LocalizeHelper.convertLocalMemberInfo(localMemberInfo);

                        if (TextUtils.equals(contactItemBean.getId(), loginUser)) {
                            groupInfo.setSelfInfo(contactItemBean);
                            // continue skips only the add. selfInfo is still set, so callers can
                            // know their own role even when they are filtered out of the list.
                            if (filterOutSelf){
                                continue;
                            }
                        }
                        result.add(contactItemBean);

                    }
                }

                groupInfo.setMemberInfos(result);

                TUIKitLog.i(TAG, "loadGroupFullInfo succeeded, " + groupInfo);
                callBack.onSuccess(groupInfo);
            }
        });
    }

    /**
     * Same as the filtering overload, but the keyword is passed into the query so the server
     * narrows the page. Paging and self handling are unchanged.
     */
    public void loadGroupMemberListByKeyword(GroupInfo baseInfo, int pageNo, boolean filterOutSelf, String keyword, V2TIMValueCallback<GroupInfo> callBack) {


        QueryMemberBean bean = new QueryMemberBean(baseInfo.getGroupId(), keyword, pageNo);
        GroupAPI.getGroupMemberList(bean, new SimpleCallBack<ResultsWrapper<LocalMemberInfo>>() {

            @Override
            public void onError(ApiException e) {
                Log.i("=====查看群成员列表=onError==", e.getMessage() + "==");
                callBack.onError(e.getCode(), e.getMessage());
            }

            @Override
            public void onSuccess(ResultsWrapper<LocalMemberInfo> t) {
                // As in the other member loaders, page 1 writes into baseInfo and later pages
                // return a separate object carrying the group id.
                GroupInfo groupInfo = pageNo == 1 ? baseInfo : new GroupInfo();
                if (pageNo != 1) {
                    groupInfo.setGroupId(baseInfo.getGroupId());
                }
                groupInfo.setNextPage(t.next);
                List<LocalMemberInfo> data = t.data;

                ArrayList<ContactItemBean> result = new ArrayList<>();
                if (data != null && !data.isEmpty()) {
                    String loginUser = TIMManager.getInstance().getLoginUser();
                    for (LocalMemberInfo localMemberInfo : data) {

                        ContactItemBean contactItemBean = LocalizeHelper.convertLocalMemberInfo(localMemberInfo);

                        if (TextUtils.equals(contactItemBean.getId(), loginUser)) {
                            groupInfo.setSelfInfo(contactItemBean);
                            if (filterOutSelf){
                                continue;
                            }
                        }
                        result.add(contactItemBean);

                    }
                }

                groupInfo.setMemberInfos(result);

                TUIKitLog.i(TAG, "loadGroupFullInfo succeeded, " + groupInfo);
                callBack.onSuccess(groupInfo);
            }
        });
    }

    /**
     * Pages members straight from the IM SDK rather than GroupAPI. nextSeq is the SDK's
     * continuation value, and the result does not touch the cache.
     */
    public void loadTIMGroupMembers(String txGroupCode, long nextSeq, V2TIMValueCallback<List<ContactItemBean>> callBack) {


        // 0 is passed unchanged as the SDK member filter.
        int filter = 0;
        V2TIMManager.getGroupManager().getGroupMemberList(txGroupCode, filter, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                List<V2TIMGroupMemberFullInfo> memberInfoList = v2TIMGroupMemberInfoResult.getMemberInfoList();
                List<ContactItemBean> result = new ArrayList<>();
                // Converts each SDK member in server order. The callback gets only the converted
                // list, not the next sequence.
                for (V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo : memberInfoList) {

                    ContactItemBean contactItemBean = LocalizeHelper.convertTIMGroupMemberInfo(v2TIMGroupMemberFullInfo);

                    result.add(contactItemBean);

                }

                // Delivered only after every member on this page has been converted.
                callBack.onSuccess(result);

            }

            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                callBack.onError(code, desc);
            }
        });

    }


    /**
     * 强制刷新cache
     */
    public void needRefreshCache(String groupId) {
        // Sets expiry 0, so isDirty is true at any later time and the next load refetches. The
        // cached info stays readable through getGroupInfo. Ids never cached are left alone, and
        // they are already dirty anyway.
        if (mCacheTimestamp.containsKey(groupId)) {
            mCacheTimestamp.put(groupId, 0L);
        }
    }

    public static final class InstanceHolder {
        /**
         * Built the first time InstanceHolder is touched. Java class initialization runs once, so
         * only one repository is ever created.
         */
        private static final GroupRepository INSTANCE = new GroupRepository();

        private InstanceHolder() {
        }
    }
}
