/*
 * Binds one Dynamic post to a feed row: avatar, nickname, release time, city, text, like and
 * comment counts, and its images. Child views are looked up once in the constructor and reused by
 * every bind call. Images take one of three paths. With none, the picture area is hidden. With
 * one, it goes into a single SimpleDraweeView that DynamicImageListener resizes when the final
 * image arrives. With two or more, they fill a grid RecyclerView whose DynamicPicAdapter is
 * created on the first grid bind and is given later posts through setDynamic.
 */
package app.ui.discovery;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.midaza.badu.R;
import com.midaza.badu.bean.Dynamic;
import com.midaza.badu.components.base.BaseActivity;
import com.midaza.badu.components.base.BaseViewHolder;
import com.midaza.badu.ui.modules.discovery.DynamicPicAdapter;
import com.midaza.badu.ui.widget.GridSpaceItemDecoration;

import app.image.ImageLoader;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import lib.ui.utils.view.ViewUtil;

import java.util.List;

public class DynamicViewHolder extends BaseViewHolder {
    public final SimpleDraweeView avatar;
    public final TextView nickname;
    public final TextView releaseTime;
    public final TextView location;
    public final TextView content;
    public final LinearLayout picLayout;

    public final RecyclerView imageRecycler;

    public final SimpleDraweeView singlePic;
    public final CheckBox likeCheckBox;
    public final TextView commentCount;
    public final LinearLayout commentLayout;
    public final View divider;
    public final TextView deleteButton;

    /**
     * Created by the first post with two or more images and kept for the holder's lifetime. Later
     * grid binds only swap in the new post.
     */
    public DynamicPicAdapter picAdapter;

    /**
     * Used only to format the release time string.
     */
    private final BaseActivity activity;

    /**
     * Every child view is looked up here once, and the nickname is set to draw in fake bold for
     * all posts.
     */
    public DynamicViewHolder(BaseActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        avatar = (SimpleDraweeView) findView(R.id.moment_sdv_avatar);
        nickname = getTextView(R.id.moment_tv_nickname);
        releaseTime = getTextView(R.id.moment_tv_release_time);
        location = getTextView(R.id.moment_tv_location);
        content = getTextView(R.id.moment_tv_content);
        picLayout = (LinearLayout) findView(R.id.moment_pic_layout);
        imageRecycler = (RecyclerView) findView(R.id.recyc_image_view);
        singlePic = (SimpleDraweeView) findView(R.id.moment_single_pic);
        likeCheckBox = (CheckBox) findView(R.id.moment_cb_like);
        commentCount = getTextView(R.id.moment_tv_comment);
        commentLayout = (LinearLayout) findView(R.id.moment_ll_comment);
        divider = findView(R.id.moment_divider);
        deleteButton = (TextView) findView(R.id.moment_tv_delete);

        // 设置粗体
        nickname.getPaint().setFakeBoldText(true);
    }

    public void bind(Dynamic dynamic) {
        Context context = itemView.getContext();

        // 设置值
        ImageLoader.loadRoundedImageWithError(itemView.getContext(), dynamic.getPic(),
                avatar, 7);
        nickname.setText(dynamic.getNickname());
        releaseTime.setText(activity.getString(com.crossgate.R.string.release_time, dynamic.getReleaseTime()));
        location.setText(dynamic.getCity());
        ViewUtil.setText(content, dynamic.getMessage());
        // Counts go through String.valueOf, so a zero count shows as "0".
        likeCheckBox.setText(String.valueOf(dynamic.getLikes()));
        likeCheckBox.setChecked(dynamic.isLiked());
        commentCount.setText(String.valueOf(dynamic.getComments()));

        List<String> images = dynamic.getImageList();
        // A null or empty list hides the whole picture area. The single view and the grid keep
        // their last visibility, but they are hidden along with their parent.
        if (images != null && !images.isEmpty()) {
            // 处理图片
            if (images.size() == 1) {
                picLayout.setVisibility(View.VISIBLE);
                singlePic.setVisibility(View.VISIBLE);
                imageRecycler.setVisibility(View.GONE);
                // A new controller with its own DynamicImageListener is built on each bind, so the
                // resize uses this image's dimensions.
                String imgUrl = images.get(0);
                DraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(
                        new DynamicImageListener(singlePic)
                ).setUri(imgUrl).build();

                singlePic.setController(controller);
            } else {
                picLayout.setVisibility(View.VISIBLE);
                singlePic.setVisibility(View.GONE);
                imageRecycler.setVisibility(View.VISIBLE);
                // One column count serves both the grid and its spacing. Two images give 2
                // columns, three or more give 3, so 4 images lay out as 3 + 1.
                int spanCount = images.size() >= 3 ? 3 : 2;
                // An existing GridLayoutManager is reused and only its span count changes. Any
                // other manager, or none, is replaced by a new grid.
                if (imageRecycler.getLayoutManager() instanceof GridLayoutManager) {
                    GridLayoutManager layoutManager = (GridLayoutManager) imageRecycler.getLayoutManager();
                    layoutManager.setSpanCount(spanCount);
                } else {
                    GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
                    imageRecycler.setLayoutManager(layoutManager);
                }
                // The gap is 5dp converted to pixels, and the decoration is built for the same
                // span count so the gaps match the columns.
                GridSpaceItemDecoration decoration = new GridSpaceItemDecoration(spanCount, SmartUtil.dp2px(5));
                ViewUtil.setItemDecoration(imageRecycler, decoration);
                if (picAdapter == null) {
                    picAdapter = new DynamicPicAdapter(context, dynamic);
                    imageRecycler.setAdapter(picAdapter);
                } else {
                    picAdapter.setDynamic(dynamic);
                }
            }
        } else {
            picLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Sizes the single-image view from the loaded image's dimensions. It acts only on the final
     * image, so intermediate images and failures leave the view's size unchanged.
     */
    public static class DynamicImageListener extends BaseControllerListener<ImageInfo> {
        private final SimpleDraweeView imageView;

        public DynamicImageListener(SimpleDraweeView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            // Without image info there are no dimensions to size from.
            if (imageInfo == null) {
                return;
            }
            QualityInfo qualityInfo = imageInfo.getQualityInfo();
            FLog.d("Final image received! "
                            + "Size %d x %d",
                    "Quality level %d, good enough: %s, full quality: %s",
                    imageInfo.getWidth(),
                    imageInfo.getHeight(),
                    qualityInfo.getQuality(),
                    qualityInfo.isOfGoodEnoughQuality(),
                    qualityInfo.isOfFullQuality());

            // The existing layout params are changed in place rather than replaced.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            float aspectRatio = imageInfo.getWidth() * 1.0f / imageInfo.getHeight();

            // The longer side gets dp2px(200) and the other follows from the ratio, rounded half up;
            // e.g. if that is 600, a 400×200 image gives ratio 2.0 and height 300. Square images
            // take the else branch.
            if (imageInfo.getWidth() > imageInfo.getHeight()) {
                layoutParams.width = SmartUtil.dp2px(200);
                layoutParams.height = (int) (layoutParams.width / aspectRatio + 0.5f);
            } else {
                // Portrait case, assuming dp2px(200) is 600: a 200×400 image has ratio 0.5 and
                // gets width 300.
                layoutParams.height = SmartUtil.dp2px(200);
                layoutParams.width = (int) (layoutParams.height * aspectRatio + 0.5f);
            }
            imageView.setAspectRatio(aspectRatio);
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
        }
    }
}
