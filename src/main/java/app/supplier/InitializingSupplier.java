/*
 * Supplies the memory-cache parameters given at construction. On every get call it passes that
 * same object to BaseApplication.wrapMemoryConfig before returning it.
 */
package app.supplier;

import com.midaza.badu.components.base.BaseApplication;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public final class InitializingSupplier implements Supplier<MemoryCacheParams> {
    public final MemoryCacheParams value;

    public InitializingSupplier(MemoryCacheParams config) {
        this.value = config;
    }

    @Override
    public final MemoryCacheParams get() {
        BaseApplication.wrapMemoryConfig(this.value);
        return this.value;
    }
}
