/* Stand-in for the app's HTTP backend: red packets (one-to-one, group, exclusive) and their records. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

final class PacketEndpoints {
    static final String TYPE_NORMAL = "1";
    static final String TYPE_EXCLUSIVE = "8";
    static final long EXPIRY_MILLIS = 24 * 3600 * 1000L;

    /** One red packet. */
    static final class Packet {
        int id;
        String type;
        Accounts.Account sender;
        String title;
        float money;
        int count;
        float remaining;
        int groupId = -1;
        /** The numeric user id of the one account it is for, else empty; receiverTx is its IM id. */
        String receiverId = "";
        String receiverTx;
        long createDate = System.currentTimeMillis();
        final Map<Accounts.Account, Float> receipts = new LinkedHashMap<>();

        boolean expired() {
            return System.currentTimeMillis() - createDate > EXPIRY_MILLIS;
        }
    }

    final List<Packet> packets = new ArrayList<>();
    private final BackendServer server;

    private PacketEndpoints(BackendServer server) {
        this.server = server;
    }

    static PacketEndpoints register(BackendServer server) {
        PacketEndpoints endpoints = new PacketEndpoints(server);
        Accounts accounts = server.accounts;
        server.on("/apphongbao/faGeRenHongBao", r -> endpoints.send(r, TYPE_NORMAL, -1, r.param("jieshouid"), 1));
        server.on("/apphongbao/fahongbaoQun", r -> endpoints.send(r, TYPE_NORMAL,
                WalletEndpoints.intParam(r, "qunid"), "", WalletEndpoints.intParam(r, "shuliang")));
        server.on("/apphongbao/qunfazhuanshuHongBao", r -> endpoints.send(r, TYPE_EXCLUSIVE,
                WalletEndpoints.intParam(r, "qunid"), r.param("jieshouid"), 1));
        server.on("/apphongbao/lingQuGeRen", endpoints::receive);
        server.on("/apphongbao/lingquQun", endpoints::receive);
        server.on("/apphongbao/lingQuqunZhuanShuRen", endpoints::receive);
        server.on("/apphongbao/hongBaoState", r -> {
            Accounts.Account account = accounts.byToken(r);
            Packet packet = endpoints.find(WalletEndpoints.intParam(r, "hongbaoid"));
            if (account == null || packet == null) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "红包不存在");
            }
            JsonObject state = new JsonObject();
            if (TYPE_EXCLUSIVE.equals(packet.type)) {
                state.addProperty("zsState", packet.receipts.isEmpty() && !packet.expired() ? "5" : "2");
            } else if (packet.groupId == -1 && packet.sender == account) {
                state.addProperty("state", "4");
            } else {
                boolean open = packet.receipts.size() < packet.count && !packet.receipts.containsKey(account) && !packet.expired();
                state.addProperty("state", open ? "1" : "3");
            }
            return Reply.ok("", state);
        });
        server.on("/apphongbao/lingqulist", r -> {
            Packet packet = endpoints.find(WalletEndpoints.intParam(r, "hongbaoid"));
            if (packet == null) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "红包不存在");
            }
            JsonObject details = new JsonObject();
            details.addProperty("name", packet.title);
            details.addProperty("money", packet.money);
            details.addProperty("shuliang", packet.count);
            JsonArray list = new JsonArray();
            packet.receipts.forEach((receiver, money) -> list.add(record(packet, receiver, money)));
            details.add("list", list);
            return Reply.ok("", details);
        });
        server.on("/apphongbaojiLu/list", r -> {
            Accounts.Account account = accounts.byToken(r);
            if (account == null) {
                return AccountEndpoints.loggedOut();
            }
            boolean sent = WalletEndpoints.intParam(r, "leixing") == 1;
            JsonArray list = new JsonArray();
            for (int i = endpoints.packets.size() - 1; i >= 0; i--) {
                Packet packet = endpoints.packets.get(i);
                if (sent && packet.sender == account) {
                    list.add(record(packet, packet.sender, packet.money));
                } else if (!sent && packet.receipts.containsKey(account)) {
                    list.add(record(packet, account, packet.receipts.get(account)));
                }
            }
            return Reply.ok("", ConfigEndpoints.page(list, WalletEndpoints.intParam(r, "pageNo")));
        });
        server.on("/apphongbao/weilingquhongbaolist", r -> {
            Accounts.Account account = accounts.byToken(r);
            if (account == null) {
                return AccountEndpoints.loggedOut();
            }
            JsonArray list = new JsonArray();
            for (Packet packet : endpoints.unclaimed(account, WalletEndpoints.intParam(r, "qunid"))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", packet.id);
                row.addProperty("qunid", packet.groupId);
                row.addProperty("name", packet.title);
                row.addProperty("shuliang", packet.count);
                row.addProperty("money", Math.round(packet.remaining * 100));
                row.addProperty("createdate", packet.createDate);
                row.addProperty("usernicheng", packet.sender.nickname);
                row.addProperty("usertouxiang", packet.sender.avatar);
                list.add(row);
            }
            return Reply.ok("", ConfigEndpoints.page(list, WalletEndpoints.intParam(r, "pageno")));
        });
        server.on("/apphongbao/pilianglingququnhongbao", r -> {
            Accounts.Account account = accounts.byToken(r);
            SocialEndpoints.Group group = server.social.group(r.param("qunid"));
            if (account == null || group == null) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "群不存在");
            }
            if (group.noPackets.contains(account)) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "你已被禁止领取红包");
            }
            float total = 0;
            for (Packet packet : endpoints.unclaimed(account, group.id)) {
                total += take(packet, account);
            }
            return Reply.ok("共领取 " + String.format("%.2f", total) + " 元", new JsonObject());
        });
        return endpoints;
    }

    static JsonObject record(Packet packet, Accounts.Account who, float money) {
        JsonObject record = new JsonObject();
        record.addProperty("hongbaoid", packet.id);
        record.addProperty("name", packet.title);
        record.addProperty("money", money);
        record.addProperty("nicheng", who.nickname);
        record.addProperty("createdate", packet.createDate);
        return record;
    }

    Packet find(int id) {
        for (Packet packet : packets) {
            if (packet.id == id) {
                return packet;
            }
        }
        return null;
    }

    private Reply send(Request r, String type, int groupId, String receiverId, int count) {
        Accounts.Account account = server.accounts.byToken(r);
        if (account == null) {
            return AccountEndpoints.loggedOut();
        }
        float money = WalletEndpoints.floatParam(r, "money");
        if (money <= 0 || count <= 0) {
            return Reply.fail(AccountEndpoints.CODE_FAIL, "请输入正确的金额和个数");
        }
        if (!account.payPassword.equals(r.param("zhifumima"))) {
            return Reply.fail(AccountEndpoints.CODE_FAIL, "支付密码错误");
        }
        if (money > account.money) {
            return Reply.fail(AccountEndpoints.CODE_FAIL, "余额不足");
        }
        account.money -= money;
        Packet packet = new Packet();
        packet.id = packets.size() + 1;
        packet.type = type;
        packet.sender = account;
        packet.title = r.param("name").isEmpty() ? "恭喜发财，大吉大利" : r.param("name");
        packet.money = money;
        packet.remaining = money;
        packet.count = count;
        packet.groupId = groupId;
        Accounts.Account receiver = server.accounts.byTxCode(receiverId);
        packet.receiverId = receiver == null ? receiverId : receiver.userId;
        packet.receiverTx = receiver == null ? null : receiver.txCode();
        packets.add(packet);
        server.onPacketSent(packet);
        return Reply.ok("红包已发出", ConfigEndpoints.member("hongbaoid", new JsonPrimitive(packet.id)));
    }

    private Reply receive(Request r) {
        Accounts.Account account = server.accounts.byToken(r);
        Packet packet = find(WalletEndpoints.intParam(r, "hongbaoid"));
        if (account == null || packet == null) {
            return Reply.fail(AccountEndpoints.CODE_FAIL, "红包不存在");
        }
        if (!packet.receiverId.isEmpty() && !packet.receiverId.equals(account.userId)) {
            return Reply.fail(AccountEndpoints.CODE_FAIL, "这是别人的专属红包");
        }
        if (packet.receipts.containsKey(account)) {
            return Reply.fail(AccountEndpoints.CODE_FAIL, "红包已领取");
        }
        if (packet.expired() || packet.receipts.size() >= packet.count) {
            return Reply.fail(AccountEndpoints.CODE_FAIL, "红包已领完或已过期");
        }
        SocialEndpoints.Group group = server.social.group(String.valueOf(packet.groupId));
        if (group != null && group.noPackets.contains(account)) {
            return Reply.fail(AccountEndpoints.CODE_FAIL, "你已被禁止领取红包");
        }
        return Reply.ok("领取成功", ConfigEndpoints.member("money", new JsonPrimitive(take(packet, account))));
    }

    private static float take(Packet packet, Accounts.Account account) {
        int left = packet.count - packet.receipts.size();
        float share = left == 1 ? packet.remaining : Math.round(packet.remaining / left * 100) / 100f;
        packet.remaining -= share;
        packet.receipts.put(account, share);
        account.money += share;
        return share;
    }

    /** A group's packets for everyone that the account has not opened and that are still open. */
    private List<Packet> unclaimed(Accounts.Account account, int groupId) {
        List<Packet> list = new ArrayList<>();
        for (Packet packet : packets) {
            if (packet.groupId == groupId && packet.receiverId.isEmpty() && !packet.expired()
                    && packet.receipts.size() < packet.count && !packet.receipts.containsKey(account)) {
                list.add(packet);
            }
        }
        return list;
    }
}
