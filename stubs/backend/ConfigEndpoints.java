/* Stand-in for the app's HTTP backend: the configuration endpoints, answered from data.json. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
            peizhi.addProperty("yinsizhengce", server.baseUrl() + "/documents/privacy");
            peizhi.addProperty("yonghuxieyi", server.baseUrl() + "/documents/agreement");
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

    /** A document of data.json as a plain page: its first line the title, the others paragraphs. */
    static String document(BackendServer server, String name) {
        JsonArray lines = server.data.getAsJsonObject("config").getAsJsonObject("documents").getAsJsonArray(name);
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(lines.get(0).getAsString()).append("</title></head><body><h1>").append(lines.get(0).getAsString()).append("</h1>");
        for (int i = 1; i < lines.size(); i++) {
            page.append("<p>").append(lines.get(i).getAsString()).append("</p>");
        }
        return page.append("</body></html>").toString();
    }

    static JsonObject member(String key, JsonElement value) {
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
