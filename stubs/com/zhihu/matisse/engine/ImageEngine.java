/* Stand-in for Matisse (not served): the picker's image loader type. The system picker draws its own. */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
