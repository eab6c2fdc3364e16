/*
 * Fills a grid of home goods entries with the same item_grid cell as the channel grid: Glide loads
 * each entry's pic into the image and its name goes into the text.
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

/**
 * 首页资讯和推荐商品的网格：图片和名称
 */
class NewsAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<ResultBeanData.ResultBean.HomegoodsBean> datas;

    public NewsAdapter(Context mContext, List<ResultBeanData.ResultBean.HomegoodsBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused and only a null one is inflated; both views are
        // refilled on each call, so the cell shows the entry at position, not the one it held
        // before.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_grid, null);
        }
        ResultBeanData.ResultBean.HomegoodsBean bean = datas.get(position);
        Glide.with(mContext).load(bean.getPic()).into((ImageView) convertView.findViewById(R.id.iv_grid));
        ((TextView) convertView.findViewById(R.id.tv_grid)).setText(bean.getName());
        return convertView;
    }
}
