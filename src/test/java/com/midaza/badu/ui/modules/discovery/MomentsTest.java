/*
 * Runs one full moments flow under Robolectric as a single logged-in account. Each step hands over
 * to the next screen: the feed starts the post screen, the post screen returns to the feed, and
 * the feed's rows start the comment and reply screens. The test rebuilds those activities from the
 * intents each screen started, and feeds results back by hand. Later steps use the post, comment
 * and reply made by earlier ones, so the order of the steps matters.
 */
package com.midaza.badu.ui.modules.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.midaza.badu.AppTestBase;
import com.midaza.badu.R;
import com.midaza.badu.bean.Dynamic;
import com.midaza.badu.ui.modules.mine.RelativesCircleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Moments: the feed, posting with a picture, likes, deleting, comments and replies.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MomentsTest extends AppTestBase {

    @Test
    public void postLikeCommentReplyAndDelete() throws Exception {
        logIn("13800000001");
        RelativesCircleActivity circle = Robolectric.buildActivity(RelativesCircleActivity.class).setup().get();
        // The circle screen hosts the feed as its first fragment, and the feed's RecyclerView is
        // read directly.
        DiscoveryFragment feed = (DiscoveryFragment) circle.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = feed.mList;

        feed.mTitleBar.findViewById(R.id.page_title_right_group).performClick();
        // The title's right group starts the post screen for a result, and that intent is reused
        // below to return its result.
        Intent release = shadowOf(circle).getNextStartedActivityForResult().intent;
        ReleaseDynamicActivity post = Robolectric.buildActivity(ReleaseDynamicActivity.class, release).setup().get();
        post.findViewById(R.id.page_title_right_group).performClick();
        // Posting with no text is refused with the enter-content toast, before any picture is
        // chosen.
        assertEquals(post.getString(R.string.input_dynamic_content), ShadowToast.getTextOfLatestToast());

        ((EditText) post.findViewById(R.id.act_release_content)).setText("今天天气很好");
        post.findViewById(R.id.act_release_add_picture).performClick();
        Intent picker = shadowOf(post).getNextStartedActivityForResult().intent;
        // The picker's result carries the URI of an image file written by writeImage, which
        // becomes the post's only picture.
        shadowOf(post).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(writeImage()))));
        post.findViewById(R.id.page_title_right_group).performClick();
        waitFor(post::isFinishing);
        // Returning RESULT_OK to the circle for the post screen's request is what makes the feed
        // reload and show the new post.
        shadowOf(circle).receiveResult(release, Activity.RESULT_OK, new Intent());

        DynamicAdapter adapter = (DynamicAdapter) list.getAdapter();
        // Exactly one post, since this account starts with an empty feed in this flow.
        waitFor(() -> adapter.dataList.size() == 1);
        Dynamic dynamic = adapter.getItem(0);
        assertEquals("今天天气很好", dynamic.getMessage());
        assertEquals(1, dynamic.getImageList().size());

        waitFor(() -> list.getChildCount() > 0);
        CheckBox like = list.getChildAt(0).findViewById(R.id.moment_cb_like);
        like.performClick();
        // Both the liked flag and the count of 1 are awaited, since the like is confirmed
        // asynchronously.
        waitFor(() -> dynamic.isLiked() && dynamic.getLikes() == 1);

        list.getChildAt(0).findViewById(R.id.moment_ll_comment).performClick();
        // The comment button starts RepliesActivity from the circle, and the test rebuilds it from
        // that started intent.
        RepliesActivity comments = Robolectric.buildActivity(RepliesActivity.class, shadowOf(circle).getNextStartedActivity()).setup().get();
        comments.findViewById(R.id.act_replies_send).performClick();
        assertEquals(comments.getString(R.string.input_comment_content), ShadowToast.getTextOfLatestToast());
        ((EditText) comments.findViewById(R.id.act_replies_input)).setText("好");
        comments.findViewById(R.id.act_replies_send).performClick();
        ListView commentList = comments.findViewById(R.id.act_replies_list);
        waitFor(() -> commentList.getAdapter().getCount() == 1);

        // Clicking the comment opens a second RepliesActivity for replies to that comment.
        commentList.performItemClick(null, 0, 0);
        RepliesActivity replies = Robolectric.buildActivity(RepliesActivity.class, shadowOf(comments).getNextStartedActivity()).setup().get();
        ((EditText) replies.findViewById(R.id.act_replies_input)).setText("同意");
        replies.findViewById(R.id.act_replies_send).performClick();
        ListView replyList = replies.findViewById(R.id.act_replies_list);
        waitFor(() -> replyList.getAdapter().getCount() == 1);
        assertTrue(replyList.getAdapter().getItem(0).toString().contains("同意"));

        // The long press is called on the listener directly, and the comment's text must then show
        // one like and one reply, counting the reply just sent.
        commentList.getOnItemLongClickListener().onItemLongClick(commentList, null, 0, 0);
        waitFor(() -> commentList.getAdapter().getItem(0).toString().contains("赞 1，回复 1"));

        list.getChildAt(0).findViewById(R.id.moment_tv_delete).performClick();
        // Deleting from the row's delete view empties the adapter's data.
        waitFor(() -> adapter.dataList.isEmpty());
    }
}
