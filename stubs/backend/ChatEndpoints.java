/* Stand-in for the app's HTTP backend: transfers, business cards, shocks and screenshot alerts, each posted into the chat as a custom IM message. */
package backend;

import com.google.gson.JsonObject;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

final class ChatEndpoints {
    private ChatEndpoints() {
    }

    static void register(BackendServer server) {
        Accounts accounts = server.accounts;
        server.on("/appzhuanzhang/zhuanzhang", r -> {
            Accounts.Account account = accounts.byToken(r);
            Accounts.Account receiver = accounts.byTxCode(r.param("haoyouid"));
            float money = WalletEndpoints.floatParam(r, "money");
            if (account == null) {
                return AccountEndpoints.loggedOut();
            }
            if (receiver == null || money <= 0) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "请输入正确的金额");
            }
            if (!account.payPassword.equals(r.param("zhifumima"))) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "支付密码错误");
            }
            if (money > account.money) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "余额不足");
            }
            account.money -= money;
            receiver.money += money;
            JsonObject message = message("6", account);
            message.addProperty("id", ++server.transfers);
            message.addProperty("jieshouid", Integer.parseInt(receiver.userId));
            message.addProperty("money", money);
            server.post(message, account.txCode(), receiver.txCode(), null);
            return Reply.ok("转账成功", new JsonObject());
        });
        server.on("/apphaoyou/faSongMingPian", r -> {
            Accounts.Account account = accounts.byToken(r);
            Accounts.Account card = accounts.byTxCode(r.param("haoyouid"));
            if (account == null) {
                return AccountEndpoints.loggedOut();
            }
            if (card == null) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "用户不存在");
            }
            boolean group = WalletEndpoints.intParam(r, "type") == 2;
            JsonObject message = message(group ? "12" : "10", account);
            message.addProperty("beituirentxcode", card.txCode());
            message.addProperty("beituirentouxiang", card.avatar);
            message.addProperty("beituirennicheng", card.nickname);
            String chat = r.param("jieshoutengxunid");
            server.post(message, account.txCode(), group ? null : chat, group ? chat : null);
            return Reply.ok("名片已发送", new JsonObject());
        });
        server.on("/apphaoyou/chuoyichuo", r -> shock(server, r, "chuoyichuo", r.param("haoyouid"), null));
        server.on("/apphaoyou/qunchuoyichuo", r -> shock(server, r, "qunchuoyichuo", null, r.param("qunid")));
        server.on("/appqun/jiePingTiXing", r -> {
            Accounts.Account account = accounts.byToken(r);
            if (account == null) {
                return AccountEndpoints.loggedOut();
            }
            server.screenshotAlerts.add(account.txCode() + "@" + r.param("qunid"));
            return Reply.ok("", new JsonObject());
        });
    }

    private static Reply shock(BackendServer server, Request r, String type, String receiver, String group) {
        Accounts.Account account = server.accounts.byToken(r);
        if (account == null) {
            return AccountEndpoints.loggedOut();
        }
        server.post(message(type, account), account.txCode(), receiver, group);
        return Reply.ok("", new JsonObject());
    }

    /** A custom message of a type, with its sender's face. */
    static JsonObject message(String type, Accounts.Account sender) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.addProperty("touxiang", sender.avatar);
        message.addProperty("nicheng", sender.nickname);
        return message;
    }
}
