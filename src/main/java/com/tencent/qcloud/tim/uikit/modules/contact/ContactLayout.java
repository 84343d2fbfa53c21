/*
 * Builds the contacts page as a vertical stack inflated from contact_layout: a title bar above a
 * ContactListView. The title bar has its left icon hidden and an add icon on the right. The host
 * reaches both views through the getters to attach click handlers. It then calls initDefault to
 * fill the list with the contact-book rows.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

/**
 * 通讯录页：标题栏（右侧添加联系人）和联系人列表
 */
public class ContactLayout extends LinearLayout {
    private final TitleBarLayout titleBar;
    private final ContactListView contactListView;

    public ContactLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.contact_layout, this);
        titleBar = findViewById(R.id.contact_title_bar);
        contactListView = findViewById(R.id.contact_list_view);
        titleBar.setTitle(R.string.contact_title);
        // GONE rather than INVISIBLE, so the icon takes no space in the title bar.
        titleBar.getLeftIcon().setVisibility(GONE);
        titleBar.setRightIcon(R.drawable.icon_add);
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public ContactListView getContactListView() {
        return contactListView;
    }

    /**
     * 读取通讯录
     */
    public void initDefault() {
        // DATA_TYPE_CONTACT makes the adapter non-selectable on first creation and puts the three
        // head rows before the friends.
        contactListView.loadDataSource(ContactListView.DATA_TYPE_CONTACT);
    }
}
