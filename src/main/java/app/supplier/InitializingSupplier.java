package app.supplier;

import com.midaza.badu.components.base.BaseApplication;

import i.h.e.e.o_2;
import i.h.l.e.r;

public final class InitializingSupplier implements o_2 {
    public final r value;

    public InitializingSupplier(r config) {
        this.value = config;
    }

    /**
     * Every get() passes the same config through wrapMemoryConfig again before returning it.
     */
    @Override
    public final Object get() {
        BaseApplication.wrapMemoryConfig(this.value);
        return this.value;
    }
}
