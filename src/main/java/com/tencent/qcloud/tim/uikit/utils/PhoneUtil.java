/*
 * Reads every phone row from the contacts provider and returns name-number pairs, so a contact
 * with two numbers appears twice.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.tencent.qcloud.tim.uikit.bean.PhoneDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机通讯录
 */
public class PhoneUtil {
    private final Context context;

    public PhoneUtil(Context context) {
        this.context = context;
    }

    /**
     * 联系人的名字和号码（去掉空格和横线），读不到时为 null
     */
    public List<PhoneDto> getPhone() {
        // The projection order fixes the indices used below: 0 is the name and 1 is the number.
        // try-with-resources closes the cursor and accepts null.
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null)) {
            if (cursor == null) {
                return null;
            }
            List<PhoneDto> phones = new ArrayList<>();
            while (cursor.moveToNext()) {
                String number = cursor.getString(1);
                // Spaces and hyphens are stripped, so "138-0000 0001" becomes "13800000001"; a
                // null number becomes an empty string.
                phones.add(new PhoneDto(cursor.getString(0), number == null ? "" : number.replaceAll("[\\s-]", "")));
            }
            return phones;
        } catch (SecurityException e) {
            return null;
        }
    }
}
