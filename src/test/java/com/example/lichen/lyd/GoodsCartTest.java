/*
 * Tests the goods detail screen and the cart tab of the main screen against the shop server,
 * checking each action in the views and through direct api calls. detail() opens a goods id and
 * waits until its name shows, and cartTab() switches to the cart tab and waits for an exact row
 * count. The tests cover collecting and adding to the cart, carts keyed by device id when nobody
 * is logged in, number changes and deletes, and checkout passing only the checked rows to the
 * order screen. They also cover a reply that arrives after the screen is gone, and a check that
 * must stay with its goods as row views are reused while scrolling.
 */
package com.example.lichen.lyd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.example.lichen.lyd.acitvity.GoodsDetailActivity;
import com.example.lichen.lyd.acitvity.LoginActivity;
import com.example.lichen.lyd.acitvity.MainActivity;
import com.example.lichen.lyd.acitvity.OrderActivity;
import com.example.lichen.lyd.bean.CarBean;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class GoodsCartTest extends AppTest {

    private GoodsDetailActivity detail(String id) {
        GoodsDetailActivity detail = launch(GoodsDetailActivity.class, new Intent(app, GoodsDetailActivity.class).putExtra("id", id));
        // A non-empty name means the detail reply has been applied. For an id the server lacks
        // this would time out, so the missing-goods case launches the screen directly.
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.goods_detail_name).length() > 0);
        return detail;
    }

    private static int icon(ImageView view) {
        // The resource id the drawable was created from tells the empty heart from the filled one.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String collected(String name) throws Exception {
        // Reads the collection count of the first goods the server lists under that name, as a
        // string.
        return api("goodslist", "name", name).getJSONArray("result").getJSONObject(0).getString("collectionnumber");
    }

    private RecyclerView cartTab(MainActivity main, int rows) {
        click(main, R.id.txt_car);
        RecyclerView cart = main.findViewById(R.id.recycler_car);
        // Both the adapter count and the laid-out children must equal rows, so a wait for zero
        // rows also works on an empty cart.
        waitFor(() -> cart.getAdapter() != null && cart.getAdapter().getItemCount() == rows && cart.getChildCount() == rows);
        return cart;
    }

    @Test
    public void detailShowsTheGoodsCollectsUncollectsAndAddsToTheCart() throws Exception {
        // goods that the shop no longer has
        launch(GoodsDetailActivity.class, new Intent(app, GoodsDetailActivity.class).putExtra("id", "99"));
        waitForToast("商品不存在");

        // logged out, the heart says so and stays empty
        ImageView heart = detail("13").findViewById(R.id.goods_detail_shoucang);
        heart.performClick();
        waitForToast("请先登录");
        assertEquals(R.drawable.shoushou, icon(heart));

        login(new Intent(app, LoginActivity.class));
        MainActivity main = launch(MainActivity.class, null);
        // Opening the empty cart tab now keeps its RecyclerView so the same one can be checked
        // after coming back.
        RecyclerView cart = cartTab(main, 0);
        // the goods are opened from the home tab, and the cart tab is looked at after coming back
        click(main, R.id.txt_home);

        GoodsDetailActivity detail = detail("13");
        View screen = detail.getWindow().getDecorView();
        assertEquals("枸杞", text(screen, R.id.goods_detail_name));
        assertEquals("￥58.00", text(screen, R.id.goods_detail_price));
        assertEquals("宁夏特级枸杞，500克", text(screen, R.id.goods_detail_detail));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.goods_webview)).getLastLoadDataWithBaseURL().data.contains("颗粒饱满"));
        ImageView picture = (ImageView) ((XBanner) detail.findViewById(R.id.banner_1)).getChildAt(0);
        // The banner picture arrives later than the text, so the test waits for a drawable.
        waitFor(() -> picture.getDrawable() != null);

        ImageView love = detail.findViewById(R.id.goods_detail_shoucang);
        assertEquals(R.drawable.shoushou, icon(love));
        love.performClick();
        waitForToast("收藏成功");
        assertEquals(R.drawable.shouhong, icon(love));
        // The server's collection count must agree with the filled heart.
        assertEquals("1", collected("枸杞"));
        // once the screen has the goods again, the same heart uncollects, and then collects
        for (String toast : new String[]{"取消收藏成功", "收藏成功"}) {
            // Each pass waits for one more log line under that tag, taken as the screen having
            // loaded the goods again, before tapping. Resetting toasts stops the previous pass's
            // toast from satisfying the wait.
            int loads = ShadowLog.getLogsForTag("ONONONO").size();
            waitFor(() -> ShadowLog.getLogsForTag("ONONONO").size() == loads + 1);
            ShadowToast.reset();
            love.performClick();
            waitForToast(toast);
        }
        // Uncollecting and collecting again leave the server count at one.
        assertEquals("1", collected("枸杞"));

        ImageView again = detail("13").findViewById(R.id.goods_detail_shoucang);
        // A freshly opened detail screen must show the filled heart, taken from the server's
        // state.
        assertEquals(R.drawable.shouhong, icon(again));
        again.performClick();
        waitForToast("取消收藏成功");
        assertEquals(R.drawable.shoushou, icon(again));
        assertEquals("0", collected("枸杞"));

        // Each tap adds once more, and the button text carries the running count, 1 and then 2.
        for (int count = 1; count <= 2; count++) {
            ShadowToast.reset();
            click(detail, R.id.goods_detail_addcar);
            waitForToast("添加购物车成功");
            assertEquals("已加入购物车：" + count, text(screen, R.id.goods_detail_addcar));
        }
        detail.finish();
        cartTab(main, 1);
        // each add refetches the cart, so the row reads 1 until the second reply lands
        waitFor(() -> cart.getChildCount() == 1 && text(cart.getChildAt(0), R.id.et_item_shopcart_num).equals("2"));
        assertEquals("枸杞", text(cart.getChildAt(0), R.id.tv_item_shopcart_name));
        // Two adds of the same goods must leave one server row, whose number the screen shows as
        // 2.
        assertEquals(1, cartOf("userid", userid()).length());
    }

    @Test
    public void cartShowsThisDevicesRowsChangesNumbersAndDeletes() throws Exception {
        // With nobody logged in, only rows keyed by this device's id may show; the row for another
        // phone code must not, so the tab expects two rows.
        addToCart("13", "10.00", "phonecode", DEVICE_ID);
        addToCart("15", "10.00", "phonecode", DEVICE_ID);
        addToCart("1", "10.00", "phonecode", "another phone");
        MainActivity main = launch(MainActivity.class, null);
        RecyclerView cart = cartTab(main, 2);
        assertEquals("商品13", text(cart.getChildAt(0), R.id.tv_item_shopcart_name));

        // Each plus tap must raise both the server's number and the shown number: 1 to 2, then 2
        // to 3.
        for (int number = 2; number <= 3; number++) {
            final int shown = number;
            cart.getChildAt(0).findViewById(R.id.iv_item_shopcart__add).performClick();
            waitFor(() -> cartNumber(0) == shown && text(cart.getChildAt(0), R.id.et_item_shopcart_num).equals("" + shown));
        }
        cart.getChildAt(0).findViewById(R.id.iv_item_shopcart__minus).performClick();
        waitFor(() -> cartNumber(0) == 2);
        // Row 1 stands at 1, so its minus must leave the server's number at 1. The wait on row 0
        // only lets the screen settle first.
        cart.getChildAt(1).findViewById(R.id.iv_item_shopcart__minus).performClick();
        waitFor(() -> text(cart.getChildAt(0), R.id.et_item_shopcart_num).equals("2"));
        assertEquals(1, cartNumber(1));

        // The current adapter is kept so the wait can see the delete replace it with a new one
        // holding one row.
        RecyclerView.Adapter<?> shown = cart.getAdapter();
        cart.getChildAt(1).findViewById(R.id.iv_item_shopcart_delete).performClick();
        waitFor(() -> cart.getAdapter() != shown && cart.getChildCount() == 1);
        assertEquals(1, deviceCart().length());
        // The other phone's row must survive the delete.
        assertEquals(1, cartOf("phonecode", "another phone").length());

        CheckBox all = main.findViewById(R.id.checkbox_all);
        all.performClick();
        waitFor(() -> ((CheckBox) cart.getChildAt(0).findViewById(R.id.iv_item_shopcart_select)).isChecked());
        // checking out logged out asks for login
        click(main, R.id.tv_order);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the app is left while the cart is on its way; its reply comes to a closed tab
        synchronized (server) {
            // Splitting with limit -1 gives one more piece than there are "cartlist" entries, so
            // any later rise means a new cart request. Coming back triggers that request, and the
            // screen is destroyed before its reply is handled.
            int asked = serverLog().split("cartlist", -1).length;
            comeBack(main);
            waitFor(() -> serverLog().split("cartlist", -1).length > asked);
            destroy(main);
        }
        // Keeps idling the main looper for one second so the late reply is delivered to the
        // destroyed screen within this test.
        long replied = System.nanoTime() + 1_000_000_000L;
        waitFor(() -> System.nanoTime() > replied);
    }

    private static JSONArray deviceCart() {
        try {
            return cartOf("phonecode", DEVICE_ID);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int cartNumber(int row) {
        return deviceCart().optJSONObject(row).optInt("number");
    }

    @Test
    public void checkoutTakesTheSelectedRowsOnly() throws Exception {
        login(new Intent(app, LoginActivity.class));
        addToCart("13", "10.00", "userid", userid());
        addToCart("15", "10.00", "userid", userid());
        MainActivity main;
        synchronized (server) {
            // before the cart has come
            main = launch(MainActivity.class, null);
            // The toast is read right after the click, so it must be shown at once, with no server
            // reply needed.
            click(main, R.id.tv_order);
            assertEquals("请先添加宝贝", ShadowToast.getTextOfLatestToast());
        }
        RecyclerView cart = cartTab(main, 2);

        click(main, R.id.tv_order);
        // With rows loaded but none checked, checkout still refuses with the same toast.
        assertEquals("请先添加宝贝", ShadowToast.getTextOfLatestToast());

        ((CheckBox) cart.getChildAt(1).findViewById(R.id.iv_item_shopcart_select)).performClick();
        // Only row 1 is checked, so the order intent's list must hold just goods 15.
        click(main, R.id.tv_order);
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<CarBean.ResultBean> rows = (ArrayList<CarBean.ResultBean>) order.getSerializableExtra("list");
        assertEquals(1, rows.size());
        assertEquals("15", rows.get(0).getGoodsid());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aCheckStaysOnItsRowWhenTheRowsScrollOutAndBack() throws Exception {
        login(new Intent(app, LoginActivity.class));
        // Sixteen rows are more than the shorter screen from this method's Config can show, so
        // scrolling must reuse row views.
        for (int goods = 1; goods <= 16; goods++) {
            addToCart(String.valueOf(goods), "10.00", "userid", userid());
        }
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.txt_car);
        RecyclerView cart = main.findViewById(R.id.recycler_car);
        // Waits for any children rather than a count, since only part of the list is laid out.
        waitFor(() -> cart.getAdapter() != null && cart.getChildCount() > 0);
        ((CheckBox) cart.getChildAt(0).findViewById(R.id.iv_item_shopcart_select)).performClick();
        // as a finger drags it: rows that leave the top are drawn again for other goods at the bottom
        for (int step = 0; step < 40; step++) {
            // Twenty steps down, then twenty back up, ends at the top after row views have been
            // reused for other goods.
            cart.scrollBy(0, step < 20 ? 100 : -100);
        }

        click(main, R.id.tv_order);
        @SuppressWarnings("unchecked")
        ArrayList<CarBean.ResultBean> rows = (ArrayList<CarBean.ResultBean>) shadowOf(main).getNextStartedActivity().getSerializableExtra("list");
        // Only the goods checked before scrolling may reach the order. A check carried onto a
        // reused view would add more rows.
        assertEquals(1, rows.size());
        assertEquals("1", rows.get(0).getGoodsid());
    }
}
