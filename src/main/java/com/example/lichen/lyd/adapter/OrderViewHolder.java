/*
 * Keeps the picture, name, count and price views of one order_goods_listitem row, found once at
 * construction, so OrderListAdapter can fill each recycled row directly.
 */
package com.example.lichen.lyd.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lichen.lyd.R;

class OrderViewHolder extends RecyclerView.ViewHolder {

    public ImageView img;

    public TextView name,count;

    public TextView price;


    public OrderViewHolder(View itemView) {
        super(itemView);
        Log.i("GGG","-------444");
        img = itemView.findViewById(R.id.order_iv_img);
        name = itemView.findViewById(R.id.order_list_item_name);
        count = itemView.findViewById(R.id.order_tv_count);
        price = itemView.findViewById(R.id.order_tv_price);



    }


}
