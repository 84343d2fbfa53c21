/* Stand-in for the app's HTTP backend: the configuration endpoints, answered from data.json. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class ConfigEndpoints {
    private ConfigEndpoints() {
    }

    static void register(BackendServer server) {
        JsonObject config = server.data.getAsJsonObject("config");
        server.on("/apppeizhi/info", request -> {
            JsonObject peizhi = config.getAsJsonObject("peizhi").deepCopy();
            peizhi.addProperty("xiazailianjie", server.baseUrl() + "/qrcode/download.png");
            return BackendServer.Reply.ok("", member("peizhi", peizhi));
        });
        server.on("/apppeizhi/kefuzongkongzhizhuangtai", request ->
                BackendServer.Reply.ok("", member("iszongkongzhi", config.get("iszongkongzhi"))));
        server.on("/apppeizhi/shangchengzhuangtai", request ->
                BackendServer.Reply.ok("", member("isshangcheng", config.get("isshangcheng"))));
        server.on("/apppeizhi/kefuzhanghao", request -> BackendServer.Reply.ok("", config.get("kefu")));
        server.on("/appversion/list", request -> BackendServer.Reply.ok("", member("versions", config.get("versions"))));
        server.on("/appbangzhufankui/list", request -> BackendServer.Reply.ok("", page(config.getAsJsonArray("bangzhu"))));
    }

    static JsonObject member(String key, com.google.gson.JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    /** Page pageNo (from 1) of a list, ten items a page: {"list":[...],"next":n}, n -1 on the last. */
    static JsonObject page(JsonArray list, int pageNo) {
        int size = 10;
        int from = Math.max(0, (pageNo - 1) * size);
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            items.add(list.get(i));
        }
        JsonObject object = new JsonObject();
        object.add("list", items);
        object.add("next", new JsonPrimitive(from + size < list.size() ? pageNo + 1 : -1));
        return object;
    }

    /** One page holding the whole list: {"list":[...],"next":-1}. */
    static JsonObject page(JsonArray list) {
        JsonObject object = new JsonObject();
        object.add("list", list);
        object.add("next", new JsonPrimitive(-1));
        return object;
    }
}
