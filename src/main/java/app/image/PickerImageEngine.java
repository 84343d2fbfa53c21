package app.image;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * 图片选择器的图片加载
 */
public class PickerImageEngine implements ImageEngine {
}
