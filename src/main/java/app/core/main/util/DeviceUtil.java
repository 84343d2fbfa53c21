/*
 * Gathers device identifiers and network details as plain strings, falling back to an empty or
 * composed value instead of failing. getIp and getMac both walk all network interfaces and stop at
 * the first usable one, so their results depend on enumeration order.
 */
package app.core.main.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息：设备码（请求头 PhoneCode）、品牌、型号、系统、IP、MAC
 */
public class DeviceUtil {

    /**
     * 设备码，取不到 ANDROID_ID 时用品牌和型号
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // When ANDROID_ID is null or empty, the id is the brand and model joined by a hyphen, so
        // devices of the same model share it.
        return TextUtils.isEmpty(id) ? Build.BRAND + "-" + Build.MODEL : id;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOs(Context context) {
        // For example, a release string of 10 gives "Android 10".
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // Loopback and IPv6 addresses are skipped and the first remaining address
                    // wins; any exception leaves the empty string.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getMac() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Interfaces without a hardware address are skipped; a 6-byte address becomes 17
                // characters such as "00:1A:2B:3C:4D:5E".
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(String.format("%02X:", b));
                }
                return sb.substring(0, sb.length() - 1);
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
