/*
 * Adapts a list of phone contacts to a ListView, one text row per contact showing the name and
 * number separated by two spaces. The list is stored by reference without a copy, so whoever
 * changes it must call notifyDataSetChanged.
 */
package com.midaza.badu.ui.modules.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midaza.badu.R;
import com.tencent.qcloud.tim.uikit.bean.PhoneDto;

import java.util.List;

/**
 * 手机通讯录列表：名字和号码
 */
public class PhoneDtoAdapter extends BaseAdapter {
    private final List<PhoneDto> phones;

    public PhoneDtoAdapter(List<PhoneDto> phones) {
        this.phones = phones;
    }

    @Override
    public int getCount() {
        return phones.size();
    }

    @Override
    public PhoneDto getItem(int position) {
        return phones.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when there is one; the row layout's root must be a TextView for
        // this cast to work.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_row, parent, false));
        PhoneDto phone = getItem(position);
        view.setText(phone.getName() + "  " + phone.getTelPhone());
        return view;
    }
}
