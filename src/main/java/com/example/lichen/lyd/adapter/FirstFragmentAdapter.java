/*
 * Lays out a home screen as exactly four RecyclerView rows, one per section of a single result
 * object: a picture banner, a navigation grid, a home-goods grid and a goods-list grid.
 * getItemViewType maps positions 0 to 3 onto the four type constants, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder then hands each holder its part of the result.
 * Each holder's setData builds its inner widget and wires taps that open other screens, passing
 * ids, urls, or the user id stored under "id" in the "SP" preferences.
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
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.lichen.lyd.R;
import com.example.lichen.lyd.acitvity.BannerActivity;
import com.example.lichen.lyd.acitvity.ChannelActivity;
import com.example.lichen.lyd.acitvity.GoodsDetailActivity;
import com.example.lichen.lyd.acitvity.NewsActivity;
import com.example.lichen.lyd.bean.ResultBeanData;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class FirstFragmentAdapter extends RecyclerView.Adapter{

    /**
     * The type constants equal the positions they are used for, so position n yields type n.
     */
    public static final int BANNER = 0;
    public static final int NAVIGATION = 1;
    public static final int HOMEGOODS = 2;
    public static final int LIST = 3;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds the last type that getItemViewType computed. A position outside 0 to 3 matches no case
     * and returns this previous value.
     */
    private int currenType = BANNER;
    private Context mContext;
    private ResultBeanData.ResultBean resultBean;

    public FirstFragmentAdapter(Context mContext, ResultBeanData.ResultBean resultBean) {
        this.mContext = mContext;
        this.resultBean = resultBean;
        mLayoutInflater = LayoutInflater.from(mContext);

    }

    //按类型创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == BANNER) {
            // The layouts are inflated with a null parent, so no parent layout params are applied
            // to the row's root view.
            return new BannerViewHolder(mContext, mLayoutInflater.inflate(R.layout.banner_viewpager, null));
        } else if (viewType == NAVIGATION) {
            return new NavigationViewHolder(mContext, mLayoutInflater.inflate(R.layout.grid_item, null));
        } else if (viewType == HOMEGOODS) {
            return new HomegoodsViewHolder(mContext, mLayoutInflater.inflate(R.layout.grid_news_item, null));
        } else if (viewType == LIST) {
            return new ListViewHolder(mContext, mLayoutInflater.inflate(R.layout.list_item, null));
        }
        // Any view type other than the four constants gets null.
        return null;

    }

    //按类型绑定数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType is recomputed for each branch test. With four rows, each position
        // matches exactly one branch.
        if (getItemViewType(position) == BANNER) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            bannerViewHolder.setData(resultBean.getPic());
        } else if (getItemViewType(position) == NAVIGATION) {
            NavigationViewHolder navigationViewHolder = (NavigationViewHolder) holder;
            navigationViewHolder.setData(resultBean.getNavigation());
        } else if (getItemViewType(position) == HOMEGOODS) {
            HomegoodsViewHolder homegoodsViewHolder = (HomegoodsViewHolder) holder;
            homegoodsViewHolder.setData(resultBean.getHomegoods());
        } else if (getItemViewType(position) == LIST) {
            ListViewHolder listViewHolder = (ListViewHolder) holder;
            listViewHolder.setData(resultBean.getList());
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at four rows, whatever the sizes of the lists inside the result.
        return 4;
    }

    //在创建ViewHolder之前，先知道创建谁
    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                currenType = BANNER;
                break;
            case 1:
                currenType = NAVIGATION;
                break;
            case 2:
                currenType = HOMEGOODS;
                break;
            case 3:
                currenType = LIST;
                break;
        }
        return currenType;
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private Banner banner;

        public BannerViewHolder(Context mContext, View banner) {
            super(banner);
            this.mContext = mContext;
            this.banner = (Banner) banner.findViewById(R.id.banner);
        }

        /**
         * Collects one image url per pic entry, in order, so a banner image and its pic entry
         * share an index.
         */
        public void setData(final List<ResultBeanData.ResultBean.PicBean> pic) {
            final List<String> imagesUrl = new ArrayList<>();

            for (int i = 0; i < pic.size(); i++) {
                imagesUrl.add(pic.get(i).getPic());
            }
            banner.setBannerStyle(1);
            banner.setBannerAnimation(Transformer.Accordion);
            banner.setImages(imagesUrl);

            /**
             * 根据type来处理跳转
             * type==1 跳商品详情
             * type==2 带url跳BannerActivity
             */
            banner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The click position is reduced by one before indexing pic, so position 1
                    // reads pic.get(0).
                    String type = pic.get(position - 1).getType();
                    Log.i("ioioio", type);
                    // Type "1" opens goods detail with the goods id and stored user id, and type
                    // "2" opens the url in BannerActivity. Any other type does nothing.
                    if (type.equals("1")) {
                        String goodsId = pic.get(position - 1).getGoodsid();
                        Log.i("GoodsId", goodsId);
                        SharedPreferences sp = mContext.getSharedPreferences("SP", Context.MODE_PRIVATE);
                        String userid = sp.getString("id", "");
                        Intent intent = new Intent(mContext,GoodsDetailActivity.class);
                        intent.putExtra("userid",userid);
                        intent.putExtra("id",goodsId);
                        mContext.startActivity(intent);

                    }else if (type.equals("2")){
                        String url = pic.get(position - 1).getUrl();
                        Intent intent = new Intent(mContext, BannerActivity.class);
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);

                    }
                }
            });

        }
    }

    class NavigationViewHolder extends RecyclerView.ViewHolder {
        private ChannelAdapter adapter;
        private Context mContext;
        private GridView gv_channel;

        public NavigationViewHolder(Context mContext, View itemView) {
            super(itemView);
            this.mContext = mContext;
            gv_channel = (GridView) itemView.findViewById(R.id.gv_channel);
        }

        public void setData(final List<ResultBeanData.ResultBean.NavigationBean> navigation) {
            //设置适配器
            adapter = new ChannelAdapter(mContext, navigation);
            gv_channel.setAdapter(adapter);
            gv_channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the tapped entry's pic and html values on to the channel screen.
                    Intent intent = new Intent(mContext,ChannelActivity.class);
                    //把数据传递过去
                    intent.putExtra("pic",navigation.get(position).getPic());
                    intent.putExtra("html",navigation.get(position).getHtml());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    class HomegoodsViewHolder extends RecyclerView.ViewHolder {
        private NewsAdapter adapter;
        private Context mContext;
        private GridView gv_news;

        public HomegoodsViewHolder(Context mContext, View itemView) {
            super(itemView);
            this.mContext = mContext;
            gv_news = (GridView) itemView.findViewById(R.id.gv_news);
        }

        public void setData(final List<ResultBeanData.ResultBean.HomegoodsBean> homegoods) {
            //设置适配器
            adapter = new NewsAdapter(mContext, homegoods);
            gv_news.setAdapter(adapter);

            gv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The first grid cell opens the news screen with its goodsid. Every other cell
                    // opens goods detail with its goodsid and, unlike the banner and list paths,
                    // no user id.
                    if (position==0){
                        Intent intent = new Intent(mContext,NewsActivity.class);
                        intent.putExtra("news",homegoods.get(position).getGoodsid());
                        mContext.startActivity(intent);

                    }else {
                        Intent intent = new Intent(mContext,GoodsDetailActivity.class);
                        intent.putExtra("id",homegoods.get(position).getGoodsid());
                        mContext.startActivity(intent);

                    }
                }
            });
        }
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        private ListgoodsAdapter adapter;
        private Context mContext;
        private GridView gv_list;

        public ListViewHolder(Context mContext, View itemView) {
            super(itemView);
            this.mContext = mContext;
            gv_list = (GridView) itemView.findViewById(R.id.gv_list);
            Log.i("MMMMMM", mContext.toString());
        }


        public void setData(final List<ResultBeanData.ResultBean.ListBean> list) {
            //设置适配器
            adapter = new ListgoodsAdapter(mContext, list);
            // The list adapter and its click handler are rebuilt on every bind from the list
            // passed in.
            gv_list.setAdapter(adapter);

            gv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Preferences are read at tap time, so the current stored user id is sent.
                    SharedPreferences sp = mContext.getSharedPreferences("SP", Context.MODE_PRIVATE);
                    String userid = sp.getString("id", "");

                    // The list entry's id is sent to the detail screen under the key "id", the
                    // same key the banner path uses for its goods id.
                    String listid = list.get(position).getId();
                    Intent intent = new Intent(mContext,GoodsDetailActivity.class);

                    intent.putExtra("userid",userid);
                    intent.putExtra("id",listid);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
