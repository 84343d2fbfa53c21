/*
 * Registers the router group's two activity routes into the atlas map, keyed by path. The search
 * route also declares three extra names, each mapped to the type code the router uses for that
 * extra. The login route declares none.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.midaza.badu.ui.modules.account.LoginActivity;
import com.midaza.badu.ui.modules.menu.SearchActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's route group "app": the screens marked with @Route.
 */
public class ARouter$$Group$$app implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/app/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/app/login", "app", null, -1, -2147483648));
        Map<String, Integer> searchParams = new HashMap<>();
        searchParams.put("extra_from", 3);
        searchParams.put("extra_type", 3);
        searchParams.put("content", 8);
        atlas.put("/app/search", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/app/search", "app", searchParams, -1, -2147483648));
    }
}
