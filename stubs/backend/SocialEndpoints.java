/* Stand-in for the app's HTTP backend: friends, groups, requests to join them, and search. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

final class SocialEndpoints {
    static final int ROLE_MEMBER = 200;
    static final int ROLE_ADMIN = 300;
    static final int ROLE_OWNER = 400;

    /** A request to be friends, or to join a group (group set). */
    static final class Apply {
        int id;
        Accounts.Account from;
        Accounts.Account to;
        Group group;
        String message;
        int state = 1;
    }

    /** A group with its members and their roles. */
    static final class Group {
        int id;
        String name;
        String avatar = "";
        String notice = "";
        final Map<Accounts.Account, Integer> members = new LinkedHashMap<>();
        /** Who brought each member in: the owner for those the group was made with, else themselves. */
        final Map<Accounts.Account, Accounts.Account> inviters = new LinkedHashMap<>();
        /** Members an owner or admin has barred from opening red packets. */
        final Set<Accounts.Account> noPackets = new HashSet<>();
        boolean grabWhitelist;
        final List<String> reports = new ArrayList<>();

        /** The group's IM id is its number: the app parses it back (CustomAPI.sendScreenShotNotify). */
        String txCode() {
            return String.valueOf(id);
        }

        JsonObject asGroup() {
            JsonObject group = new JsonObject();
            group.addProperty("qunid", String.valueOf(id));
            group.addProperty("quncode", txCode());
            group.addProperty("qunname", name);
            group.addProperty("qunpic", avatar);
            group.addProperty("gonggao", notice);
            return group;
        }
    }

    final List<Apply> applies = new ArrayList<>();
    final List<Group> groups = new ArrayList<>();
    private final BackendServer server;

    private SocialEndpoints(BackendServer server) {
        this.server = server;
    }

    static SocialEndpoints register(BackendServer server) {
        SocialEndpoints social = new SocialEndpoints(server);
        Accounts accounts = server.accounts;
        for (JsonElement seed : server.data.getAsJsonArray("groups")) {
            Group group = new Group();
            group.id = social.groups.size() + 1;
            group.name = seed.getAsJsonObject().get("name").getAsString();
            for (JsonElement phone : seed.getAsJsonObject().getAsJsonArray("members")) {
                Accounts.Account member = accounts.byPhone.get(phone.getAsString());
                group.inviters.put(member, group.members.isEmpty() ? member : group.members.keySet().iterator().next());
                group.members.put(member, group.members.isEmpty() ? ROLE_OWNER : ROLE_MEMBER);
            }
            social.groups.add(group);
            server.onGroupChanged(group);
        }
        server.on("/apphaoyou/list", r -> {
            Accounts.Account me = accounts.byToken(r);
            if (me == null) {
                return AccountEndpoints.loggedOut();
            }
            JsonArray list = new JsonArray();
            me.friends.forEach(friend -> list.add(friend.asUser()));
            return Reply.ok("", ConfigEndpoints.page(list));
        });
        server.on("/apphaoyou/shenqing", r -> {
            Accounts.Account me = accounts.byToken(r);
            Accounts.Account target = accounts.byTxCode(r.param("tengxuncode"));
            if (me == null || target == null || target == me) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "用户不存在");
            }
            if (me.friends.contains(target)) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "已经是好友");
            }
            social.apply(me, target, null, r.param("neirong"));
            server.onFriendApply(target, social.pendingFor(target));
            return Reply.ok("申请已发送", null);
        });
        server.on("/apphaoyou/shenqinglist", r -> social.applyList(r, false));
        server.on("/apphaoyou/chulishenqing", r -> social.deal(r, false));
        server.on("/appqun/shenqinglist", r -> social.applyList(r, true));
        server.on("/appqun/chulishenqing", r -> social.deal(r, true));
        server.on("/appqun/shenqingyidu", r -> Reply.ok("", null));
        server.on("/appqun/shenqing", r -> {
            Accounts.Account me = accounts.byToken(r);
            Group group = social.group(r.param("qunid"));
            if (me == null || group == null) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "群不存在");
            }
            if (group.members.containsKey(me)) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "已经在群里");
            }
            social.apply(me, null, group, r.param("neirong"));
            return Reply.ok("申请已发送", null);
        });
        server.on("/appqun/chuangjian", r -> {
            Accounts.Account me = accounts.byToken(r);
            if (me == null) {
                return AccountEndpoints.loggedOut();
            }
            List<Accounts.Account> members = new ArrayList<>();
            for (String txCode : r.param("chengyuan").split(",")) {
                Accounts.Account member = accounts.byTxCode(txCode);
                if (member != null && member != me) {
                    members.add(member);
                }
            }
            if (members.isEmpty()) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "请选择群成员");
            }
            Group group = new Group();
            group.id = social.groups.size() + 1;
            group.members.put(me, ROLE_OWNER);
            group.inviters.put(me, me);
            StringBuilder name = new StringBuilder(me.nickname);
            for (Accounts.Account member : members) {
                group.members.put(member, ROLE_MEMBER);
                group.inviters.put(member, me);
                name.append("、").append(member.nickname);
            }
            group.name = name.toString();
            social.groups.add(group);
            server.onGroupChanged(group);
            return Reply.ok("创建成功", group.asGroup());
        });
        server.on("/appsousuo/list", r -> social.search(r));
        server.on("/appqunchengyuan/list", r -> {
            Group group = social.group(r.param("qunid"));
            if (accounts.byToken(r) == null || group == null) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "群不存在");
            }
            // juese "1,2" asks for the owner and the admins only.
            boolean adminsOnly = !r.param("juese").isEmpty();
            JsonArray list = new JsonArray();
            group.members.forEach((member, role) -> {
                if ((!adminsOnly || role != ROLE_MEMBER) && member.nickname.contains(r.param("keyword"))) {
                    JsonObject row = member.asUser();
                    row.addProperty("juese", role);
                    list.add(row);
                }
            });
            return Reply.ok("", ConfigEndpoints.page(list, WalletEndpoints.intParam(r, "pageNo")));
        });
        server.on("/appqunchengyuan/updateHongBaoState", r -> {
            Group group = social.group(r.param("qunid"));
            Accounts.Account member = accounts.byUserId(r.param("userid"));
            if (!social.managedBy(group, accounts.byToken(r)) || member == null) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "没有权限");
            }
            if ("1".equals(r.param("state"))) {
                group.noPackets.remove(member);
            } else {
                group.noPackets.add(member);
            }
            return Reply.ok("已设置", new JsonObject());
        });
        server.on("/appqun/jinqiang", r -> {
            Group group = social.group(r.param("qunid"));
            if (!social.managedBy(group, accounts.byToken(r))) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "没有权限");
            }
            group.grabWhitelist = "1".equals(r.param("jinqiang"));
            return Reply.ok("已设置", new JsonObject());
        });
        server.on("/appqun/uploadQunPic", r -> r.files.isEmpty() ? Reply.fail(AccountEndpoints.CODE_FAIL, "请选择图片")
                : Reply.ok("", ConfigEndpoints.member("qunpic", new JsonPrimitive(server.store(r.files.get(0))))));
        server.on("/appqun/xiugaiQunTouxiang", r -> {
            Group group = social.group(r.param("qunid"));
            if (!social.managedBy(group, accounts.byToken(r))) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "没有权限");
            }
            group.avatar = r.param("qunpic");
            server.onGroupChanged(group);
            return Reply.ok("群头像已修改", new JsonObject());
        });
        server.on("/appqun/jubao", r -> {
            Group group = social.group(r.param("qunid"));
            if (accounts.byToken(r) == null || group == null) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "群不存在");
            }
            group.reports.add(r.param("userid") + ":" + r.param("neirong"));
            return Reply.ok("举报成功", new JsonObject());
        });
        server.on("/appqunchengyuan/yaoqingren", r -> {
            Group group = social.group(r.param("qunid"));
            Accounts.Account member = accounts.byTxCode(r.param("chengyuanid"));
            if (group == null || !group.inviters.containsKey(member)) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "不是群成员");
            }
            return Reply.ok("", group.inviters.get(member).asUser());
        });
        server.on("/appuser/chaxunshouji", r -> {
            Accounts.Account account = accounts.byPhone.get(r.param("phone"));
            if (account == null) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "该手机号未注册");
            }
            return Reply.ok("", ConfigEndpoints.member("tengxuncode", new JsonPrimitive(account.txCode())));
        });
        return social;
    }

    /** Whether the account is the group's owner or an admin. */
    boolean managedBy(Group group, Accounts.Account account) {
        return group != null && account != null && group.members.getOrDefault(account, ROLE_MEMBER) != ROLE_MEMBER;
    }

    Group group(String id) {
        for (Group group : groups) {
            if (String.valueOf(group.id).equals(id) || group.txCode().equals(id)) {
                return group;
            }
        }
        return null;
    }

    private void apply(Accounts.Account from, Accounts.Account to, Group group, String message) {
        Apply apply = new Apply();
        apply.id = applies.size() + 1;
        apply.from = from;
        apply.to = to;
        apply.group = group;
        apply.message = message;
        applies.add(apply);
    }

    int pendingFor(Accounts.Account account) {
        int count = 0;
        for (Apply apply : applies) {
            if (apply.to == account && apply.state == 1) {
                count++;
            }
        }
        return count;
    }

    /** Whether the account may handle requests to join the group. */
    private static boolean manages(Group group, Accounts.Account account) {
        Integer role = group.members.get(account);
        return role != null && role >= ROLE_ADMIN;
    }

    private Reply applyList(Request r, boolean forGroups) {
        Accounts.Account me = server.accounts.byToken(r);
        if (me == null) {
            return AccountEndpoints.loggedOut();
        }
        String keyword = r.param("guanjianci");
        JsonArray list = new JsonArray();
        for (int i = applies.size() - 1; i >= 0; i--) {
            Apply apply = applies.get(i);
            boolean mine = forGroups ? apply.group != null && manages(apply.group, me) : apply.to == me;
            if (!mine || !(apply.from.nickname.contains(keyword) || apply.message.contains(keyword))) {
                continue;
            }
            JsonObject json = new JsonObject();
            json.addProperty("id", apply.id);
            json.addProperty("state", apply.state);
            json.addProperty("touxiang", apply.from.avatar);
            json.addProperty("nicheng", apply.from.nickname);
            json.addProperty("usercode", apply.from.userId);
            json.addProperty("tengxuncode", apply.from.txCode());
            json.addProperty("neirong", apply.message);
            json.addProperty("isqun", apply.group != null);
            if (apply.group != null) {
                json.addProperty("qunname", apply.group.name);
            }
            list.add(json);
        }
        return Reply.ok("", ConfigEndpoints.page(list, WalletEndpoints.intParam(r, "pageNo")));
    }

    private Reply deal(Request r, boolean forGroups) {
        Accounts.Account me = server.accounts.byToken(r);
        int id = WalletEndpoints.intParam(r, "id");
        Apply apply = id >= 1 && id <= applies.size() ? applies.get(id - 1) : null;
        if (me == null || apply == null || (forGroups ? !manages(apply.group, me) : apply.to != me)) {
            return Reply.fail(AccountEndpoints.CODE_FAIL, "申请不存在");
        }
        if (apply.state != 1) {
            return Reply.fail(AccountEndpoints.CODE_FAIL, "申请已处理");
        }
        apply.state = WalletEndpoints.intParam(r, "state") == 2 ? 2 : 3;
        if (apply.state == 2 && forGroups) {
            apply.group.members.put(apply.from, ROLE_MEMBER);
            apply.group.inviters.put(apply.from, apply.from);
            server.onGroupChanged(apply.group);
        } else if (apply.state == 2) {
            me.friends.add(apply.from);
            apply.from.friends.add(me);
        }
        return Reply.ok(apply.state == 2 ? "已同意" : "已拒绝", null);
    }

    private Reply search(Request r) {
        Accounts.Account me = server.accounts.byToken(r);
        if (me == null) {
            return AccountEndpoints.loggedOut();
        }
        int from = WalletEndpoints.intParam(r, "laiyuan");
        String keyword = r.param("guanjianci");
        JsonArray list = new JsonArray();
        if (WalletEndpoints.intParam(r, "leixing") == 2) {
            for (Group group : groups) {
                boolean match = from == 0 ? group.txCode().equals(keyword) || String.valueOf(group.id).equals(keyword)
                        : group.name.contains(keyword) && (from != 5 || group.members.containsKey(me));
                if (match) {
                    list.add(group.asGroup());
                }
            }
        } else {
            Iterable<Accounts.Account> candidates = from == 1 || from == 6 ? me.friends
                    : from == 2 && group(r.param("qunid")) != null ? group(r.param("qunid")).members.keySet()
                    : server.accounts.byPhone.values();
            for (Accounts.Account account : candidates) {
                boolean exact = account.phone.equals(keyword) || account.userId.equals(keyword) || account.txCode().equals(keyword);
                boolean match = from == 0 ? exact : exact || account.nickname.contains(keyword);
                if (match && !keyword.isEmpty()) {
                    list.add(account.asUser());
                }
            }
        }
        return list.size() == 0 ? Reply.ok("没有搜索到结果", ConfigEndpoints.page(list))
                : Reply.ok("", ConfigEndpoints.page(list, WalletEndpoints.intParam(r, "pageNo")));
    }
}
