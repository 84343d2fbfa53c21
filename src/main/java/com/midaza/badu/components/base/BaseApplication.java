/*
 * Sets up the application process in onCreate: module registry, accounts, HTTP client, router,
 * activity lifecycle tracking, debug tools, IM kit, crash reporting, utilities and then Fresco
 * image loading. initAccount runs before initHttp, which reads the user token from AccountManager
 * into the common request headers. The HTTP base URL comes from BaseNetWorkAllApi and is refreshed
 * on every runtime environment change, which also raises the need-login flag. A
 * VibrationAlertListener is added to IM events on login, removed on logout, and its vibration is
 * cancelled whenever an activity is destroyed.
 */
package com.midaza.badu.components.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.crossgate.kommon.app.KRuntime;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.cache.converter.SerializableDiskConverter;
import com.tencent.RxRetrofitHttp.model.HttpHeaders;
import com.tencent.RxRetrofitHttp.model.HttpParams;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.AccountObserver;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI;

import lib.core.init.ComponentInitializer;
import lib.core.config.env.Env;
import lib.core.config.module.registry.ModuleRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import app.supplier.InitializingSupplier;
import lib.app.common.component.im.TUIKitConfigBuilder;
import app.alert.VibrationAlertListener;
import app.core.main.util.DeviceUtil;
import lib.app.common.util.ProcessUtils;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$app;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import lib.tools.core.setup.LogConfig;
import lib.tools.core.setup.ToolsInitializer;

import javax.net.ssl.HttpsURLConnection;

public class BaseApplication extends TXApplication {
    private static final String LOG_TAG = "BaseAppLication";

    /**
     * 30 * 1024 * 1024 = 31,457,280 bytes.
     */
    private static final int CACHE_SIZE = 30 * 1024 * 1024;

    // Tencent IM SDK app id
    private static final int IM_SDK_APP_ID = 0;

    /**
     * Set at the start of onCreate. Before then getInstance returns null and getAppContext throws
     * a NullPointerException.
     */
    public static BaseApplication instance;
    private ActivityStackManager.ActivityLifecycleHelper lifecycleHelper;
    private VibrationAlertListener imEventListener;
    private AccountObserver accountObserver;

    /**
     * Returns null until initAccount has created the listener.
     */
    public static VibrationAlertListener getImEventListener(BaseApplication app) {
        return app.imEventListener;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    private ImagePipelineConfig buildImageConfig(Context context) {
        // Positional arguments are: total cache bytes, entry count, eviction-queue bytes,
        // eviction-queue entries and largest single entry. Only the two byte totals are capped, at
        // 30 MiB each; the counts and the entry size are unlimited.
        MemoryCacheParams memoryConfig = new MemoryCacheParams(
                CACHE_SIZE, Integer.MAX_VALUE, CACHE_SIZE,
                Integer.MAX_VALUE, Integer.MAX_VALUE);

        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context);
        builder.setBitmapMemoryCacheParamsSupplier(new InitializingSupplier(memoryConfig));
        // Fresco's native memory chunks cannot load on this host: Java's are used instead
        builder.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
        builder.setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
        return builder.build();
    }

    public static MemoryCacheParams wrapMemoryConfig(MemoryCacheParams config) {
        return config;
    }

    private void initRouterSdk() {
        // ARouter logging and debug mode are switched on only in debug builds, and only before
        // ARouter.init, where they take effect.
        if (KRuntime.isDebug()) {
            ARouter.openLog();
            ARouter.openDebug();
        }

        // No route tables are found by scanning dex files here, so the groups are registered
        // before init, which looks up ARouter's own interceptor service: ARouter's own services
        // (interceptors, autowiring) and the app's screens.
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            LogisticsCenter.addRouteGroupDynamic("app", new ARouter$$Group$$app());
        } catch (ReflectiveOperationException e) {
            // Rethrown unchecked, so a registration failure aborts onCreate instead of being
            // ignored.
            throw new IllegalStateException(e);
        }
        ARouter.init(this);
    }

    /**
     * The observer is kept in a field so that onTerminate can unregister the same instance. The
     * listener is created before registration, so the callbacks find it in place.
     */
    private void initAccount() {
        AccountManager.instance().init(this);
        imEventListener = new VibrationAlertListener();
        LoginManagerKit.instance().registerAccountObserver(accountObserver = new AccountObserver() {
            @Override
            public void onLogin() {
                // On each login, loading of the friend list starts and the vibration listener
                // begins receiving IM events; onLogout detaches the same listener.
                FriendAPI.loadFriendListDataAsync();
                TUIKit.addIMEventListener(getImEventListener(BaseApplication.this));
            }

            @Override
            public void onLogout() {
                TUIKit.removeIMEventListener(getImEventListener(BaseApplication.this));
            }
        });
    }

    /**
     * Crash reports upload only from the process whose name equals the package name, and a null
     * process name is treated as that process. Debug builds turn on the SDK's debug mode.
     */
    private void initCrashReport() {
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        String processName = ProcessUtils.getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", KRuntime.isDebug(), strategy);
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * Every request carries a PhoneCode header. It also carries a Token header when a token is
     * stored at this point; the token is read once, here.
     */
    private void initHttp() {
        EasyHttp.init(this);

        HttpHeaders headers = new HttpHeaders();
        headers.put("PhoneCode", DeviceUtil.getDeviceId(this));
        String token = AccountManager.instance().getUserToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("Token", token);
        }
        // Connect, read and write each time out after 60,000 ms. Failed requests retry up to 3
        // times, with a 500 ms delay and a 500 ms increase setting. The disk cache holds up to 50
        // MiB (52,428,800 bytes) at cache version 1.
        EasyHttp.getInstance()
                .setReadTimeOut(60000L)
                .setWriteTimeOut(60000L)
                .setConnectTimeout(60000L)
                .setRetryCount(3)
                .setRetryDelay(500)
                .setRetryIncreaseDelay(500)
                .setCacheDiskConverter(new SerializableDiskConverter())
                .setCacheMaxSize(50 * 1024 * 1024)
                .setCacheVersion(1)
                .addCommonHeaders(headers)
                .addCommonParams(new HttpParams());

        // The listener is installed before the first refreshBaseUrl, so every later environment
        // switch goes through onEnvChanged.
        KRuntime.environment.setOnEnvChangedListener(this::onEnvChanged);
        refreshBaseUrl();
    }

    private void initModuleSdk() {
        ModuleRegistry.attach(this);
    }

    private void registerLifecycleHelper() {
        // The super call keeps the activity-stack bookkeeping; on top of it, destroying any
        // activity stops a running vibration.
        lifecycleHelper = new ActivityStackManager.ActivityLifecycleHelper() {
            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                super.onActivityDestroyed(activity);
                if (getImEventListener(BaseApplication.this) != null) {
                    getImEventListener(BaseApplication.this).cancelVibration();
                }
            }
        };

        registerActivityLifecycleCallbacks(lifecycleHelper);
    }

    private void initUtils() {
        ComponentInitializer.init(this);
    }

    private void initTUIKit() {
        TUIKit.init(this, IM_SDK_APP_ID, new TUIKitConfigBuilder().build());
    }

    private void initDebugTools() {
        ToolsInitializer.init(this);
        LogConfig.setDebug(KRuntime.isDebug());
    }

    private void onEnvChanged(String reason, Env env) {
        // The log records the old URL before refreshBaseUrl replaces it.
        Log.w(LOG_TAG, "onEnvChanged, env = " + env + ", oldURL = " + BaseNetWorkAllApi.getBaseURL());
        refreshBaseUrl();

        TXBaseActivity.sNeedLogin.set(true); // 回收到登录界面
    }

    /**
     * Rebuilds the API URLs for the current environment. It sends the base URL to EasyHttp and
     * KRuntime only when it differs from EasyHttp's current one. An unchanged URL returns early,
     * leaving the hostname verifier and KRuntime's value as they were.
     */
    private void refreshBaseUrl() {
        BaseNetWorkAllApi.refreshENVApi();

        final String url = BaseNetWorkAllApi.getBaseURL();
        if (TextUtils.equals(EasyHttp.getBaseUrl(), url)) {
            return;
        }

        EasyHttp.getInstance().setBaseUrl(url)
                .setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        KRuntime.environment.setBaseUrl(url);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // instance is assigned before any init step, so those steps can already use getInstance
        // and getAppContext.
        instance = this;

        initModuleSdk();
        initAccount();
        initHttp();
        initRouterSdk();
        registerLifecycleHelper();
        initDebugTools();
        initTUIKit();
        initCrashReport();
        initUtils();

        Fresco.initialize(this, buildImageConfig(this));
    }

    @Override
    public void onTerminate() {
        // Releases the account observer, the module registry attachment and the lifecycle
        // callbacks that onCreate set up.
        LoginManagerKit.instance().unregisterAccountObserver(accountObserver);
        ModuleRegistry.detach(this);
        unregisterActivityLifecycleCallbacks(lifecycleHelper);
        super.onTerminate();
    }
}
