/*
 * Robolectric tests cover checkout and orders: the order screen's address, totals and submission,
 * the payment sheet, and the order lists filtered by status. Each test sets up data through
 * AppTest's api, addToCart and cartOf before a screen opens. It then checks the outcome on the
 * screen's views and by querying the server again. submitted reads OrderActivity's private sb and
 * sum fields by reflection, so the submitted values are compared without sending them.
 */
package com.example.lichen.lyd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.example.lichen.lyd.acitvity.LoginActivity;
import com.example.lichen.lyd.acitvity.MyAddressActivity;
import com.example.lichen.lyd.acitvity.OrderActivity;
import com.example.lichen.lyd.acitvity.OrderListActivity;
import com.example.lichen.lyd.acitvity.PayActiviy;
import com.example.lichen.lyd.bean.CarBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends AppTest {

    /** What the cart's checkout opens the order screen with: the user's cart. */
    private Intent checkout() throws Exception {
        // Fetches the cart and parses it with fastjson into CarBean rows. Copying into an
        // ArrayList lets putExtra take the list as a Serializable extra.
        String cart = api("cartlist", "userid", userid()).toString();
        ArrayList<CarBean.ResultBean> rows = new ArrayList<>(JSON.parseObject(cart, CarBean.class).getResult());
        return new Intent(app, OrderActivity.class).putExtra("list", rows);
    }

    /** The cart row ids (idlist) and the goods price that 提交订单 sends. */
    private static String submitted(OrderActivity order) throws Exception {
        Field idlist = OrderActivity.class.getDeclaredField("sb");
        Field sum = OrderActivity.class.getDeclaredField("sum");
        idlist.setAccessible(true);
        sum.setAccessible(true);
        // For example, cart rows 5 and 6 with a sum of 116.0 give "5,6, 116.0".
        return idlist.get(order) + " " + sum.get(order);
    }

    /**
     * Each id is followed by a comma, matching the trailing comma the sb field holds in the
     * assertions.
     */
    private String cartIds() throws Exception {
        StringBuilder ids = new StringBuilder();
        JSONArray rows = cartOf("userid", userid());
        for (int i = 0; i < rows.length(); i++) {
            ids.append(rows.getJSONObject(i).getString("id")).append(",");
        }
        return ids.toString();
    }

    /**
     * All three total views must show the same amount, with their own prefixes.
     */
    private static void assertTotals(View screen, String total) {
        assertEquals("￥" + total, text(screen, R.id.order_price));
        assertEquals("￥" + total, text(screen, R.id.order_total_list));
        assertEquals("合计： ￥" + total, text(screen, R.id.order_list_total));
    }

    private int unpaidOrders() throws Exception {
        return api("orderlist", "userid", userid(), "token", token(), "type", "0").getJSONArray("result").length();
    }

    @Test
    public void orderShowsTheDefaultAddressAndTotalsThenSubmitsAndPaysUnpaid() throws Exception {
        login(new Intent(app, LoginActivity.class));
        // This is the user's only address, and the order screen must show it.
        api("addressadd", "userid", userid(), "token", token(), "name", "张三", "phone", "13911112222",
                "province", "浙江省", "city", "杭州市", "district", "西湖区", "address", "文三路1号", "default", "0");
        // The same goods added twice become one list row with a total of 2 × 58.00 = 116.0.
        addToCart("13", "58.00", "userid", userid());
        addToCart("13", "58.00", "userid", userid());
        OrderActivity order = launch(OrderActivity.class, checkout());
        View screen = order.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.order_address_name).equals("张三"));
        assertEquals("13911112222", text(screen, R.id.order_address_phone));
        assertEquals("浙江省杭州市西湖区      文三路1号", text(screen, R.id.order_address_address));
        // With an address present, the add-address prompt stays invisible.
        assertEquals(View.INVISIBLE, order.findViewById(R.id.order_address).getVisibility());
        assertEquals(1, ((RecyclerView) order.findViewById(R.id.order_list_recyclerview)).getAdapter().getItemCount());

        click(order, R.id.order_lin_jump);
        assertEquals(MyAddressActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        // Going to My addresses and coming back must keep the totals and the submitted values.
        comeBack(order);
        assertTotals(screen, "116.0");
        assertEquals(cartIds() + " 116.0", submitted(order));

        click(order, R.id.order_pay);
        // Once the payment sheet shows, the server holds two unpaid orders and the cart is empty.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, unpaidOrders());
        assertEquals(0, cartOf("userid", userid()).length());

        Dialog sheet = ShadowDialog.getLatestDialog();
        // Choosing 支付宝 closes the sheet and logs 支付失败 under the tag "-----", and the unpaid count
        // stays the same.
        sheet.findViewById(R.id.zhifubao).performClick();
        assertFalse(sheet.isShowing());
        waitFor(() -> ShadowLog.getLogsForTag("-----").stream().anyMatch(log -> log.msg.equals("支付失败")));
        assertEquals(2, unpaidOrders());

        // show(null) reopens the sheet without submitting again.
        order.show(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.weixin).performClick();
        assertEquals("点击了微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderWithNoAddressAsksForOne() throws Exception {
        login(new Intent(app, LoginActivity.class));
        addToCart("13", "58.00", "userid", userid());
        // The cart totals 58.00 + 2 × 159.00 = 376.0.
        addToCart("3", "159.00", "userid", userid());
        addToCart("3", "159.00", "userid", userid());
        Intent checkout = checkout();
        // The first OrderActivity is paid and its toast read inside the block that holds server's
        // monitor; it is then left, and a second instance is used for the rest.
        synchronized (server) {
            // paying before the address has come
            click(launch(OrderActivity.class, checkout), R.id.order_pay);
            assertEquals("请先添加地址", ShadowToast.getTextOfLatestToast());
        }
        OrderActivity order = launch(OrderActivity.class, checkout);
        View screen = order.getWindow().getDecorView();
        // With no address, the name row is hidden and the add-address prompt shows.
        waitFor(() -> order.findViewById(R.id.order_lin_name).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, order.findViewById(R.id.order_address).getVisibility());
        assertTotals(screen, "376.0");

        click(order, R.id.order_pay);
        assertEquals("请先添加地址", ShadowToast.getTextOfLatestToast());
        // A refused payment creates no order, so the unpaid count stays at 1.
        assertEquals(1, unpaidOrders());

        // an address is added in My addresses, made the default, and the user comes back, twice
        click(order, R.id.order_lin_jump);
        assertEquals(MyAddressActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        api("addressadd", "userid", userid(), "token", token(), "name", "李四", "phone", "13922223333",
                "province", "浙江省", "city", "杭州市", "district", "西湖区", "address", "文三路2号", "default", "1");
        // Two trips check that each return reloads the new default address and keeps the totals
        // and submitted values unchanged.
        for (int trip = 0; trip < 2; trip++) {
            comeBack(order);
            waitFor(() -> text(screen, R.id.order_address_name).equals("李四"));
            assertEquals(View.VISIBLE, order.findViewById(R.id.order_lin_name).getVisibility());
            assertEquals(View.VISIBLE, order.findViewById(R.id.order_lin_address).getVisibility());
            assertEquals("浙江省杭州市西湖区      文三路2号", text(screen, R.id.order_address_address));
            assertTotals(screen, "376.0");
            assertEquals(cartIds() + " 376.0", submitted(order));
        }
    }

    private static List<String> statuses(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            // Each card becomes "status|button1|button2", or "status|-" when the first button is
            // hidden.
            shown.add(text(card, R.id.card_tv_status) + "|"
                    + (card.findViewById(R.id.card_bt1).getVisibility() == View.VISIBLE ? text(card, R.id.card_bt1) + "|" + text(card, R.id.card_bt2) : "-"));
        }
        return shown;
    }

    private static void waitForRows(RecyclerView list, int rows) {
        // Waits for both the adapter count and the bound child views, so statuses can read every
        // card.
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
    }

    @Test
    public void orderListsShowEachStatusByKeyAndByButton() throws Exception {
        login(new Intent(app, LoginActivity.class));
        String unpaid = "买家未付款|取消订单|确认付款", paid = "买家已付款|-", shipped = "卖家已发货|订单跟踪|确认收货";

        // The key all lists five orders.
        OrderListActivity all = launch(OrderListActivity.class, new Intent(app, OrderListActivity.class).putExtra("key", "all"));
        RecyclerView list = all.findViewById(R.id.recycler_view);
        waitForRows(list, 5);
        assertEquals(List.of(unpaid, unpaid, paid, shipped, shipped), statuses(list));
        View first = list.getChildAt(0);
        assertEquals("枸杞", text(first, R.id.myorder_tv_name));
        assertEquals("X2", text(first, R.id.myorder_tv_number));
        assertEquals("58.00", text(first, R.id.myorder_tv_price));
        assertEquals("2026-12-01 10:00:00", text(first, R.id.card_tv_time));

        // The filter buttons give one paid order, two unpaid and two shipped; all brings back
        // five.
        click(all, R.id.act_orderlist_bt_post);
        waitForRows(list, 1);
        assertEquals(List.of(paid), statuses(list));
        click(all, R.id.act_orderlist_bt_obl);
        waitForRows(list, 2);
        assertEquals(List.of(unpaid, unpaid), statuses(list));
        click(all, R.id.act_orderlist_bt_rec);
        waitFor(() -> statuses(list).equals(List.of(shipped, shipped)));
        click(all, R.id.act_orderlist_bt_all);
        waitForRows(list, 5);

        // The obl and rec keys apply the same filters when the screen opens.
        OrderListActivity obl = launch(OrderListActivity.class, new Intent(app, OrderListActivity.class).putExtra("key", "obl"));
        RecyclerView oblList = obl.findViewById(R.id.recycler_view);
        waitFor(() -> oblList.getAdapter().getItemCount() == 2 && statuses(oblList).equals(List.of(unpaid, unpaid)));
        OrderListActivity rec = launch(OrderListActivity.class, new Intent(app, OrderListActivity.class).putExtra("key", "rec"));
        RecyclerView recList = rec.findViewById(R.id.recycler_view);
        waitFor(() -> recList.getAdapter().getItemCount() == 2 && statuses(recList).equals(List.of(shipped, shipped)));
        clickDescribed(rec, "返回");
        assertTrue(rec.isFinishing());
    }

    @Test
    public void payActivityShowsThePaySheet() {
        int[] choices = {R.id.zhifubao, R.id.weixin};
        String[] toasts = {"点击了支付宝", "点击了微信"};
        for (int i = 0; i < choices.length; i++) {
            // A new activity is launched for each choice, because a choice closes the sheet.
            launch(PayActiviy.class, new Intent(app, PayActiviy.class));
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet.isShowing());
            sheet.findViewById(choices[i]).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertFalse(sheet.isShowing());
        }
    }
}
