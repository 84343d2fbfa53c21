/*
 * Shows the signed-in user's profile page and sends taps on its rows to other screens. The user
 * info is fetched through AccountManager when the fragment lazily loads, and again whenever a
 * CODE_UPDATE_USERINFO event arrives on the EventBus. The async result comes back through
 * bindUserInfo into renderUserInfo, which fills the portrait, nickname, id and signature views. A
 * merchantMode flag, set from outside through setMerchantMode, decides which rows are visible and
 * what the customer-service row does, and it is passed on to the settings screen. Views are
 * injected by MineFragment_ViewBinding before initViews and lazyLoad use them.
 */
package com.midaza.badu.ui.modules.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.bean.ServiceBean;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.widgets.CustomTextView;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseFragment;
import com.midaza.badu.ui.modules.chat.ChatActivity;
import com.midaza.badu.ui.modules.menu.MyCaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {

    /**
     * These view fields are filled by MineFragment_ViewBinding and set back to null by its unbind,
     * so they are only usable between binding and unbinding.
     */
    @BindView(R.id.frag_my_title_bar)
    public TitleBarLayout mTitleBarLayout;

    @BindView(R.id.frag_my_user_portrait_img)
    public SimpleDraweeView img_portrait;
    @BindView(R.id.frag_my_user_nickname_txt)
    public TextView txt_nickname;
    @BindView(R.id.frag_my_user_id_txt)
    public TextView txt_id;
    @BindView(R.id.frag_my_user_signature_txt)
    public TextView txt_signature;
    @BindView(R.id.frag_my_feedback_root)
    public CustomTextView root_feedback;
    @BindView(R.id.frag_my_empty_service_view_one)
    public View root_oneEmpty;
    @BindView(R.id.frag_my_empty_service_view)
    public View root_empty;

    private void openSettings(View view) {
        MySettingActivity.start(getHostActivity(), merchantMode);
    }

    /**
     * Returns a fragment with an empty arguments bundle, so merchantMode stays false until
     * setMerchantMode is called.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests the user info asynchronously. Both callbacks hide the loading indicator. An error
     * shows the exception message as a short toast, and success hands the data to bindUserInfo for
     * rendering.
     */
    private void loadUserInfo() {
        AccountManager.instance().loadUserInfo(new SimpleCallBack<UserInfo>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(UserInfo data) {
                hideLoading();
                bindUserInfo(MineFragment.this, data);
            }
        });
    }

    /**
     * Builds a one-to-one (C2C) ChatInfo whose id and conversation id are both the service
     * account's txCode, with its nickname as the chat title, and starts ChatActivity with it under
     * the "chatInfo" extra.
     */
    private void startServiceChat(ServiceBean merchantInfo) {
        ChatInfo info = new ChatInfo();
        info.setType(ChatInfo.TYPE_C2C);
        info.setId(merchantInfo.txCode);
        info.setChatName(merchantInfo.nickName);
        info.setConversationId(merchantInfo.txCode);
        Intent intent = new Intent(getHostActivity(), ChatActivity.class);
        intent.putExtra("chatInfo", info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Asks the server for the customer-service account. Only a response whose isSuccess() is true
     * goes further: its txCode is stored in AccountManager and a chat with that account is opened.
     * An error or an unsuccessful response only hides the loading indicator.
     */
    private void requestCustomerService() {
        ConfigAPI.getServerAccount(new SimpleCallBack<ResultWrapper<ServiceBean>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(ResultWrapper<ServiceBean> data) {
                hideLoading();
                if (data.isSuccess()) {
                    AccountManager.instance().setCustomerTXCode(data.data.txCode);
                    launchServiceChat(MineFragment.this, data.data);
                }
            }
        });
    }

    /**
     * The data arrives asynchronously, so rendering is skipped when the fragment is detached or
     * its host activity is missing or finishing, because the views may no longer be shown.
     */
    private void renderUserInfo(UserInfo data) {
        if (isDetached() || getHostActivity() == null || getHostActivity().isFinishing()) return;
        img_portrait.setImageURI(data.avatarUrl);
        txt_nickname.setText(data.nickname);
        // The id line is the user code with a colon in front, e.g. userCode 1024 gives ":1024".
        txt_id.setText(new StringBuilder(":").append(data.userCode).toString());
        txt_signature.setText(data.signature);
    }

    /**
     * Static entry point that forwards to the private renderUserInfo on the given instance; the
     * load callback passes MineFragment.this.
     */
    public static void bindUserInfo(MineFragment instance, UserInfo data) {
        instance.renderUserInfo(data);
    }

    /**
     * Forwards to the private startServiceChat; the customer-service callback calls it with
     * MineFragment.this.
     */
    public static void launchServiceChat(MineFragment instance, ServiceBean serviceBean) {
        instance.startServiceChat(serviceBean);
    }


    /**
     * Read by lazyLoad for row visibility, by the customer-service click and by the settings icon;
     * it defaults to false.
     */
    private boolean merchantMode;

    public void setMerchantMode(boolean merchantMode) {
        this.merchantMode = merchantMode;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the bus stops delivering to and holding this
        // fragment once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, an event posted before registration is delivered when
     * register is called. CODE_UPDATE_USERINFO events reload the user info on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {
        if (event.getWhat() == EventConstants.CODE_UPDATE_USERINFO) {
            loadUserInfo();
        }

    }

    @OnClick({R.id.frag_my_qr_code,
            R.id.frag_my_user_info_root, R.id.frag_my_wallet_root,
            R.id.frag_my_circle_friends_root, R.id.frag_my_scan_root,
            R.id.frag_my_customer_service_root,
            R.id.frag_my_device_info_root, R.id.frag_my_feedback_root, R.id.frag_my_user_help_root})
    public void onViewClick(View view) {
        // Dispatches on the clicked view's id, and every id in the @OnClick list has a case.
        switch (view.getId()) {
            case R.id.frag_my_qr_code:
                QrCodeActivity.start(getHostActivity(), 2);
                break;
            case R.id.frag_my_user_info_root:
                PersonalDataActivity.start(getHostActivity());
                break;
            case R.id.frag_my_wallet_root:
                PaymentActivity.start(getHostActivity());
                break;
            case R.id.frag_my_circle_friends_root:
                RelativesCircleActivity.start(getHostActivity());
                break;
            case R.id.frag_my_scan_root:
                MyCaptureActivity.start(getHostActivity());
                break;
            case R.id.frag_my_customer_service_root:
                // In merchant mode this button opens a chat with the account the server returns.
                // Otherwise it opens OfficialServiceActivity, the same screen as the help entry.
                if (merchantMode) {
                    requestCustomerService();
                } else {
                    OfficialServiceActivity.start(getHostActivity());
                }
                break;
            case R.id.frag_my_device_info_root:
                DeviceActivity.start(getHostActivity());
                break;
            // The feedback row opens UserHelpActivity, while the help row below opens
            // OfficialServiceActivity.
            case R.id.frag_my_feedback_root:
                UserHelpActivity.start(getHostActivity());
                break;
            case R.id.frag_my_user_help_root:
                OfficialServiceActivity.start(getHostActivity());
                break;
        }
    }

    @Override
    public void lazyLoad() {
        // In merchant mode the feedback row is hidden and the empty placeholder view is shown, and
        // the reverse otherwise. merchantMode must therefore be set before this runs to take
        // effect.
        root_feedback.setVisibility(merchantMode ? View.GONE : View.VISIBLE);
        root_empty.setVisibility(merchantMode ? View.VISIBLE : View.GONE);
        loadUserInfo();
    }

    @Override
    public void initViews() {
        // The title bar has no back icon and a left-aligned title. Its right settings icon reads
        // merchantMode when it is clicked, not when it is set up.
        mTitleBarLayout.getLeftIcon().setVisibility(View.GONE);
        mTitleBarLayout.setTitle(R.string.mine, ITitleBarLayout.POSITION.LEFT);
        mTitleBarLayout.getLeftTitle().setTextAppearance(getContext(), R.style.font_white_22_bold);
        mTitleBarLayout.setRightIcon(R.drawable.icon_mine_setting);
        mTitleBarLayout.setOnRightClickListener(view -> {
            MySettingActivity.start(getHostActivity(), merchantMode);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }
}
