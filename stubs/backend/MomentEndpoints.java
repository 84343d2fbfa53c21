/* Stand-in for the app's HTTP backend: moments (posts with pictures), likes, comments and replies. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

final class MomentEndpoints {
    /** A post, or a comment on one, or a reply to a comment. */
    static final class Entry {
        int id;
        Accounts.Account author;
        String text;
        List<String> pictures = new ArrayList<>();
        long time = System.currentTimeMillis();
        final Set<Accounts.Account> likes = new HashSet<>();
        final List<Entry> children = new ArrayList<>();
    }

    private final List<Entry> posts = new ArrayList<>();
    private final BackendServer server;
    private int nextId = 1;

    private MomentEndpoints(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        MomentEndpoints m = new MomentEndpoints(server);
        Accounts accounts = server.accounts;
        server.on("/appdongtai/list", r -> m.feed(r, null));
        server.on("/appdongtai/taList", r -> m.feed(r, r.param("userid")));
        server.on("/appdongtai/getDongtaiDetail", r -> {
            Entry post = m.post(r);
            return post == null ? missing() : Reply.ok("", m.postJson(post, accounts.byToken(r)));
        });
        server.on("/appdongtai/saveDongTai", r -> {
            Accounts.Account account = accounts.byToken(r);
            if (account == null) {
                return AccountEndpoints.loggedOut();
            }
            if (r.param("neirong").isEmpty() && r.param("tupian").isEmpty()) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "请输入动态内容");
            }
            Entry post = m.entry(account, r.param("neirong"));
            for (String url : r.param("tupian").split(",")) {
                if (!url.isEmpty()) {
                    post.pictures.add(url);
                }
            }
            m.posts.add(0, post);
            return Reply.ok("发布成功", null);
        });
        server.on("/appdongtai/del", r -> {
            Accounts.Account account = accounts.byToken(r);
            Entry post = m.find(m.posts, WalletEndpoints.intParam(r, "dongtaiid"));
            if (account == null || post == null || post.author != account) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "只能删除自己的动态");
            }
            m.posts.remove(post);
            return Reply.ok("已删除", null);
        });
        server.on("/appdongtai/UpdateDongTaiDianZan", r -> like(accounts.byToken(r), m.post(r), r));
        server.on("/appdongtai/getDongtaiPingLun", r -> {
            Entry post = m.post(r);
            return post == null ? missing() : Reply.ok("", m.comments(post.children, r));
        });
        server.on("/appdongtai/UpdateDongTaiPingLun", r -> add(accounts.byToken(r), m, m.post(r), r.param("neirong")));
        server.on("/appdongtai/getDongtaiPingLunHuiFu", r -> {
            Entry comment = m.comment(r);
            return comment == null ? missing() : Reply.ok("", m.comments(comment.children, r));
        });
        server.on("/appdongtai/pingLunHuiFu", r -> add(accounts.byToken(r), m, m.comment(r), r.param("message")));
        server.on("/appdongtai/UpdateDongTaiPingLunDianZan", r -> like(accounts.byToken(r), m.comment(r), r));
    }

    private static Reply missing() {
        return Reply.fail(AccountEndpoints.CODE_FAIL, "内容不存在");
    }

    private static Reply like(Accounts.Account account, Entry entry, Request r) {
        if (account == null) {
            return AccountEndpoints.loggedOut();
        }
        if (entry == null) {
            return missing();
        }
        if (WalletEndpoints.intParam(r, "type") == 1) {
            entry.likes.add(account);
        } else {
            entry.likes.remove(account);
        }
        return Reply.ok("", null);
    }

    private static Reply add(Accounts.Account account, MomentEndpoints m, Entry parent, String text) {
        if (account == null) {
            return AccountEndpoints.loggedOut();
        }
        if (parent == null) {
            return missing();
        }
        if (text.trim().isEmpty()) {
            return Reply.fail(AccountEndpoints.CODE_FAIL, "请输入内容");
        }
        parent.children.add(m.entry(account, text));
        return Reply.ok("已发表", null);
    }

    private Entry entry(Accounts.Account author, String text) {
        Entry entry = new Entry();
        entry.id = nextId++;
        entry.author = author;
        entry.text = text;
        return entry;
    }

    private Entry find(List<Entry> entries, int id) {
        for (Entry entry : entries) {
            if (entry.id == id) {
                return entry;
            }
        }
        return null;
    }

    private Entry post(Request r) {
        return find(posts, WalletEndpoints.intParam(r, "dongtaiId"));
    }

    private Entry comment(Request r) {
        int id = WalletEndpoints.intParam(r, "pinglunid");
        for (Entry post : posts) {
            Entry comment = find(post.children, id);
            if (comment != null) {
                return comment;
            }
        }
        return null;
    }

    private Reply feed(Request r, String userId) {
        Accounts.Account viewer = server.accounts.byToken(r);
        JsonArray list = new JsonArray();
        for (Entry post : posts) {
            if (userId == null || post.author.userId.equals(userId)) {
                list.add(postJson(post, viewer));
            }
        }
        return Reply.ok("", ConfigEndpoints.page(list, WalletEndpoints.intParam(r, "pageNo")));
    }

    private JsonObject comments(List<Entry> entries, Request r) {
        Accounts.Account viewer = server.accounts.byToken(r);
        JsonArray list = new JsonArray();
        for (Entry comment : entries) {
            JsonObject json = new JsonObject();
            json.addProperty("id", comment.id);
            json.addProperty("nicheng", comment.author.nickname);
            json.addProperty("neirong", comment.text);
            json.addProperty("dianzanshu", comment.likes.size());
            json.addProperty("yidianzan", comment.likes.contains(viewer));
            json.addProperty("huifushu", comment.children.size());
            json.addProperty("fabushijian", time(comment.time));
            list.add(json);
        }
        return ConfigEndpoints.page(list, WalletEndpoints.intParam(r, "pageNo"));
    }

    private JsonObject postJson(Entry post, Accounts.Account viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", post.id);
        json.addProperty("userid", post.author.userId);
        json.addProperty("touxiang", post.author.avatar);
        json.addProperty("nicheng", post.author.nickname);
        json.addProperty("fabushijian", time(post.time));
        json.addProperty("chengshi", "");
        json.addProperty("neirong", post.text);
        json.addProperty("dianzanshu", post.likes.size());
        json.addProperty("yidianzan", post.likes.contains(viewer));
        json.addProperty("pinglunshu", post.children.size());
        JsonArray pictures = new JsonArray();
        post.pictures.forEach(pictures::add);
        json.add("tupian", pictures);
        return json;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
