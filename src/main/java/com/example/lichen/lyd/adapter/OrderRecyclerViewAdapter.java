/*
 * Lists ordered goods as cards in a RecyclerView and turns each item's status code into a status
 * line and a pair of action buttons. onCreateViewHolder inflates list_item_card_main into a
 * ViewHolder that keeps the card's views. onBindViewHolder fills name, unit price, quantity and
 * creation time, then picks the status layout. Holders are recycled, so every status branch sets
 * the visibility of the status text and both buttons itself.
 */
package com.example.lichen.lyd.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lichen.lyd.R;
import com.example.lichen.lyd.acitvity.OrderListActivity;
import com.example.lichen.lyd.bean.OrderBean;

import java.util.List;

public class OrderRecyclerViewAdapter extends RecyclerView.Adapter<OrderRecyclerViewAdapter.ViewHolder> {

    private List<OrderBean.ResultBean.OrdergoodsBean> ordergoods;

    private LayoutInflater mLayoutInflater;


    private OrderListActivity mContent;

    public OrderRecyclerViewAdapter(List<OrderBean.ResultBean.OrdergoodsBean> ordergoods, OrderListActivity mContent) {
        this.mContent = mContent;
        this.ordergoods = ordergoods;
        mLayoutInflater = LayoutInflater.from(mContent);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_card_main, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (ordergoods != null) {
            String mName = ordergoods.get(position).getName();
            String mPrice = ordergoods.get(position).getUnitprice();
            String mNumber = ordergoods.get(position).getNumber();
            String mTime = ordergoods.get(position).getCreatetime();
            // Quantity gets an X prefix, so "3" shows as "X3"; price and time are shown as
            // received.
            holder.number.setText("X" + mNumber);
            holder.time.setText(mTime);
            holder.price.setText(mPrice);
            holder.name.setText(mName);


            // The status is compared with equals, so it must be non-null; any code other than "0",
            // "1" or "2" falls to the last branch.
            String status = ordergoods.get(position).getStatu();
            Log.i("ttttt",status);
            // 订单状态：0未付款，1已付款，2已发货
            holder.staus.setVisibility(View.VISIBLE);
            // The status text is made visible first because the last branch hides it, and a
            // recycled card would otherwise stay hidden.
            if (status.equals("0")) {
                holder.staus.setText("买家未付款");
                holder.but1.setText("取消订单");
                holder.but2.setText("确认付款");
                holder.but1.setVisibility(View.VISIBLE);
                holder.but2.setVisibility(View.VISIBLE);
                Log.i("-----1", "1111");


            } else if (status.equals("1")) {
                // Both buttons are hidden but keep their space, because INVISIBLE views still take
                // part in layout; their old labels are left unchanged.
                holder.staus.setText("买家已付款");
                holder.but1.setVisibility(View.INVISIBLE);
                holder.but2.setVisibility(View.INVISIBLE);
                Log.i("-----1", "2222");
            } else if (status.equals("2")) {
                holder.staus.setText("卖家已发货");
                holder.but1.setText("订单跟踪");
                holder.but2.setText("确认收货");
                holder.but1.setVisibility(View.VISIBLE);
                holder.but2.setVisibility(View.VISIBLE);
                Log.i("-----1", "3333");
            } else {
                // Unknown codes hide the status and both buttons, so the card shows only the goods
                // details.
                holder.staus.setVisibility(View.INVISIBLE);
                holder.but1.setVisibility(View.INVISIBLE);
                holder.but2.setVisibility(View.INVISIBLE);
                Log.i("-----1", "444");

            }
        }
        //设置点击事件
        final View view = holder.mView;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return ordergoods != null ? ordergoods.size() : 0;
    }

    /**
     * Static, so it holds no reference to the adapter. It looks up each card child once and keeps
     * the root as mView for click handling.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public ImageView img;
        public TextView name, price,number, time, staus;
        public Button but1,but2;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img = (ImageView) view.findViewById(R.id.myorder_iv);
            name = (TextView) view.findViewById(R.id.myorder_tv_name);
            price = (TextView) view.findViewById(R.id.myorder_tv_price);
            number = (TextView) view.findViewById(R.id.myorder_tv_number);
            time = (TextView) view.findViewById(R.id.card_tv_time);
            staus = (TextView) view.findViewById(R.id.card_tv_status);
            but1 = (Button) view.findViewById(R.id.card_bt1);
            but2 = (Button) view.findViewById(R.id.card_bt2);
        }
    }
}
