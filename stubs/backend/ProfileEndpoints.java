/* Stand-in for the app's HTTP backend: the profile, real-name check, passwords, devices, QR codes. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import backend.BackendServer.Reply;

final class ProfileEndpoints {
    private ProfileEndpoints() {
    }

    static void register(BackendServer server) {
        Accounts accounts = server.accounts;
        server.on("/appuser/info", r -> {
            Accounts.Account account = accounts.byToken(r);
            return account == null ? AccountEndpoints.loggedOut() : Reply.ok("", userInfo(server, account));
        });
        server.on("/appuser/xiugaiziliao", r -> {
            Accounts.Account account = accounts.byToken(r);
            if (account == null) {
                return AccountEndpoints.loggedOut();
            }
            if (r.params.containsKey("nickname")) {
                account.nickname = r.param("nickname");
            }
            if (r.params.containsKey("qianming")) {
                account.signature = r.param("qianming");
            }
            Accounts.publish(account);
            return Reply.ok("修改成功", null);
        });
        server.on("/appuser/uploadtouxiang", r -> {
            Accounts.Account account = accounts.byToken(r);
            if (account == null) {
                return AccountEndpoints.loggedOut();
            }
            if (r.files.isEmpty()) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "请选择图片");
            }
            account.avatar = server.store(r.files.get(0));
            Accounts.publish(account);
            return Reply.ok("头像已更新", ConfigEndpoints.member("touxiang", new JsonPrimitive(account.avatar)));
        });
        server.on("/appuser/shimingrenzheng", r -> {
            Accounts.Account account = accounts.byToken(r);
            if (account == null) {
                return AccountEndpoints.loggedOut();
            }
            if (r.param("xingming").isEmpty() || r.param("shenfenzhenghao").isEmpty()) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "请填写姓名和身份证号");
            }
            account.realName = r.param("xingming");
            account.idCardNum = r.param("shenfenzhenghao");
            return new Reply(0, "请完成认证", server.baseUrl() + "/renzheng/" + account.userId);
        });
        server.on("/appuser/xiugaimima", r -> {
            Accounts.Account account = accounts.byToken(r);
            if (account == null) {
                return AccountEndpoints.loggedOut();
            }
            if (!account.password.equals(r.param("yuanmima"))) {
                return Reply.fail(AccountEndpoints.CODE_FAIL, "原密码错误");
            }
            account.password = r.param("password");
            return Reply.ok("密码已修改", null);
        });
        server.on("/appjiaoyipass/xiugai", r -> {
            Accounts.Account account = accounts.byToken(r);
            if (account == null) {
                return AccountEndpoints.loggedOut();
            }
            account.payPassword = r.param("zhifumima");
            return Reply.ok("支付密码已设置", null);
        });
        server.on("/applogin/getLoginDeviceInformation", r -> {
            Accounts.Account account = accounts.lastAccountOnDevice.get(r.param("phonecode"));
            JsonArray list = new JsonArray();
            if (account != null) {
                account.logins.forEach(list::add);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Reply.ok("", data);
        });
    }

    static JsonObject userInfo(BackendServer server, Accounts.Account account) {
        JsonObject info = new JsonObject();
        info.addProperty("userCode", account.userId);
        info.addProperty("userPhone", account.phone);
        info.addProperty("nickname", account.nickname);
        info.addProperty("avatarUrl", account.avatar);
        info.addProperty("signature", account.signature);
        info.addProperty("realName", account.realName);
        info.addProperty("idCardNum", account.idCardNum);
        info.addProperty("qrCode", server.baseUrl() + "/qrcode/" + account.txCode() + ".png");
        info.addProperty("receiptQRCode", server.baseUrl() + "/qrcode/" + account.txCode() + ".png");
        info.addProperty("money", account.money);
        return info;
    }

    /** A QR code picture of the text, as PNG. */
    static byte[] qrPng(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
