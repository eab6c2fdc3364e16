/*
 * Binds shopping-cart entries to rows and turns taps into listener callbacks and local list edits.
 * Quantity changes, deletions and an all-selected check are reported through optional listeners
 * that the host sets. The list is changed locally right after each listener call, without waiting
 * for any result from it. Checkbox state lives in a map keyed by goods id; the caller passes this
 * map in and shares it, so the state survives view recycling and can be read outside the adapter.
 */
package com.example.lichen.lyd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lichen.lyd.R;
import com.example.lichen.lyd.bean.CarBean;

import java.util.List;
import java.util.Map;

public class CarAdapter extends RecyclerView.Adapter<CarAdapter.MyViewHolder> {

    private Context context;
    private List<CarBean.ResultBean> data;
    private OnItemClickListener mOnItemClickListener;
    private OnDeleteClickListener mOnDeleteClickListener;
    private OnEditClickListener mOnEditClickListener;
    private OnResfreshListener mOnResfreshListener;
    /**
     * Shared map from goods id to checked state. Ids missing from the map are shown unchecked.
     */
    private Map<String,Boolean> checkbox_select;

    public CarAdapter(Context context, List<CarBean.ResultBean> data, Map<String,Boolean> checkbox_select) {
        this.context = context;
        this.data = data;
        this.checkbox_select=checkbox_select;

        // size() is called here, so the map must be non-null when the adapter is built.
        Log.i("checkbox_select",""+checkbox_select.size());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_shopcart,parent,false);
        return new MyViewHolder(view);
    }

    //判断选中状态
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tv_name.setText(data.get(position).getName());
        holder.tv_spec.setText("规格"+data.get(position).getSpec());
        holder.tv_number.setText(""+data.get(position).getNumber());
        Glide.with(context).load(data.get(position).getPic()).into(holder.iv_pic);

        Log.i("DDDDD",String.valueOf(data.get(position).getNumber()));

        // On every bind, checks whether every entry's isselected string parses to 1 and reports
        // the result. The scan stops at the first entry that is not 1: for values 1, 1, 0 it
        // reports false after the third, and an empty list reports false. parseInt requires each
        // value to be an integer string.
        if (mOnResfreshListener != null) {
            boolean isSelect = false;
            for (int i = 0; i < data.size(); i++){
            int select=  Integer.parseInt(data.get(i).getIsselected());
            if (1 != select){
                    isSelect = false;
                    break;
                } else {
                    isSelect = true;
                }
            }mOnResfreshListener.onResfresh(isSelect);
        }

        //减号的监听
        holder.iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button never takes the quantity below 1. At 1 the tap does nothing; at
                // 3 the listener is passed 2 and the entry is set to 2.
                if(data.get(position).getNumber() > 1){
                    int count = data.get(position).getNumber() - 1;
                    if(mOnEditClickListener != null){
                        // The listener gets the cart id and the new count before the local number
                        // is changed.
                        mOnEditClickListener.onEditClick(position,data.get(position).getId(),count);
                    }
                    data.get(position).setNumber(count);
                    // A full refresh rebinds every row, which also reruns the all-selected check
                    // above.
                    notifyDataSetChanged();
                }
            }
        });

        //加号的监听
        holder.iv_plus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The plus button has no upper limit; each tap adds one and reports the new count.
                int count = data.get(position).getNumber() + 1;
                if(mOnEditClickListener != null){
                    mOnEditClickListener.onEditClick(position,data.get(position).getId(),count);
                }
                data.get(position).setNumber(count);
                notifyDataSetChanged();
            }
        });

        //判断 选中的状态，先摘掉这一行上次绑定的监听，免得它把状态记到上一个商品下
        holder.iv_select.setOnCheckedChangeListener(null);
        // A goods id with no map entry yet shows an unchecked box.
        if(checkbox_select.get(data.get(position).getGoodsid()) == null){
            holder.iv_select.setChecked(false);
        }else{
            holder.iv_select.setChecked(checkbox_select.get(data.get(position).getGoodsid()));
        }

        //选中按钮的监听
        holder.iv_select.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // The state is recorded under the goods id of the entry at the position bound
                    // to this row.
                    checkbox_select.put(data.get(position).getGoodsid(),true);
                }else{
                    checkbox_select.put(data.get(position).getGoodsid(),false);
                }
            }
        });

        //删除按钮的监听
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private CheckBox iv_select;
        private ImageView iv_pic;
        private ImageView iv_minus;
        private ImageView iv_plus;
        private ImageView iv_delete;
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_spec;
        private TextView tv_number;


        public MyViewHolder(View itemView) {
            super(itemView);
            iv_select = (CheckBox) itemView.findViewById(R.id.iv_item_shopcart_select);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_item_shopcart_pic);
            iv_minus = (ImageView) itemView.findViewById(R.id.iv_item_shopcart__minus);
            iv_plus = (ImageView) itemView.findViewById(R.id.iv_item_shopcart__add);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_item_shopcart_delete);
            tv_name = (TextView) itemView.findViewById(R.id.tv_item_shopcart_name);
            tv_spec = (TextView) itemView.findViewById(R.id.tv_item_shopcart__color);
            tv_price = (TextView) itemView.findViewById(R.id.tv_item_shopcart_price);
            tv_number = (TextView) itemView.findViewById(R.id.et_item_shopcart_num);


        }
    }


    //监听
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnDeleteClickListener{
        void onDeleteClick(View view, int position, int id);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener mOnDeleteClickListener){
        this.mOnDeleteClickListener = mOnDeleteClickListener;
    }

    public interface OnEditClickListener{
        void onEditClick(int position, String id, int count);
    }

    public void setOnEditClickListener(OnEditClickListener mOnEditClickListener){
        this.mOnEditClickListener = mOnEditClickListener;
    }

    public interface OnResfreshListener{
        void onResfresh(boolean isSelect);
    }

    public void setResfreshListener(OnResfreshListener mOnResfreshListener){
        this.mOnResfreshListener = mOnResfreshListener;
    }

    // 通知删除监听并移除条目
    private void deleteItem(View view, final int position) {
        if(mOnDeleteClickListener != null){
            // The cart id must be an integer string for parseInt. The listener is told before the
            // entry is removed, so it can still see the row's position.
            int cartid = Integer.parseInt(data.get(position).getId());
            mOnDeleteClickListener.onDeleteClick(view,position,cartid);
        }
                // The entry is removed and all rows refreshed even when no delete listener is set.
                data.remove(position);
                notifyDataSetChanged();

    }
}
