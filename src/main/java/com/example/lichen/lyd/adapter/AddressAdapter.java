/*
 * Shows the user's saved addresses in a RecyclerView, where each row can be made the default,
 * edited or deleted. The constructor finds the row whose selected flag is set and keeps its index
 * in mSelectedPos. The set-default callback and deleteItem both move that index so it keeps
 * pointing at the same address, or set it to -1 once the default row is gone. Set-default and
 * delete each post the row's address id with the token and user id from the "SP" preferences, and
 * change the list only when the reply's code is "1000". Edit copies the row's fields into the same
 * preferences and opens the edit screen for a result with request code 2.
 */
package com.example.lichen.lyd.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.lichen.lyd.R;
import com.example.lichen.lyd.acitvity.MyAddressActivity;
import com.example.lichen.lyd.acitvity.Update_AddressActivity;
import com.example.lichen.lyd.bean.AddressBean;
import com.example.lichen.lyd.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class AddressAdapter extends RecyclerView.Adapter<MyAddressViewHolder> {
    private MyAddressActivity mContent;
    private LayoutInflater mLayoutInflater;
    protected ArrayList<AddressBean.Address> mDatas;
    /**
     * Index of the current default row. It starts at 0, the constructor's scan overwrites it, and
     * it becomes -1 after deleteItem removes the default row.
     */
    private int mSelectedPos = 0;

    public AddressAdapter(ArrayList<AddressBean.Address> results, MyAddressActivity activity) {
        mContent = activity;
        mDatas = results;
        mLayoutInflater = LayoutInflater.from(mContent);
        // If several rows are flagged selected, the last one wins, because the loop keeps
        // overwriting the index.
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isSelected()) {
                mSelectedPos = i;
            }
        }
    }

    @Override
    public MyAddressViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = mLayoutInflater.inflate(R.layout.recycler_view_item, viewGroup, false);
        return new MyAddressViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyAddressViewHolder myViewHolder, final int position) {

        // Read on every bind. The token and user id captured here go with both the set-default and
        // the delete request.
        SharedPreferences sp = mContent.getSharedPreferences("SP", Context.MODE_PRIVATE);
        // The address id is captured when the row is bound, so the handlers below send the id of
        // the row bound at that moment.
        final int id = mDatas.get(position).getId();
        final String token = sp.getString("token", "");
        final String userid = sp.getString("id", "");
        String page = sp.getString("page", "");

        myViewHolder.name.setText(mDatas.get(position).getName());
        myViewHolder.phone.setText(mDatas.get(position).getPhone());
        myViewHolder.address.setText(mDatas.get(position).getAddress());

        myViewHolder.province.setText(mDatas.get(position).getProvince());
        myViewHolder.city.setText(mDatas.get(position).getCity());
        myViewHolder.district.setText(mDatas.get(position).getDistrict());

        myViewHolder.default_img.setSelected(mDatas.get(position).isSelected());//默认地址的选中状态由bean决定
        // Status 0 shows the empty circle and 1 shows the tick. Any other value sets no image, so
        // the recycled view keeps its last one.
        int img_default = mDatas.get(position).getStatus();


        Log.i("sweaff", String.valueOf(img_default));


        if (img_default == 0){
            myViewHolder.default_img.setImageResource(R.drawable.circle);
        }else if (img_default == 1){
            myViewHolder.default_img.setImageResource(R.drawable.yes);
        }

        myViewHolder.default_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = myViewHolder.getAdapterPosition();//行当前的位置，删除后会变
                // Tapping the row that is already the default sends no request.
                if (mSelectedPos != position) {
                    String url = mContent.getResources().getString(R.string.地址默认);
                    OkHttpUtils.post()
                            .url(url)
                            //添加参数
                            .addParams("addressid", String.valueOf(id))
                            .addParams("token", token)
                            .addParams("userid", userid)
                            //构建
                            .build()
                            //数据回调
                            .execute(new StringCallback() {
                                //成功
                                @Override
                                public void onResponse(String response, int id) {
                                    String code = JsonUtil.jsonToString(response, "code");
                                    // Any other reply code leaves the list and the images
                                    // unchanged.
                                    if (code.equals("1000")) {
                                        if (mSelectedPos >= 0) {//删掉了默认地址时没有原有的选中
                                            mDatas.get(mSelectedPos).setSelected(false);//取消原有的选中状态
                                            mDatas.get(mSelectedPos).setStatus(0);
                                            notifyItemChanged(mSelectedPos);//刷新原有的item
                                        }
                                        // Example: the default is at 2 and row 4 is tapped. Row 2
                                        // gets status 0 and is refreshed, mSelectedPos becomes 4,
                                        // and row 4 gets status 1 and is refreshed.
                                        mSelectedPos = position;//赋值当前选中位置
                                        mDatas.get(mSelectedPos).setSelected(true);//设置position item的选中状态为true
                                        mDatas.get(mSelectedPos).setStatus(1);
                                        // The tick is set on this holder directly, alongside the
                                        // rebind that notifyItemChanged asks for.
                                        myViewHolder.default_img.setImageResource(R.drawable.yes);
                                        notifyItemChanged(mSelectedPos);//刷新最新选中的item
                                        Log.i("vvvvvv", "----------------");
                                    }


                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // On a network failure only a toast is shown; the list and
                                    // mSelectedPos stay as they were.
                                    Toast.makeText(mContent, "请求失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        });
        myViewHolder.lin_correct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改页面从sp读取要修改的地址
                AddressBean.Address row = mDatas.get(myViewHolder.getAdapterPosition());
                SharedPreferences.Editor editor = mContent.getSharedPreferences("SP", Context.MODE_PRIVATE).edit();
                editor.putString("name", row.getName());
                editor.putString("phone", row.getPhone());
                editor.putString("province", row.getProvince());
                editor.putString("city", row.getCity());
                editor.putString("district", row.getDistrict());
                editor.putString("address", row.getAddress());
                // commit writes synchronously, so the values are stored before the edit screen
                // starts and reads them.
                editor.commit();
                Intent intent = new Intent(mContent, Update_AddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(id));
                intent.putExtras(bundle);
                // Request code 2 lets MyAddressActivity recognise the result when the edit screen
                // returns.
                mContent.startActivityForResult(intent, 2);
            }
        });

        myViewHolder.lin_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除的那一行，回复到来时按它所在的位置删除
                final AddressBean.Address row = mDatas.get(myViewHolder.getAdapterPosition());
                String url = mContent.getResources().getString(R.string.地址删除);
                OkHttpUtils.post()
                        .url(url)
                        //添加参数
                        .addParams("addressid", String.valueOf(id))
                        .addParams("token", token)
                        .addParams("userid", userid)
                        //构建
                        .build()
                        //数据回调
                        .execute(new StringCallback() {
                            //成功
                            @Override
                            public void onResponse(String response, int id) {
                                String code = JsonUtil.jsonToString(response, "code");
                                if (code.equals("1000")) {
                                    Log.i("Log", response);
                                    deleteItem(mDatas.indexOf(row));
                                } else {
                                    // Non-"1000" replies show the server's msg field in a toast.
                                    Toast.makeText(mContent, JsonUtil.jsonToString(response, "msg"), Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(mContent, "请求失败", Toast.LENGTH_SHORT).show();
                            }

                        });

            }
        });

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap and a long press only toast the row position. The long-press handler
                // returns false, so it does not consume the event.
                int pos = myViewHolder.getPosition();
                Toast.makeText(mContent, "click postion-->" + pos, Toast.LENGTH_SHORT).show();
            }
        });
        myViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = myViewHolder.getPosition();
                Toast.makeText(mContent, "long postion-->" + pos, Toast.LENGTH_SHORT).show();
                return false;
            }
        });
    }

    @Override
    public long getItemId(int i) {
        // The item id is the position itself, so ids shift when rows are removed.
        return i;
    }

    public int getItemCount() {
        // A null list shows zero rows.
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Removes one row and keeps mSelectedPos on the same address. Example with the default at 3:
     * deleting 1 moves it to 2, deleting 3 sets -1, and deleting 5 leaves it at 3.
     */
    public void deleteItem(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
        if (position < mSelectedPos) {
            mSelectedPos--;
        } else if (position == mSelectedPos) {
            mSelectedPos = -1;//默认地址删掉了
        }
    }
}
