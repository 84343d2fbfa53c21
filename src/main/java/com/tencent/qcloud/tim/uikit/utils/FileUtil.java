package com.tencent.qcloud.tim.uikit.utils;

import com.tencent.qcloud.tim.uikit.base.TXApplication;

import java.io.File;

/**
 * 应用的文件目录
 */
public class FileUtil {
    public static String IMAGE_DIR;

    /**
     * 建立应用存放图片的目录
     */
    public static void initPath() {
        File dir = new File(TXApplication.getAppContext().getExternalFilesDir(null), "image");
        dir.mkdirs();
        IMAGE_DIR = dir.getAbsolutePath();
    }
}
