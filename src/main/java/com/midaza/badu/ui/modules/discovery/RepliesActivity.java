/*
 * Shows, page by page, either the comments on one post (when commentId is 0) or the replies under
 * one comment, and lets the user add to that list or toggle likes. Both ids arrive as intent
 * extras, and every request picks the comment or reply endpoint by testing commentId against 0.
 * Loaded items build up in comments, and the text adapter is rebuilt from that whole list after
 * each page, so list positions match comments indexes. Any successful send or like clears the list
 * and reloads from page 1.
 */
package com.midaza.badu.ui.modules.discovery;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.midaza.badu.R;
import com.midaza.badu.bean.Comment;
import com.midaza.badu.components.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import app.discovery.api.DiscoveryApi;
import app.ui.discovery.RepliesCloseListener;
import lib.base.support.text.EditTextUtil;

/**
 * 动态的评论（commentId 为 0）或一条评论的回复，分页；发表评论或回复，长按点赞，点评论看它的回复
 */
public class RepliesActivity extends BaseActivity {
    private static final String EXTRA_DYNAMIC_ID = "extra_dynamic_id";
    private static final String EXTRA_COMMENT_ID = "extra_comment_id";

    /**
     * Every item loaded so far across pages, in the order the server returned them.
     */
    private final List<Comment> comments = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private View loadMore;
    private EditText editInput;
    private int dynamicId;
    private int commentId;
    /**
     * Starts at 1 and is replaced by the server's next value after each page loads.
     */
    private int nextPage = 1;

    /**
     * A commentId of 0 opens the post's comment list; any other value opens that comment's
     * replies.
     */
    public static void start(Activity activity, int dynamicId, int commentId) {
        Intent intent = new Intent(activity, RepliesActivity.class);
        intent.putExtra(EXTRA_DYNAMIC_ID, dynamicId);
        intent.putExtra(EXTRA_COMMENT_ID, commentId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_replies;
    }

    @Override
    public void initData() {
        dynamicId = getIntent().getIntExtra(EXTRA_DYNAMIC_ID, 0);
        // A missing extra falls back to 0, which makes the screen show comments.
        commentId = getIntent().getIntExtra(EXTRA_COMMENT_ID, 0);
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.act_replies_title_bar);
        titleBar.setTitle(commentId == 0 ? R.string.comments : R.string.replies);
        titleBar.setOnLeftClickListener(new RepliesCloseListener(this));
        editInput = findViewById(R.id.act_replies_input);
        findViewById(R.id.act_replies_send).setOnClickListener(v -> send());
        ListView list = findViewById(R.id.act_replies_list);
        adapter = new ArrayAdapter<>(this, R.layout.item_text_row, new ArrayList<>());
        list.setAdapter(adapter);
        // A tap drills down only from the comment list, opening another instance of this screen
        // for that comment's replies; taps in a reply list do nothing.
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (commentId == 0) {
                start(this, dynamicId, comments.get(position).id);
            }
        });
        // A long press toggles the like on that item; returning true consumes the press so no tap
        // follows.
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            like(comments.get(position));
            return true;
        });
        loadMore = findViewById(R.id.act_replies_more);
        loadMore.setOnClickListener(v -> loadPage());
        // The first page loads only once the views exist, because the loadPage callback writes to
        // adapter and loadMore.
        loadPage();
    }

    /**
     * Clearing comments and going back to page 1 keeps the reload from adding earlier pages a
     * second time.
     */
    private void refresh() {
        comments.clear();
        nextPage = 1;
        loadPage();
    }

    private void loadPage() {
        CallBack<ResultsWrapper<Comment>> callBack = new SimpleCallBack<ResultsWrapper<Comment>>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultsWrapper<Comment> result) {
                // New items go after the ones already loaded, and the adapter is then refilled
                // from comments: a second page of 10 after a first page of 10 shows 20 rows.
                comments.addAll(result.data);
                nextPage = result.next;
                // The more button hides once the server marks this page as the last one.
                loadMore.setVisibility(result.isLast() ? View.GONE : View.VISIBLE);
                adapter.clear();
                for (Comment comment : comments) {
                    // Each row is one formatted string made of nickname, content, like count and
                    // reply count.
                    adapter.add(getString(R.string.comment_row, comment.nickname, comment.content, comment.likes, comment.replies));
                }
            }
        };
        if (commentId == 0) {
            DiscoveryApi.getComments(dynamicId, nextPage, callBack);
        } else {
            DiscoveryApi.getCommentReplies(dynamicId, commentId, nextPage, callBack);
        }
    }

    private void send() {
        String text = EditTextUtil.textOf(editInput);
        // Empty input is rejected before any request is sent.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.toastShortMessage(R.string.input_comment_content);
            return;
        }
        CallBack<BaseResult> callBack = new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                ToastUtil.toastShortMessage(result.msg);
                if (result.isSuccess()) {
                    // The input is cleared only on success, so a failed send keeps the typed text.
                    editInput.setText("");
                    refresh();
                }
            }
        };
        // Top-level comments are sent against the post's dynamicId; replies are sent against
        // commentId alone.
        if (commentId == 0) {
            DiscoveryApi.updateComment(dynamicId, text, callBack);
        } else {
            DiscoveryApi.replyToComment(commentId, text, callBack);
        }
    }

    private void like(Comment comment) {
        // Sends the opposite of the current liked flag, 1 when not liked and 0 when liked; the new
        // state appears only after refresh reloads the list.
        DiscoveryApi.updateCommentLike(dynamicId, comment.id, comment.liked ? 0 : 1, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                ToastUtil.toastShortMessage(result.msg);
                if (result.isSuccess()) {
                    refresh();
                }
            }
        });
    }
}
