/* Stand-in for the app's HTTP backend: accounts, tokens, devices and SMS codes, in memory. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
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
        final Set<String> devices = new HashSet<>();
    }

    final Map<String, Account> byPhone = new LinkedHashMap<>();
    final Map<String, Account> byToken = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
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
            for (JsonElement device : object.getAsJsonArray("devices")) {
                account.devices.add(device.getAsString());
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
        return account;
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
    JsonObject login(Account account, String device) {
        if (device != null && !device.isEmpty()) {
            account.devices.add(device);
        }
        String token = UUID.randomUUID().toString();
        byToken.put(token, account);
        return loginResult(account, token);
    }

    static JsonObject loginResult(Account account, String token) {
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        result.addProperty("usercode", account.userId);
        result.addProperty("tengxuncode", "u" + account.userId);
        result.addProperty("usersig", "sig-" + account.userId);
        result.addProperty("guanfangcode", "guanfang");
        result.addProperty("zhushoucode", "zhushou");
        result.addProperty("kefucode", "kefu");
        return result;
    }
}
