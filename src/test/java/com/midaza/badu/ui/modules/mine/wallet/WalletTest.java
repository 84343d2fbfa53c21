/*
 * Checks the wallet screens against the backend with one account logged in before each test.
 * bindCard fills the two-step bind form up to the code-sent toast. Callers then read the issued
 * SMS code from backend.lastSmsCode and confirm, so a bound card exists for recharge. Balance
 * effects are checked by reading balance() before and after an action. Bill rows are checked
 * without the backend, by binding hand-made BillData into a RecyclerView on a bare activity and
 * opening a row's detail.
 */
package com.midaza.badu.ui.modules.mine.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.badu.AppTestBase;
import com.midaza.badu.R;
import com.midaza.badu.ui.modules.mine.BindCardActivity;
import com.midaza.badu.ui.modules.mine.PaymentActivity;
import com.midaza.badu.ui.modules.mine.adapter.BillAdapter;
import com.midaza.badu.ui.modules.mine.old.WithdrawalOldActivity;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.qcloud.tim.uikit.bean.BillData;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.SendPackInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The wallet: balance, bank cards, recharge, withdrawal and red-packet records.
 */
public class WalletTest extends AppTestBase {

    @Before
    public void logInFirst() {
        logIn("13800000001");
    }

    private BindCardActivity bindCard() {
        // A new activity for each call, so a second call starts from the first step and has a new
        // code sent.
        BindCardActivity bind = Robolectric.buildActivity(BindCardActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.act_bind_card_name)).setText("王小明");
        ((EditText) bind.findViewById(R.id.act_bind_card_id_card)).setText("110101199001011234");
        ((EditText) bind.findViewById(R.id.act_bind_card_card_no)).setText("6222020000001234");
        ((EditText) bind.findViewById(R.id.act_bind_card_phone)).setText("13900009999");
        // The first step sends the form and asks for an SMS code to the phone number. The method
        // returns only after the code-sent toast, so callers can read the issued code.
        bind.findViewById(R.id.act_bind_card_next).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return bind;
    }

    @Test
    public void walletShowsBalanceAndMeituanSaysSo() {
        // The balance is read before the screen is built and formatted the same way as the label,
        // for example 12.5 becomes "12.50" with %.2f.
        float money = balance();
        PaymentActivity wallet = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        assertEquals(String.format("%.2f", money), ((TextView) wallet.findViewById(R.id.payment_tv_wallet_balance)).getText().toString());
        wallet.findViewById(R.id.payment_tv_meituan).performClick();
        // The entry only toasts a string resource; nothing is opened.
        assertEquals(wallet.getString(R.string.meituan), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindCardInTwoStepsRefusesAWrongCodeAndUnbinds() {
        BindCardActivity bind = bindCard();
        ((EditText) bind.findViewById(R.id.act_bind_card_code)).setText("000000".equals(backend.lastSmsCode("13900009999")) ? "111111" : "000000");
        bind.findViewById(R.id.act_bind_card_confirm).performClick();
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));

        // The rejected attempt leaves no card bound, so the flow starts again and the newest
        // issued code is used.
        bind = bindCard();
        ((EditText) bind.findViewById(R.id.act_bind_card_code)).setText(backend.lastSmsCode("13900009999"));
        bind.findViewById(R.id.act_bind_card_confirm).performClick();
        ListView cards = bind.findViewById(R.id.act_bind_card_list);
        waitFor(() -> cards.getAdapter().getCount() == 1);
        // The row shows the last four digits of the card number entered in bindCard.
        assertEquals("银行卡 尾号1234", cards.getAdapter().getItem(0));

        // A fresh screen must load the bound card from the server rather than from the screen that
        // bound it.
        BindCardActivity again = Robolectric.buildActivity(BindCardActivity.class).setup().get();
        ListView list = again.findViewById(R.id.act_bind_card_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Clicking the card row unbinds it, and the list is expected to reload empty.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void rechargeAddsTheChosenAmount() {
        BindCardActivity bind = bindCard();
        ((EditText) bind.findViewById(R.id.act_bind_card_code)).setText(backend.lastSmsCode("13900009999"));
        bind.findViewById(R.id.act_bind_card_confirm).performClick();
        waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // The bind toasts are cleared so the code-sent wait further down is met only by a new
        // toast from the recharge screen.
        ShadowToast.reset();

        float before = balance();
        WalletRechargeActivity recharge = Robolectric.buildActivity(WalletRechargeActivity.class).setup().get();
        RadioGroup amounts = recharge.findViewById(R.id.act_recharge_amounts);
        TextView card = recharge.findViewById(R.id.act_recharge_card);
        // Both the three amount choices and the bound card load asynchronously, and the order
        // needs both.
        waitFor(() -> amounts.getChildCount() == 3 && card.getText().toString().contains("1234"));
        // Checks the radio button whose id is 2, which the final balance check expects to mean an
        // amount of 100.
        amounts.check(2);
        recharge.findViewById(R.id.act_recharge_order).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) recharge.findViewById(R.id.act_recharge_code)).setText(backend.lastSmsCode("13900009999"));
        recharge.findViewById(R.id.act_recharge_confirm).performClick();
        waitFor(recharge::isFinishing);
        // The whole chosen amount is added with no fee, compared within 0.001 because balances are
        // floats.
        assertEquals(before + 100f, balance(), 0.001f);
    }

    @Test
    public void withdrawalChargesItsFeeAndRefusesWrongPasswordOrTooMuch() {
        float before = balance();
        WithdrawalOldActivity withdraw = Robolectric.buildActivity(WithdrawalOldActivity.class).setup().get();
        EditText amount = withdraw.findViewById(R.id.act_withdrawal_amount);
        EditText password = withdraw.findViewById(R.id.act_withdrawal_pay_pwd);
        TextView fee = withdraw.findViewById(R.id.act_withdrawal_fee);
        amount.setText("10");
        // A withdrawal of 10 is shown with a fee of 0.10, which is 1% of the amount.
        waitFor(() -> "手续费：0.10".equals(fee.getText().toString()));

        // The wrong pay password is checked before the balance.
        password.setText("000000");
        withdraw.findViewById(R.id.act_withdrawal_submit).performClick();
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Asking for the whole balance is refused because the 1% fee makes the total larger than
        // the balance whenever it is above zero.
        amount.setText(String.valueOf(before));
        password.setText("123456");
        withdraw.findViewById(R.id.act_withdrawal_submit).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));

        // 10 plus its 0.10 fee is taken, so the balance falls by 10.1, and the screen finishes on
        // success.
        amount.setText("10");
        withdraw.findViewById(R.id.act_withdrawal_submit).performClick();
        waitFor(withdraw::isFinishing);
        assertEquals(before - 10.1f, balance(), 0.001f);
    }

    @Test
    public void packetRecordsListSentPacketsWithTheirDetails() {
        // A 5.00 packet is sent straight through the API, so the records screen has exactly one
        // sent record to list.
        SendPackInfo info = new SendPackInfo();
        info.receiverId = "10002";
        info.amount = 5;
        info.title = "红包";
        info.payPass = "123456";
        boolean[] sent = new boolean[1];
        CustomAPI.sendPacket(info, "device", new SingleCallBack<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                sent[0] = result.isSuccess();
            }
        });
        waitFor(() -> sent[0]);

        RedPacketRecordsActivity records = Robolectric.buildActivity(RedPacketRecordsActivity.class).setup().get();
        ListView list = records.findViewById(R.id.act_packet_records_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The row text starts with the packet title, two spaces, and the amount to two decimals.
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("红包  ¥5.00"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The detail opens as an AlertDialog after a request, so the test waits for it to appear.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message gives the total and the packet count, 1 for a personal packet.
        assertEquals("共 ¥5.00，1 个", shadowOf(dialog).getMessage().toString());

        records.findViewById(R.id.act_packet_records_received).performClick();
        // Switching to the received tab reloads the list, and this account has received no
        // packets.
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    /**
     * Fills only the fields BillAdapter and BillDetailActivity show: type code, type name,
     * counterpart name, pay type, amount and creation time in milliseconds.
     */
    private static BillData bill(int leixing, String name, String other, int payType, float money, long time) {
        BillData bill = new BillData();
        bill.leixing = leixing;
        bill.leixingname = name;
        bill.duifangnicheng = other;
        bill.payType = payType;
        bill.money = money;
        bill.createdate = time;
        return bill;
    }

    @Test
    public void billRowsShowSignedAmountsAndOpenTheirDetail() {
        // A bare activity hosts the list, so only the adapter's binding and click handling are
        // tested, with no request involved.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new BillAdapter(host, Arrays.asList(
                bill(9, "转账", "阿明", 1, 12.5f, 1700000000000L),
                bill(1, "充值", "", 2, 50f, 1700003600000L))));
        host.setContentView(list);
        // Idling the main looper lets the RecyclerView lay out and bind both rows before
        // getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();

        // The first row joins type and counterpart with " - ", while the second, with an empty
        // counterpart, shows the type alone. Amounts are signed and printed as plain floats, 12.5
        // and 50.0. The rows differ in both type code and pay type, so this test does not show
        // which field picks the sign. Times are formatted with the app's own DateTimeUtil, one
        // hour apart, so the expected text follows the test machine's time zone.
        String[][] rows = {{"转账 - 阿明", DateTimeUtil.getYMDhm(1700000000000L), "-12.5"}, {"充值", DateTimeUtil.getYMDhm(1700003600000L), "+50.0"}};
        int[] colors = {Color.parseColor("#1F1F1F"), Color.parseColor("#1E88E5")};
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.alarm_name_people)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.tv_disc)).getText().toString());
            TextView amount = row.findViewById(R.id.tv_place_editor);
            assertEquals(rows[i][2], amount.getText().toString());
            assertEquals(colors[i], amount.getCurrentTextColor());
        }

        // The click target is the row's inner layout, not the row view itself.
        list.getChildAt(0).findViewById(R.id.item_cl_place).performClick();
        BillDetailActivity detail = next(host, BillDetailActivity.class);
        assertEquals("转账", ((TextView) detail.findViewById(R.id.act_bill_detail_type)).getText().toString());
        assertEquals("阿明", ((TextView) detail.findViewById(R.id.act_bill_detail_other)).getText().toString());
        // The detail screen prints the same signed amount with two decimals, -12.50, where the row
        // showed -12.5.
        assertEquals("-12.50", ((TextView) detail.findViewById(R.id.act_bill_detail_money)).getText().toString());
        assertEquals(rows[0][1], ((TextView) detail.findViewById(R.id.act_bill_detail_time)).getText().toString());
    }
}
