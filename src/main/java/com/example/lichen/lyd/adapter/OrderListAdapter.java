/*
 * Shows CarBean results as order rows in a RecyclerView. It inflates order_goods_listitem into an
 * OrderViewHolder and fills picture, name, quantity and price by position. The list is held as
 * passed, and the activity is the context for both inflation and Glide.
 */
package com.example.lichen.lyd.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.example.lichen.lyd.R;
import com.example.lichen.lyd.acitvity.OrderActivity;
import com.example.lichen.lyd.bean.CarBean;

import java.util.ArrayList;

public class OrderListAdapter extends RecyclerView.Adapter<OrderViewHolder> {

    private ArrayList<CarBean.ResultBean> alist;

    private OrderActivity mContent;

    private LayoutInflater mLayoutInflater;

    public OrderListAdapter(ArrayList<CarBean.ResultBean> alist,OrderActivity content) {
        this.alist = alist;
        this.mContent = content;
        // Built once, so each onCreateViewHolder call reuses it.
        mLayoutInflater = LayoutInflater.from(mContent);
        Log.i("GGG","-------222");
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it; RecyclerView attaches it itself.
        View view = mLayoutInflater.inflate(R.layout.order_goods_listitem, parent, false);
        Log.i("GGG","-------111");
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        Log.i("GGG","-------333");
        Glide.with(mContent).load(alist.get(position).getPic()).into(holder.img);
        holder.name.setText(alist.get(position).getName());
        holder.count.setText("数量："+alist.get(position).getNumber());
        holder.price.setText("￥"+alist.get(position).getPrice());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound against it.
        return alist != null?alist.size():0;
    }

}
