/*
 * Hosts the three main tabs as fragments in one container and handles the plus menu and the scan
 * result. addTab adds each fragment hidden and gives its RadioButton an id equal to the fragment's
 * list index. The checked id that showTab receives is therefore an index into fragments. Switching
 * tabs only shows and hides fragments that stay added, so each tab keeps its state. The scan
 * screen's result arrives in onActivityResult and opens a profile page.
 */
package com.midaza.badu.ui.modules;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.midaza.badu.ui.modules.contact.ContactsFragment;
import com.midaza.badu.ui.modules.contact.ProfileActivity;
import com.midaza.badu.ui.modules.life.NavigateFragment;
import com.midaza.badu.ui.modules.menu.LookupActivity;
import com.midaza.badu.ui.modules.menu.MyCaptureActivity;
import com.midaza.badu.ui.modules.menu.StartGroupChatActivity;
import com.midaza.badu.ui.modules.mine.MineFragment;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.DebugTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面，登录后打开（vfchat://app.example/main）：底部标签切换通讯录、发现、我的，“+”菜单
 */
public class MainActivity extends BaseActivity {
    private final List<Fragment> fragments = new ArrayList<>();
    private RadioGroup tabs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        tabs = findViewById(R.id.act_main_tabs);
        addTab(R.string.contact_title, ContactsFragment.newInstance());
        addTab(R.string.tab_discovery, NavigateFragment.newInstance());
        MineFragment mine = MineFragment.newInstance();
        // The merchant flag is set before addTab adds the fragment.
        mine.setMerchantMode(DebugTools.isHideSocialFunction());
        addTab(R.string.mine, mine);
        tabs.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId));
        // The first tab is shown once the fragments have their views
        tabs.post(() -> tabs.check(0));
        findViewById(R.id.act_main_more).setOnClickListener(this::showMoreMenu);
    }

    /**
     * “+”菜单：发起群聊、添加朋友、扫一扫
     */
    private void showMoreMenu(View anchor) {
        PopupMenu menu = new PopupMenu(this, anchor);
        // String resource ids double as menu item ids, so the click handler compares against the
        // same constants; the order argument sets the display order.
        menu.getMenu().add(0, R.string.start_group_chat, 0, R.string.start_group_chat);
        menu.getMenu().add(0, R.string.add_friend_title, 1, R.string.add_friend_title);
        menu.getMenu().add(0, R.string.scan, 2, R.string.scan);
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.string.start_group_chat) {
                StartGroupChatActivity.start(this);
            } else if (item.getItemId() == R.string.add_friend_title) {
                LookupActivity.start(this, false);
            } else {
                MyCaptureActivity.start(this);
            }
            return true;
        });
        menu.show();
    }

    /**
     * 扫码结果（257）：打开扫到的人或群的资料页
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 257 that carries extras is handled; anything
        // else is ignored after the super call.
        if (requestCode == 257 && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Object result = data.getExtras().get("extra_coded_result");
            // A LocalGroupInfo is converted to a ContactItemBean first; any other value must
            // already be a ContactItemBean for the cast to succeed.
            ContactItemBean bean = result instanceof LocalGroupInfo
                    ? LocalizeHelper.convertGroupInfo((LocalGroupInfo) result) : (ContactItemBean) result;
            ProfileActivity.start(this, bean, 4);
        }
    }

    private void addTab(int title, Fragment fragment) {
        RadioButton tab = (RadioButton) getLayoutInflater().inflate(R.layout.item_main_tab, tabs, false);
        // Reading the size before the fragment is added gives ids 0, 1 and 2 in order, matching
        // each fragment's list position.
        tab.setId(fragments.size());
        tab.setText(title);
        tabs.addView(tab);
        fragments.add(fragment);
        // commitNow adds the fragment hidden right away, so all tabs exist before the posted check
        // shows the first one.
        getSupportFragmentManager().beginTransaction().add(R.id.act_main_container, fragment).hide(fragment).commitNow();
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        // commitNow applies the show and hide before the hints below are set.
        transaction.commitNow();
        // BaseFragment loads lazily when its visible hint turns true while shown
        for (int i = 0; i < fragments.size(); i++) {
            // Every fragment gets a hint that is true only for the shown tab, so the hidden ones
            // are told they are not visible.
            fragments.get(i).setUserVisibleHint(i == index);
        }
    }

    @Override
    public int statusBarType() {
        return STATUS_TYPE_COLOR;
    }

    @Override
    public int statusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }
}
