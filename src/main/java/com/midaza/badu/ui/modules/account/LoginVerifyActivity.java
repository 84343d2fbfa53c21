/*
 * Drives a sign-in screen that uses a phone number and an SMS code. A click on the code button
 * checks the phone and asks the server for an SMS code, starting a countdown on that button only
 * when the server reports success. A click on commit hides the keyboard and checks the inputs,
 * then asks for a location fix after a permission check. Whatever the fix returns, handleLocation
 * stores any coordinates in the region, longitude and latitude fields and calls submitLogin.
 * submitLogin builds UserParams from the inputs, device details and those fields and passes them
 * to LoginManagerKit. Server config is fetched in initData and handed to the agreement checkbox.
 */
package com.midaza.badu.ui.modules.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.component.widgets.LineEditorView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.midaza.badu.ui.widget.ReadCheckBox;

import app.core.main.util.AppUtil;
import app.config.util.CountdownButtonHelper;
import app.core.main.util.DeviceUtil;
import app.core.main.util.LocationHelper;
import lib.ui.utils.view.KeyboardUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 验证码登录
 */
public class LoginVerifyActivity extends BaseActivity {

    @BindView(R.id.act_login_verify_title_bar)
    public TitleBarLayout mTitleBarLayout;

    @BindView(R.id.act_login_verify_phone_edit)
    public LineEditorView edit_phone;

    @BindView(R.id.act_login_verify_code_get_btn)
    public TextView vcodeBtn;

    @BindView(R.id.act_login_verify_code_edit)
    public LineEditorView edit_vcode;

    @BindView(R.id.act_login_verify_read_check_box)
    public ReadCheckBox mReadCheckBox;

    /**
     * Set only by a successful config request in initData, and null until then.
     */
    private ConfigInfo configInfo;

    /**
     * The location fields are sent with every login. They stay empty strings until a fix succeeds,
     * and a later failed fix leaves the last good values in place.
     */
    private String region = "";
    private String longitude = "";
    private String latitude = "";

    /**
     * A method reference bound to this instance, so requestLocation and onEvent start the location
     * request with the same callback. In this class it is the only route into handleLocation, and
     * so into submitLogin.
     */
    public AMapLocationListener locationListener = this::handleLocation;


    public static void start(final Activity activity) {
        Intent intent = new Intent(activity, LoginVerifyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_verify;
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public int statusBarType() {
        return STATUS_TYPE_TRANSLUCENT;
    }

    @Override
    public void initData() {
        // The checkbox receives the config only inside onSuccess, so a failed request leaves it
        // without a data source from here.
        ConfigAPI.getServerConfig(new SingleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> result) {
                configInfo = result.data;
                mReadCheckBox.setDataSource(configInfo);
            }
        });
    }

    @Override
    public void initView() {
        mTitleBarLayout.setOnLeftClickListener(this::closeView);
        // The location helper is set up with this activity here, before requestLocation or onEvent
        // can call startLocation.
        LocationHelper.getInstance().init(this);
    }

    @OnClick(R.id.act_login_verify_code_get_btn)
    public void onViewClick(final View view) {
        // The id test means only the code button reaches requestVerifyCode; any other view passed
        // in is ignored.
        if (view.getId() == R.id.act_login_verify_code_get_btn) {
            String phone = edit_phone.getText();
            // An empty phone stops here with a toast, so no request is sent and no loading dialog
            // is shown.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
                return;
            }
            // 发送验证码
            requestVerifyCode(phone);
        }
    }

    @OnClick(R.id.act_login_verify_commit_btn)
    public void onCommit() {
        KeyboardUtil.hideKeyboard(this);
        // When the input is invalid, checkInput has already shown the toast, so nothing else
        // happens. Valid input goes on to location and then to login.
        if (!checkInput()) return;
        requestLocation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final MessageEvent event) {
        // CODE_PERMISSION_GRANTED reaches every open screen; only a started one, the one that
        // asked, reacts.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        // CODE_PERMISSION_GRANTED starts the same location request as requestLocation, so it also
        // ends in submitLogin.
        if (event.getWhat() == EventConstants.CODE_PERMISSION_GRANTED) {
            LocationHelper.getInstance().startLocation(locationListener);    // 请求定位
        }
    }

    private void handleLocation(final AMapLocation loc) {
        if (null != loc) {
            StringBuilder buf = new StringBuilder();
            int errCode = loc.getErrorCode();
            // Error code 0 marks a successful fix. Any other code leaves the three location fields
            // unchanged.
            if (errCode == 0) {
                // 定位成功 回调信息 设置相关消息
                longitude = String.valueOf(loc.getLongitude());
                latitude = String.valueOf(loc.getLatitude());
                // For example, province "P" and city "C" give region "P•C".
                region = loc.getProvince() + "•" + loc.getCity();
                buf.append("经    度    : ").append(loc.getLongitude()).append("\n");
                buf.append("纬    度    : ").append(loc.getLatitude()).append("\n");
                buf.append("省            : ").append(loc.getProvince()).append("\n");
                buf.append("市            : ").append(loc.getCity()).append("\n");
                buf.append("城市编码 : ").append(loc.getCityCode()).append("\n");
                buf.append("地    址    : ").append(loc.getAddress()).append("\n");

                Log.d(TAG, "#######定位成功====: " + buf.toString());
            } else {
                // 定位失败
                buf.append("定位失败").append("\n");
                buf.append("错误码:").append(loc.getErrorCode()).append("\n");
                buf.append("错误信息:").append(loc.getErrorInfo()).append("\n");
                buf.append("错误描述:").append(loc.getLocationDetail()).append("\n");
                Log.e("#######定位失败====", buf.toString());
            }
        } else {
            Log.i("#######定位失败#######", "loc is null");
        }

        // Runs after a successful fix, a failed fix or a null fix alike, so login never waits for
        // a usable location and sends whatever the fields hold.
        submitLogin();    // 登录业务
    }

    /**
     * 提交登录
     */
    private void submitLogin() {
        // Both editors are read when the location callback fires, not at commit time.
        verifyLogin(edit_phone.getText(), edit_vcode.getText());
    }

    /**
     * 验证登录
     *
     * @param phone 手机号
     * @param vcode 验证码
     */
    private void verifyLogin(String phone, String vcode) {
        // The keyboard is hidden again here because submitLogin can also be reached from onEvent,
        // without passing through onCommit.
        KeyboardUtil.hideKeyboard(this);
        showLoading(getString(R.string.login_waiting));

        final String os = DeviceUtil.getOs(this);
        final String device = AppUtil.getDevice(this);
        final String appName = AppUtil.getAppName(this);
        final String version = AppUtil.getVersionName(this);
        final String ip = DeviceUtil.getIp();
        final String mac = DeviceUtil.getMac();

        // The device description joins three values, so device "D", app name "A" and version "1.0"
        // give "D  A(v1.0)" with two spaces. The network field is os, ip and mac separated by
        // single spaces.
        UserParams params = UserParams.loginSMS(phone, vcode, DeviceUtil.getDeviceId(this), device + "  " + appName + "(v" + version + ")",
                DeviceUtil.getDeviceBrand(), os + " " + ip + " " + mac, region, longitude, latitude);
        LoginManagerKit.instance().verifyLogin(params);
    }

    /**
     * 获取验证码
     *
     * @param phone 手机号
     */
    private void requestVerifyCode(final String phone) {
        // Both callbacks hide the dialog first, so it closes whatever the outcome.
        showLoading("获取中");
        // 发送短信
        UserAPI.loginSMS(phone, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(final ApiException e) {
                hideLoading(); // 取消对话框
                ToastUtil.toastLongMessage(e.getMessage());
            }

            @Override
            public void onSuccess(final BaseResult r) {
                hideLoading(); // 取消对话框
                // The server message is shown for successful and failed results alike; only the
                // countdown depends on isSuccess.
                ToastUtil.toastLongMessage(r.msg);
                // 是否成功获取
                if (r.isSuccess()) CountdownButtonHelper.startCountdown(vcodeBtn);
            }
        });
    }

    /**
     * 判断输入框
     */
    private boolean checkInput() {
        // The checks run in a fixed order and each failure overwrites msgID, so the last failing
        // check wins: the phone prompt beats the code prompt, which beats the agreement prompt. An
        // empty phone with an unticked box shows the phone prompt.
        boolean valid = true;
        // The value -1 is never shown, because valid becomes false only when a real string id is
        // set.
        @StringRes int msgID = -1;
        if (!mReadCheckBox.isAgreed()) {
            msgID = R.string.login_check_error_prompt;
            valid = false;
        }
        if (TextUtils.isEmpty(edit_vcode.getText())) {
            // 请输入验证码
            msgID = R.string.input_hint_verify_code;
            valid = false;
        }
        if (TextUtils.isEmpty(edit_phone.getText())) {
            // 请输入手机号码
            msgID = R.string.input_hint_mobile_number;
            valid = false;
        }
        if (!valid) {
            // 显示提示
            ToastUtil.toastShortMessage(msgID);
        }
        return valid;
    }

    /**
     * 执行定位
     */
    private void requestLocation() {
        // 检查定位权限
        if (checkOrRequestPermissions(PermissionType.PERMISSION_LOCATION)) {
            LocationHelper.getInstance().startLocation(locationListener);    // 请求定位
        }
    }

    /**
     * The View parameter matches the signature the title bar's left-click listener expects.
     */
    private void closeView(final View view) {
        finish();
    }
}
