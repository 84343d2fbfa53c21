/* Stand-in for the app's HTTP backend: bank cards, recharge and withdrawal against the balance. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

final class WalletEndpoints {
    private static int nextCardId = 1;
    private static int nextOrderId = 1;

    private WalletEndpoints() {
    }

    static void register(BackendServer server) {
        Accounts accounts = server.accounts;
        Map<Integer, JsonObject> pendingCards = new HashMap<>();
        Map<String, float[]> orders = new HashMap<>();
        Map<String, Accounts.Account> orderOwners = new HashMap<>();
        JsonArray rechargeOptions = server.data.getAsJsonArray("recharge");
        float feeRate = server.data.get("withdrawalFeeRate").getAsFloat();

        server.on("/appyinhangka/list", r -> {
            Accounts.Account account = accounts.byToken(r);
            if (account == null) {
                return AccountEndpoints.loggedOut();
            }
            JsonArray list = new JsonArray();
            account.cards.forEach(list::add);
            return Reply.ok("", ConfigEndpoints.page(list));
        });
        server.on("/appyinhangka/bangDingYinHang", r -> {
            Accounts.Account account = accounts.byToken(r);
            if (account == null) {
                return AccountEndpoints.loggedOut();
            }
            String cardNo = r.param("yinhangkahao");
            if (r.param("xingming").isEmpty() || r.param("shenfenzhenghao").isEmpty() || cardNo.length() < 4
                    || r.param("phone").isEmpty()) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "请填写完整的银行卡信息");
            }
            JsonObject card = new JsonObject();
            card.addProperty("id", nextCardId++);
            card.addProperty("userid", Integer.parseInt(account.userId));
            card.addProperty("bankname", "银行卡");
            card.addProperty("yinhangkahao", cardNo);
            card.addProperty("housiwei", cardNo.substring(cardNo.length() - 4));
            card.addProperty("yhxingming", r.param("xingming"));
            card.addProperty("shenfenzhenghao", r.param("shenfenzhenghao"));
            card.addProperty("yhphone", r.param("phone"));
            pendingCards.put(card.get("id").getAsInt(), card);
            accounts.sendCode(r.param("phone"));
            return Reply.ok("验证码已发送", ConfigEndpoints.member("yinhangkaid", card.get("id")));
        });
        server.on("/appyinhangka/queRenBangDing", r -> {
            Accounts.Account account = accounts.byToken(r);
            if (account == null) {
                return AccountEndpoints.loggedOut();
            }
            JsonObject card = pendingCards.get(intParam(r, "yinhangkaid"));
            if (card == null || !accounts.checkCode(card.get("yhphone").getAsString(), r.param("yzmcode"))) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "验证码错误或已过期");
            }
            pendingCards.remove(card.get("id").getAsInt());
            account.cards.add(card);
            return Reply.ok("绑定成功", null);
        });
        server.on("/appyinhangka/del", r -> {
            Accounts.Account account = accounts.byToken(r);
            if (account == null) {
                return AccountEndpoints.loggedOut();
            }
            int id = intParam(r, "yinhangkaid");
            return account.cards.removeIf(c -> c.get("id").getAsInt() == id)
                    ? Reply.ok("已解绑", null) : Reply.fail(AccountEndpoints.CODE_FAIL, "没有这张银行卡");
        });
        server.on("/appchongzhi/canshu", r -> Reply.ok("", ConfigEndpoints.page(rechargeOptions)));
        server.on("/appchongzhi/chongzhione", r -> {
            Accounts.Account account = accounts.byToken(r);
            if (account == null) {
                return AccountEndpoints.loggedOut();
            }
            JsonObject card = card(account, intParam(r, "yinhangkaid"));
            JsonElement option = null;
            for (JsonElement element : rechargeOptions) {
                if (element.getAsJsonObject().get("id").getAsInt() == intParam(r, "chongzhiid")) {
                    option = element;
                }
            }
            if (card == null || option == null) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "请选择银行卡和充值金额");
            }
            String orderId = "CZ" + nextOrderId++;
            orders.put(orderId, new float[]{option.getAsJsonObject().get("money").getAsFloat()});
            orderOwners.put(orderId, account);
            accounts.sendCode(card.get("yhphone").getAsString());
            return Reply.ok("验证码已发送", ConfigEndpoints.member("orderid", new JsonPrimitive(orderId)));
        });
        server.on("/appchongzhi/chongzhitwo", r -> {
            Accounts.Account account = accounts.byToken(r);
            String orderId = r.param("orderid");
            if (account == null || orderOwners.get(orderId) != account) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "订单不存在");
            }
            boolean codeOk = false;
            for (JsonObject card : account.cards) {
                codeOk |= accounts.checkCode(card.get("yhphone").getAsString(), r.param("yzmcode"));
            }
            if (!codeOk) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "验证码错误或已过期");
            }
            account.money += orders.remove(orderId)[0];
            orderOwners.remove(orderId);
            return Reply.ok("充值成功", null);
        });
        server.on("/apptixian/shouxvfei", r -> {
            float amount = floatParam(r, "money");
            if (amount <= 0) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "请输入正确的金额");
            }
            return Reply.ok("", ConfigEndpoints.member("shouxufei", new JsonPrimitive(fee(amount, feeRate))));
        });
        server.on("/apptixian/shenQing", r -> {
            Accounts.Account account = accounts.byToken(r);
            if (account == null) {
                return AccountEndpoints.loggedOut();
            }
            float amount = floatParam(r, "money");
            if (amount <= 0) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "请输入正确的金额");
            }
            if (!account.payPassword.equals(r.param("zhifumima"))) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "支付密码错误");
            }
            float total = amount + fee(amount, feeRate);
            if (total > account.money) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "余额不足");
            }
            account.money -= total;
            return Reply.ok("提现申请已提交", null);
        });
    }

    static float fee(float amount, float rate) {
        return Math.round(amount * rate * 100) / 100f;
    }

    static JsonObject card(Accounts.Account account, int id) {
        for (JsonObject card : account.cards) {
            if (card.get("id").getAsInt() == id) {
                return card;
            }
        }
        return null;
    }

    static int intParam(Request r, String key) {
        try {
            return Integer.parseInt(r.param(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static float floatParam(Request r, String key) {
        try {
            return Float.parseFloat(r.param(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
