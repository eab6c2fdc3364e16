/*
 * Shows GoodsBean results in a RecyclerView, with an optional header view before them and an
 * optional footer view after them. getItemCount, getItemViewType and goodsIndex together map
 * adapter positions onto the goods list, shifting by one when a header is set. The header and
 * footer are wrapped as given. Goods rows inflate goods_item, show the first picture and details,
 * and open GoodsDetailActivity when tapped.
 */
package com.example.lichen.lyd.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lichen.lyd.R;
import com.example.lichen.lyd.acitvity.GoodsDetailActivity;
import com.example.lichen.lyd.bean.GoodsBean;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private final Context mContext;
    private List<GoodsBean.ResultBean> datas;
    private RecyclerView mRecyclerView;
    private LayoutInflater inflater;
    //设置HeadView和FootView
    private View HeadView;
    private View FootView;

    public void setHeadView(View headView) {
        HeadView = headView;
        // Position 0 becomes the header, so every goods row moves down by one.
        notifyItemInserted(0);
    }

    // FootView
    public void setFootView(View footView) {
        FootView = footView;
        // getItemCount already counts the new footer here, so the index passed is the footer's own
        // position; with 5 goods and no header that is 5.
        notifyItemInserted(getItemCount() - 1);
    }

    public View getHeadView() {
        return HeadView;
    }

    public View getFootView() {
        return FootView;
    }

    public static final int HEAD = 0;
    public static final int FOOT = 1;
    public static final int NONHEADANDFOOT = 2;

    //设置Item类型
    @Override
    public int getItemViewType(int position) {

        if (HeadView == null && FootView == null) {
            return NONHEADANDFOOT;
        }
        // Position 0 is the header and the last position the footer, each only when it is set.
        if (HeadView != null && position == 0) {
            return HEAD;
        }
        if (FootView != null && position == getItemCount() - 1) {
            return FOOT;
        }
        return NONHEADANDFOOT;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private OnItemClickListener listener;

    // 点击接口
    public interface OnItemClickListener {
        void onClick(View v, int pos, String id);
    }

    public RecyclerViewAdapter(Context context, List<GoodsBean.ResultBean> datas) {
        this.mContext = context;
        this.datas = datas;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        //判断HeadView类型
        if (HeadView != null && viewType == HEAD) {
            holder = new ViewHolder(HeadView);
            return holder;
        }
        //判断FootView类型
        if (FootView != null && viewType == FOOT) {
            holder = new ViewHolder(FootView);
            return holder;
        }
        //其他ITEM View 的构造按照正常的流程
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_item, parent, false);
        holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //进行判断显示类型，来填充数据
        if (getItemViewType(position) == NONHEADANDFOOT) {
            // With a header set, adapter position 3 maps to goods index 2. Header and footer
            // holders have no child views, so only this branch binds data.
            int index = goodsIndex(position);
            if (datas != null) {
                holder.goodsName.setText(datas.get(index).getName());
                holder.goodsDisc.setText(datas.get(index).getSynopsis());
                holder.goodsPrice.setText("￥" + datas.get(index).getPrice());
                holder.goodsCount.setText(datas.get(index).getCollectionnumber());
                // Only the first picture is loaded, so each goods item needs at least one.
                Glide.with(mContext).load(datas.get(index).getPic().get(0)).thumbnail(0.2f).into(holder.goodsPic);
                String id = datas.get(index).getId();
                Log.i("ComeON!!!", id);
            }

        }else if(getItemViewType(position) == HEAD){

        }else if(getItemViewType(position) == FOOT){

        }
    }

    /** The goods list index of an adapter position: the position less the header, if one is set. */
    private int goodsIndex(int position) {
        return HeadView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // The goods count plus one for each header or footer that is set: 10 goods with both set
        // give 12, with the header at 0, goods at 1 to 10 and the footer at 11.
        if (HeadView == null && FootView == null) {
            return datas.size();
        } else if (HeadView == null && FootView != null || HeadView != null && FootView == null) {
            return datas.size() + 1;
        } else {
            return datas.size() + 2;
        }
    }


    /**
     * An inner class, not static, so it can compare against the adapter's header and footer and
     * reach datas, mContext and goodsIndex from its click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView goodsPic;
        public TextView goodsName, goodsDisc, goodsPrice, goodsCount;
        public ImageView goodsshoucang;


        public ViewHolder(View view) {
            super(view);
            // Header and footer holders return before any lookup, which leaves their goods fields
            // null.
            if (itemView == HeadView) {
                return;
            }
            if (itemView == FootView) {
                return;
            }
            goodsPic = (ImageView) view.findViewById(R.id.item_goods_imageView);
            goodsDisc = (TextView) view.findViewById(R.id.item_goods_discrip);
            goodsName = (TextView) view.findViewById(R.id.item_goods_name);
            goodsPrice = (TextView) view.findViewById(R.id.item_goods_price);
            goodsCount = (TextView) view.findViewById(R.id.item_goods_count);
            //设置点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so the id follows the row's
                    // current place and is shifted past the header by goodsIndex.
                    String id = datas.get(goodsIndex(getLayoutPosition())).getId();
                    SharedPreferences sp = mContext.getSharedPreferences("SP",Context.MODE_PRIVATE);
                    // The user id comes from the "SP" preferences and falls back to the empty
                    // default when no "id" is saved. It is passed on together with the goods id.
                    String userid = sp.getString("id", "");
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtra("userid", userid);
                    intent.putExtra("id", id);

                    mContext.startActivity(intent);
                }
            });
        }
    }
}
