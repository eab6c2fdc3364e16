/*
 * Feeds a list view with goods rows, one per list bean. getView inflates item_list only when no
 * recycled row is offered, keeps the row's child views in a ViewHolder stored as the view tag, and
 * then fills picture, name, synopsis, price and collection count from the bean at that position.
 */
package com.example.lichen.lyd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lichen.lyd.R;
import com.example.lichen.lyd.bean.ResultBeanData;

import java.util.List;

class ListgoodsAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Kept as passed, not copied; getCount and getView index into it directly.
     */
    private final List<ResultBeanData.ResultBean.ListBean> datas;

    public ListgoodsAdapter(Context mContext, List<ResultBeanData.ResultBean.ListBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // lookups done once; a recycled row gets its holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_list, null);
            vh = new ViewHolder();

            vh.iv_list = (ImageView) convertView.findViewById(R.id.iv_list);
            vh.tv_list_name = (TextView) convertView.findViewById(R.id.item_list_name);
            vh.tv_list_discrip = (TextView) convertView.findViewById(R.id.item_list_discrip);
            vh.tv_list_price = (TextView) convertView.findViewById(R.id.item_list_price);
            vh.tv_list_count = (TextView) convertView.findViewById(R.id.item_list_count);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        ResultBeanData.ResultBean.ListBean resultBean = datas.get(position);
        // Only the first picture is shown, so each bean's picture list needs at least one entry;
        // thumbnail(0.2f) lets Glide show a 20% size version while the full bitmap loads.
        Glide.with(mContext).load(resultBean.getThpic().get(0)).asBitmap().thumbnail(0.2f).into(vh.iv_list);
        vh.tv_list_name.setText(resultBean.getName());
        vh.tv_list_discrip.setText(resultBean.getSynopsis());
        vh.tv_list_price.setText("￥" + resultBean.getPrice());
        vh.tv_list_count.setText(resultBean.getCollectionnumber());
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_list, iv_shoucang;
        TextView tv_list_name, tv_list_discrip, tv_list_price, tv_list_count;
    }

}
