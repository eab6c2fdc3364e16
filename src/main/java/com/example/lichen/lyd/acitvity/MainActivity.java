/*
 * Hosts four fragment pages in a ViewPager under a four-tab bar and keeps the tab icons in step
 * with the visible page. onCreate runs initView, initData and initViewOper in that order: the
 * first binds the tab views and the pager, the second builds the fragment list, and the third
 * hands that list to the pager adapter. The pager must therefore exist and the list must be filled
 * before the adapter is set. A tab click and a swipe both end in updateView, which swaps each icon
 * between its pressed and plain drawable, and a back handler shows an exit confirmation dialog.
 */
package com.example.lichen.lyd.acitvity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lichen.lyd.R;
import com.example.lichen.lyd.adapter.Act_Home_PagerAdapter;
import com.example.lichen.lyd.base.BaseActivity;
import com.example.lichen.lyd.base.BaseInterface;
import com.example.lichen.lyd.fragment.FirstFragment;
import com.example.lichen.lyd.fragment.FourthFragment;
import com.example.lichen.lyd.fragment.SecondFragment;
import com.example.lichen.lyd.fragment.ThirdFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements BaseInterface,View.OnClickListener {
    private ViewPager vp;
    /**
     * The tab arrays are parallel: index i of lins, imgs, tvs, their id arrays and both icon
     * arrays all refer to the same tab, and that index is also page i of the pager, so any reorder
     * must be made in every array at once.
     */
    private LinearLayout[] lins = new LinearLayout[4];
    private int[] resLinIds = {
            R.id.txt_home,
            R.id.txt_pro,
            R.id.txt_car,
            R.id.txt_user
    };
    private TextView[] tvs = new TextView[4];
    private int[] resImgIds = {
            R.id.act_txt_home_img,
            R.id.act_txt_pro_img,
            R.id.act_txt_car_img,
            R.id.act_txt_user_img
    };
    private ImageView[] imgs = new ImageView[4];
    private int[] restvIds = {
            R.id.act_txt_home_tv,
            R.id.act_txt_pro_tv,
            R.id.act_txt_car_tv,
            R.id.act_txt_user_tv
    };
    private int[] iconIds_on = {
            R.drawable.act_home_home_press,
            R.drawable.act_home_we_press,
            R.drawable.act_home_shopcar_press,
            R.drawable.act_home_my_press
    };
    private int[] iconIds_off = {
            R.drawable.act_home_home,
            R.drawable.act_home_we,
            R.drawable.act_home_shopcar,
            R.drawable.act_home_my
    };
    /**
     * Static, so the list is shared by every instance of this activity; initData replaces it with
     * four new fragments each time it runs.
     */
    private static List<Fragment> frags = null;
    private AlertDialog backdialg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initView();
        initData();
        initViewOper();

    }

    @Override
    public void onClick(View v) {
        // Each tab updates its icons first and then moves the pager; when the page actually
        // changes, setCurrentItem also fires onPageSelected, which calls updateView again with the
        // same index.
        switch (v.getId()){
            case R.id.txt_home:
                updateView(0);
                vp.setCurrentItem(0);
                break;
            case R.id.txt_pro:
                updateView(1);
                vp.setCurrentItem(1);
                break;
            case R.id.txt_car:
                updateView(2);
                vp.setCurrentItem(2);
                break;
            case R.id.txt_user:
                updateView(3);
                vp.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void initView() {
        // The bound 4 must match the length of every tab array and the number of fragments added
        // in initData.
        for (int i = 0; i < 4; i++) {
            lins[i] = linearById(resLinIds[i]);
            imgs[i] = imgById(resImgIds[i]);
            tvs[i] = tvById(restvIds[i]);

            lins[i].setOnClickListener(this);
        }
        vp = (ViewPager) findViewById(R.id.act_main_vp);

    }

    @Override
    public void initData() {
        frags = new ArrayList<>();
        frags.add(new FirstFragment());
        frags.add(new SecondFragment());
        frags.add(new ThirdFragment());
        frags.add(new FourthFragment());
    }

    @Override
    public void initViewOper() {
        vp.setAdapter(new Act_Home_PagerAdapter(getSupportFragmentManager(),frags));
        // A limit of 3 with four pages keeps every page alive once created, so switching tabs does
        // not rebuild fragment views.
        vp.setOffscreenPageLimit(3);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only the icons change; the text views in tvs are left as they are. Example: position 2 gives
     * the pressed shopcar drawable to imgs[2] and the plain drawables to imgs[0], imgs[1] and
     * imgs[3].
     */
    private void updateView(int position) {
        for (int i = 0; i < 4; i++) {
            if (i == position) {
                imgs[i].setImageResource(iconIds_on[i]);
            } else {
                imgs[i].setImageResource(iconIds_off[i]);
            }
        }
    }

    public void OnBackClick(View v) {
        showBackDialog();
    }

    /**
     * Both branches end with a freshly built dialog being shown; when one already exists it is
     * dismissed first, so only one exit dialog is on screen at a time. Confirm finishes through
     * act, while cancel just closes the dialog.
     */
    private void showBackDialog() {
        if (null == backdialg) {
            backdialg = new AlertDialog.Builder(this).setMessage("您确定要退出吗?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            act.finish();
                        }

                    }).setNegativeButton("取消", null).create();
            backdialg.show();
        } else {
            backdialg.dismiss();
            backdialg = new AlertDialog.Builder(this).setMessage("您确定要退出吗?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            act.finish();
                        }

                    }).setNegativeButton("取消", null).create();
            backdialg.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
