/*
 * Shows a list of login devices, one row per entry, with version, type, site and formatted login
 * time. Each holder binds its views through ButterKnife when it is created, and onBindViewHolder
 * copies one entry's values into them. The list passed in is kept by reference, not copied.
 */
package com.midaza.badu.ui.modules.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.qcloud.tim.uikit.bean.DeviceData;
import com.midaza.badu.R;

import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceHolder> {

    private final List<DeviceData> devices;

    public DeviceAdapter(List<DeviceData> deviceList) {
        devices = deviceList;
    }


    @Override
    public void onBindViewHolder(@NonNull DeviceHolder holder, int position) {
        DeviceData data = devices.get(position);
        // The divider is hidden only on the last row: with 3 entries, position 2 hides it and
        // positions 0 and 1 show it. It is set on every bind because a recycled holder may still
        // carry the state of another position.
        holder.divider.setVisibility(position == getItemCount()-1?View.GONE:View.VISIBLE);
        holder.bind(data);
    }

    @NonNull
    @Override
    public DeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_device, parent, false);
        return new DeviceHolder(item);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    static public class DeviceHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.item_login_version)
        public TextView txt_version;//登录版本

        @BindView(R.id.item_login_phone_type)
        public TextView txt_type;//登录型号

        @BindView(R.id.item_login_site)
        public TextView txt_site;//登录地点

        @BindView(R.id.item_login_time)
        public TextView txt_time;//登录时间

        @BindView(R.id.item_login_device_divider)
        public View divider;

        public DeviceHolder(@NonNull View itemView) {
            super(itemView);
            // Views are bound once per holder, so bind() can write to the fields directly each
            // time the holder is reused.
            ButterKnife.bind(this, itemView);
        }

        public void bind(DeviceData data) {
            txt_version.setText(data.getLoginVersion());
            txt_type.setText(data.getLoginType());
            txt_site.setText(data.getLoginSite());
            txt_time.setText(DateTimeUtil.getYMDhm(data.getLoginTime()));
        }
    }
}
