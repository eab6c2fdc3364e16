/*
 * Holds the child views of one address row for a RecyclerView. It looks them up once, when the
 * holder is built, so binding code can set name, phone, address, region and the edit, delete and
 * default controls without searching the row again.
 */
package com.example.lichen.lyd.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.lichen.lyd.R;

class MyAddressViewHolder extends RecyclerView.ViewHolder {
    //创建temp控件
    public TextView name,phone,address,city,province,district;
    public LinearLayout lin_default,lin_delete,lin_correct;
    public ImageView default_img;
    public int img_default;
    public RadioButton radioButton;

    public MyAddressViewHolder(View itemView) {
        super(itemView);

        //绑定条目布局中的控件
        name = itemView.findViewById(R.id.recycler_view_tv_name);
        phone = itemView.findViewById(R.id.recycler_view_tv_phone);
        address = itemView.findViewById(R.id.recycler_view_tv_address);
        lin_correct = itemView.findViewById(R.id.recycler_view_lin_correct);
        lin_delete = itemView.findViewById(R.id.recycler_view_lin_delete);
        default_img = itemView.findViewById(R.id.recycler_view_img_default);
        province = itemView.findViewById(R.id.recycler_view_tv_province);
        city = itemView.findViewById(R.id.recycler_view_tv_city);
        district = itemView.findViewById(R.id.recycler_view_tv_district);

    }

}
