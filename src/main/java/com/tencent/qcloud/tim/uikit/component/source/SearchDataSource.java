/*
 * Pages through search results from one server endpoint and keeps its own cursor. subscribe sends
 * the current page and, on a successful reply, replaces it with the wrapper's next value, so
 * calling subscribe again fetches the following page. A next of -1 stops further requests until
 * clear() resets the cursor to page 1. Status exposes a loading flag that is set before each
 * request and cleared in both callbacks.
 */
package com.tencent.qcloud.tim.uikit.component.source;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;

/**
 * 按关键字分页搜索用户（type 1）或群（type 2）。from 为搜索来源：0 按账号添加，1 搜索，2 群内搜索，
 * 3 按昵称/手机号/账号，5 我的群，6 发名片
 */
public class SearchDataSource {
    public static final int TYPE_USER = 1;
    public static final int TYPE_GROUP = 2;

    private final int from;
    private final int type;
    private final Status status = new Status();
    private String keyword;
    private String groupId;
    private int page = 1;
    /**
     * Holds the page sent by the latest subscribe. It is kept apart from page because page moves
     * ahead once the reply arrives.
     */
    private int requestedPage = 1;

    public SearchDataSource(int from, int type) {
        this.from = from;
        this.type = type;
    }

    public SearchDataSource setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * 从第一页重新搜索
     */
    public void clear() {
        // Only the cursor is reset; keyword and groupId are kept, so set them before or after
        // clear when starting a new search.
        page = 1;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * 最近一次请求的页码，1 为第一页
     */
    public int getNextPage() {
        return requestedPage;
    }

    /**
     * 加载下一页；最后一页之后不再请求
     */
    public void subscribe(final DataLoadCallback<ResultsWrapper<?>> callback) {
        if (page == -1) {
            return;
        }
        status.loading = true;
        requestedPage = page;
        HttpParams params = new HttpParams();
        params.put("laiyuan", from);
        params.put("leixing", type);
        params.put("guanjianci", keyword);
        params.put("qunid", groupId);
        params.put("pageNo", page);
        EasyHttp.post("/appsousuo/list").params(params).accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                status.loading = false;
                callback.onLoadFailed(e.getCode(), e.getMessage(), e);
            }

            @Override
            public void onSuccess(String s) {
                status.loading = false;
                // The type chosen at construction decides which element type is parsed: groups for
                // TYPE_GROUP, users for any other value.
                ResultsWrapper<?> result = type == TYPE_GROUP
                        ? new ResultsWrapper<LocalGroupInfo>() {
                        }.obtain(s)
                        : new ResultsWrapper<LocalUserInfo>() {
                        }.obtain(s);
                if (result.isSuccess()) {
                    // A failed reply leaves page unchanged, so the next subscribe retries the same
                    // page. The result is still delivered through onDataLoaded, not onLoadFailed.
                    page = result.next;
                }
                callback.onDataLoaded(result);
            }
        });
    }

    /**
     * 加载状态
     */
    public static class Status {
        private boolean loading;

        public boolean getLoading() {
            return loading;
        }
    }
}
