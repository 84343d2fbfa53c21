package com.midaza.badu.ui.modules;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.midaza.badu.ui.modules.life.NavigateFragment;
import com.midaza.badu.ui.modules.mine.MineFragment;
import com.tencent.qcloud.tim.uikit.utils.DebugTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面，登录后打开（vfchat://app.example/main）：底部标签切换发现、我的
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
        addTab(R.string.tab_discovery, NavigateFragment.newInstance());
        MineFragment mine = MineFragment.newInstance();
        mine.setMerchantMode(DebugTools.isHideSocialFunction());
        addTab(R.string.mine, mine);
        tabs.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId));
        tabs.check(0);
    }

    private void addTab(int title, Fragment fragment) {
        RadioButton tab = (RadioButton) getLayoutInflater().inflate(R.layout.item_main_tab, tabs, false);
        tab.setId(fragments.size());
        tab.setText(title);
        tabs.addView(tab);
        fragments.add(fragment);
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
        transaction.commitNow();
        // BaseFragment loads lazily when its visible hint turns true while shown
        for (int i = 0; i < fragments.size(); i++) {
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
