/* Stand-in for the app's HTTP backend: accounts, tokens, devices and SMS codes, in memory. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Accounts {
    /** One account. */
    static final class Account {
        String userId;
        String phone;
        String password;
        String nickname;
        String avatar;
        String signature = "";
        String realName = "";
        String idCardNum = "";
        String payPassword = "";
        float money;
        final Set<String> devices = new HashSet<>();
        final List<JsonObject> logins = new ArrayList<>();
        final List<JsonObject> cards = new ArrayList<>();
        final Set<Account> friends = new LinkedHashSet<>();

        /** The account as a search result or friend row (LocalUserInfo). */
        JsonObject asUser() {
            JsonObject user = new JsonObject();
            user.addProperty("usercode", userId);
            user.addProperty("tengxuncode", txCode());
            user.addProperty("nicheng", nickname);
            user.addProperty("touxiang", avatar);
            user.addProperty("qianming", signature);
            user.addProperty("phone", phone);
            return user;
        }

        String txCode() {
            return "u" + userId;
        }
    }

    final Map<String, Account> byPhone = new LinkedHashMap<>();
    final Map<String, Account> byToken = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Account> lastAccountOnDevice = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;

    Accounts(JsonArray seed) {
        if (seed == null) {
            return;
        }
        for (JsonElement element : seed) {
            JsonObject object = element.getAsJsonObject();
            Account account = create(object.get("phone").getAsString(), object.get("password").getAsString(),
                    object.get("nickname").getAsString(), "");
            account.payPassword = object.get("payPassword").getAsString();
            account.money = object.get("money").getAsFloat();
            for (JsonElement device : object.getAsJsonArray("devices")) {
                account.devices.add(device.getAsString());
            }
        }
        for (JsonElement element : seed) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("friends")) {
                for (JsonElement friend : object.getAsJsonArray("friends")) {
                    byPhone.get(object.get("phone").getAsString()).friends.add(byPhone.get(friend.getAsString()));
                }
            }
        }
    }

    Account create(String phone, String password, String nickname, String avatar) {
        Account account = new Account();
        account.userId = String.valueOf(nextUserId++);
        account.phone = phone;
        account.password = password;
        account.nickname = nickname;
        account.avatar = avatar;
        byPhone.put(phone, account);
        publish(account);
        return account;
    }

    /** Keeps the IM server's copy of the profile up to date. */
    static void publish(Account account) {
        V2TIMManager.getInstance().putUser(new V2TIMUserFullInfo(account.txCode(), account.nickname, account.avatar,
                account.signature));
    }

    Account byUserId(String userId) {
        return byTxCode("u" + userId);
    }

    Account byTxCode(String txCode) {
        for (Account account : byPhone.values()) {
            if (account.txCode().equals(txCode)) {
                return account;
            }
        }
        return null;
    }

    /** The account a request's token belongs to, or null. */
    Account byToken(BackendServer.Request request) {
        return request.token == null ? null : byToken.get(request.token);
    }

    void delete(Account account) {
        byPhone.remove(account.phone);
        byToken.values().removeIf(a -> a == account);
    }

    /** Sends (records) a new six-digit code for the phone. */
    String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** True when the code is the one last sent to the phone; a code is used once. */
    boolean checkCode(String phone, String code) {
        if (code == null || code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    /** A new session token for the account, as the login reply's data. */
    JsonObject login(Account account, BackendServer.Request request) {
        String device = request.param("phonecode");
        if (!device.isEmpty()) {
            account.devices.add(device);
            lastAccountOnDevice.put(device, account);
        }
        JsonObject record = new JsonObject();
        record.addProperty("loginVersion", request.param("loginversion"));
        record.addProperty("loginType", (request.param("phonetype") + " " + request.param("phoneversion")).trim());
        record.addProperty("loginSite", request.param("loginsite"));
        record.addProperty("loginTime", System.currentTimeMillis());
        account.logins.add(0, record);
        String token = UUID.randomUUID().toString();
        byToken.put(token, account);
        return loginResult(account, token);
    }

    static JsonObject loginResult(Account account, String token) {
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        result.addProperty("usercode", account.userId);
        result.addProperty("tengxuncode", account.txCode());
        result.addProperty("usersig", "sig-" + account.userId);
        result.addProperty("guanfangcode", "guanfang");
        result.addProperty("zhushoucode", "zhushou");
        result.addProperty("kefucode", "kefu");
        return result;
    }
}
