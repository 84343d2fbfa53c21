/*
 * Logs in with phone and password after checking the input and the agreement box, adding device
 * details and, when available, the current location. Confirm validates the input, then checks
 * location permission. The location callback stores coordinates and a province•city name, then
 * always starts the login, so login waits for a location result. If permission has to be
 * requested, the CODE_PERMISSION_GRANTED event starts location instead. initData fetches the
 * server config that the agreement box uses, and the other buttons open register, code login and
 * password recovery.
 */
package com.midaza.badu.ui.modules.account;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.component.widgets.LineEditorView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.midaza.badu.ui.modules.mine.PersonForgetPasswordActivity;
import com.midaza.badu.ui.widget.ReadCheckBox;

import lib.ui.utils.view.KeyboardUtil;
import app.core.main.util.AppUtil;
import app.core.main.util.DeviceUtil;
import app.core.main.util.LocationHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Other modules can open this screen through ARouter by this path.
 */
@Route(path = "/app/login")
public class LoginActivity extends BaseActivity {

    @BindView(R.id.act_login_phone_edit_view)
    public LineEditorView edit_phone;
    @BindView(R.id.act_login_password_edit_view)
    public LineEditorView edit_password;
    @BindView(R.id.act_login_read_check_box)
    public ReadCheckBox mReadCheckBox;

    /**
     * These three stay empty strings until a fix succeeds, so a failed or null location still
     * sends the login with empty location fields.
     */
    private String locationName = "";
    private String longitude = "";
    private String latitude = "";


    private void attemptLogin() {
        String phone = edit_phone.getText();
        String password = edit_password.getText();
        doLogin(phone, password);
    }

    /**
     * Later checks overwrite earlier ones, so only one message shows and the priority is phone,
     * then password, then the agreement. With an empty phone and an unticked box, the mobile
     * number hint is shown; -1 means no error.
     */
    private boolean validateInput() {
        int errorRes = -1;
        if (!mReadCheckBox.isAgreed()) {
            errorRes = R.string.login_check_error_prompt;
        }

        if (TextUtils.isEmpty(edit_password.getText())) {
            errorRes = R.string.input_hint_password;
        }

        if (TextUtils.isEmpty(edit_phone.getText())) {
            errorRes = R.string.input_hint_mobile_number;
        }

        if (errorRes != -1) {
            ToastUtil.toastShortMessage(errorRes);
            return false;
        }

        return true;
    }


    /**
     * The location listener is what finally calls attemptLogin.
     */
    private void startLocationUpdate() {
        // Without granted permission nothing starts here. Login then waits for
        // CODE_PERMISSION_GRANTED, which starts location.
        if (checkOrRequestPermissions(PermissionType.PERMISSION_LOCATION)) {
            LocationHelper.getInstance().startLocation(locationListener);
        }
    }


    /**
     * Kept in a field so the same listener is passed from startLocationUpdate and from onEvent.
     */
    public AMapLocationListener locationListener = (loc) -> onLocationResult(loc);

    /**
     * Success, failure and null all end in attemptLogin. On failure the fields keep their previous
     * values, which are empty unless an earlier fix succeeded.
     */
    private void onLocationResult(AMapLocation location) {
        if (null != location) {
            StringBuilder sb = new StringBuilder();
            //errCode等于0代表定位成功，其他的为定位失败
            if (location.getErrorCode() == 0) {
                longitude = String.valueOf(location.getLongitude());
                latitude = String.valueOf(location.getLatitude());
                //定位成功回调信息，设置相关消息
                locationName = location.getProvince() + "•" + location.getCity();
                sb.append("经    度    : ").append(location.getLongitude()).append("\n");
                sb.append("纬    度    : ").append(location.getLatitude()).append("\n");
                sb.append("省            : ").append(location.getProvince()).append("\n");
                sb.append("市            : ").append(location.getCity()).append("\n");
                sb.append("城市编码 : ").append(location.getCityCode()).append("\n");
                sb.append("地    址    : ").append(location.getAddress()).append("\n");

                Log.d("locationTag", "#######定位成功====: " + sb.toString());
            } else {
                sb.append("定位失败\n");
                sb.append("错误码:").append(location.getErrorCode()).append("\n");
                sb.append("错误信息:").append(location.getErrorInfo()).append("\n");
                sb.append("错误描述:").append(location.getLocationDetail()).append("\n");
                Log.i("locationTag", "#######定位失败====" + sb.toString());
            }
        } else {
            Log.i("locationTag", "#######定位失败#######loc is null");
        }
        // Login starts here, so each location callback sends one login request.
        attemptLogin();
    }

    @Override
    public void initData() {
        // Only success is handled, and the checkbox receives the config's data, which may be null.
        ConfigAPI.getServerConfig(new SingleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> resultWrapper) {
                mReadCheckBox.setDataSource(resultWrapper.data);
            }
        });
    }

    @Override
    public void initView() {
        // Must run before startLocation is called, either from a confirm click or from the
        // permission event.
        LocationHelper.getInstance().init(this);

        String sha1 = AppUtil.getSha1(this);
        Log.i("lilei", "sha1: " + sha1 + "\n 包名： " + getPackageName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // CODE_PERMISSION_GRANTED reaches every open screen; only a started one, the one that
        // asked, reacts.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        switch (event.getWhat()){
            case EventConstants.CODE_PERMISSION_GRANTED:
                // startLocationUpdate requested this permission, so granting it continues the same
                // login path.
                LocationHelper.getInstance().startLocation(locationListener);
                break;
        }
    }

    @OnClick({R.id.act_login_register_btn, R.id.act_login_confirm_btn,
            R.id.act_login_forget_btn, R.id.act_login_verify_login_btn})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.act_login_register_btn:
                RegisterActivity.start(this);
                break;
            case R.id.act_login_confirm_btn:
                KeyboardUtil.hideKeyboard(this);
                if (!validateInput()) {
                    return;
                }
                startLocationUpdate();
                break;
            case R.id.act_login_verify_login_btn:
                LoginVerifyActivity.start(this);
                break;
            case R.id.act_login_forget_btn:
                PersonForgetPasswordActivity.start(this);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the location fields when called, so coordinates are included only after the callback
     * has stored them. LoginManagerKit handles the login from here, and loading is not hidden in
     * this class.
     */
    public void doLogin(String phone, String password) {
        showLoading(getString(R.string.login_waiting));
        UserParams userParams = UserParams.login(phone, password, DeviceUtil.getDeviceId(this),
                AppUtil.getVersionName(this), DeviceUtil.getDeviceBrand(), DeviceUtil.getDeviceModel(),
                locationName, longitude, latitude);
        LoginManagerKit.instance().login(userParams);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public int statusBarType() {
        return STATUS_TYPE_TRANSLUCENT;
    }


}
