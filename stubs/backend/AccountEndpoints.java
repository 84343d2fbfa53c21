/* Stand-in for the app's HTTP backend: registration, log-in, SMS codes, passwords, deletion. */
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

final class AccountEndpoints {
    static final int CODE_FAIL = 1;
    static final int CODE_NEW_DEVICE = 1009;
    static final int CODE_TOKEN_INVALID = 401;

    private AccountEndpoints() {
    }

    static void register(BackendServer server) {
        Accounts accounts = server.accounts;
        server.on("/applogin/registersms", r -> {
            if (accounts.byPhone.containsKey(r.param("phone"))) {
                return Reply.fail(CODE_FAIL, "该手机号已注册");
            }
            return sendCode(accounts, r);
        });
        server.on("/applogin/loginsms", r -> registered(accounts, r) ? sendCode(accounts, r) : unknownPhone());
        server.on("/applogin/loginfirstsms", r -> registered(accounts, r) ? sendCode(accounts, r) : unknownPhone());
        server.on("/appuser/xiugaimimasms", r -> registered(accounts, r) ? sendCode(accounts, r) : unknownPhone());
        server.on("/applogin/register", r -> {
            String phone = r.param("phone");
            if (accounts.byPhone.containsKey(phone)) {
                return Reply.fail(CODE_FAIL, "该手机号已注册");
            }
            if (!accounts.checkCode(phone, r.param("yzmcode"))) {
                return wrongCode();
            }
            Accounts.Account account = accounts.create(phone, r.param("password"), r.param("nickname"), r.param("touxiang"));
            if (r.device != null) {
                account.devices.add(r.device);
            }
            return Reply.ok("注册成功", null);
        });
        server.on("/applogin/login", r -> {
            Accounts.Account account = accounts.byPhone.get(r.param("phone"));
            if (account == null || !account.password.equals(r.param("password"))) {
                return Reply.fail(CODE_FAIL, "账号或密码错误");
            }
            if (!account.devices.contains(r.param("phonecode"))) {
                return Reply.fail(CODE_NEW_DEVICE, "新设备登录，请验证手机号");
            }
            return Reply.ok("登录成功", accounts.login(account, r));
        });
        server.on("/applogin/loginfirst", r -> {
            Accounts.Account account = accounts.byPhone.get(r.param("phone"));
            if (account == null || !account.password.equals(r.param("password"))) {
                return Reply.fail(CODE_FAIL, "账号或密码错误");
            }
            if (!accounts.checkCode(account.phone, r.param("yzmcode"))) {
                return wrongCode();
            }
            return Reply.ok("登录成功", accounts.login(account, r));
        });
        server.on("/applogin/yzmlogin", r -> {
            Accounts.Account account = accounts.byPhone.get(r.param("phone"));
            if (account == null) {
                return unknownPhone();
            }
            if (!accounts.checkCode(account.phone, r.param("yzmcode"))) {
                return wrongCode();
            }
            return Reply.ok("登录成功", accounts.login(account, r));
        });
        server.on("/applogin/autologin", r -> {
            Accounts.Account account = accounts.byToken(r);
            if (account == null) {
                return loggedOut();
            }
            return Reply.ok("登录成功", Accounts.loginResult(account, r.token));
        });
        server.on("/appuser/zhaohuimima", r -> {
            Accounts.Account account = accounts.byPhone.get(r.param("phone"));
            if (account == null) {
                return unknownPhone();
            }
            if (!accounts.checkCode(account.phone, r.param("yzmcode"))) {
                return wrongCode();
            }
            account.password = r.param("password");
            return Reply.ok("密码已修改", null);
        });
        server.on("/appuser/zhuxiao", r -> {
            Accounts.Account account = accounts.byToken(r);
            if (account == null) {
                return loggedOut();
            }
            if (!account.password.equals(r.param("password"))) {
                return Reply.fail(CODE_FAIL, "密码错误");
            }
            accounts.delete(account);
            return Reply.ok("账号已注销", null);
        });
    }

    static Reply loggedOut() {
        return Reply.fail(CODE_TOKEN_INVALID, "登录已失效，请重新登录");
    }

    private static boolean registered(Accounts accounts, Request r) {
        return accounts.byPhone.containsKey(r.param("phone"));
    }

    private static Reply sendCode(Accounts accounts, Request r) {
        accounts.sendCode(r.param("phone"));
        return Reply.ok("验证码已发送", null);
    }

    private static Reply unknownPhone() {
        return Reply.fail(CODE_FAIL, "该手机号未注册");
    }

    private static Reply wrongCode() {
        return Reply.fail(CODE_FAIL, "验证码错误或已过期");
    }
}
