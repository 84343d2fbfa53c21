/*
 * Holds the current base URL and one optional listener; setting the URL and announcing a change
 * are separate calls.
 */
package lib.core.config.env;

/**
 * 服务器环境：当前的 base url，切换时通知监听者
 */
public class Env {
    private String baseUrl;
    private OnEnvChangedListener listener;

    public void setOnEnvChangedListener(OnEnvChangedListener listener) {
        this.listener = listener;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * 切换环境
     */
    public void change(String reason) {
        if (listener != null) {
            // The listener reads baseUrl as it stands now, so setBaseUrl must come first for the
            // new value to be seen; with no listener, nothing happens.
            listener.onEnvChanged(reason, this);
        }
    }

    @Override
    public String toString() {
        return "Env{baseUrl=" + baseUrl + "}";
    }

    public interface OnEnvChangedListener {
        void onEnvChanged(String reason, Env env);
    }
}
