/*
 * Drives the address screens end to end against the shop server over HTTP. Addresses are seeded
 * with direct api calls, then the list screen is launched and its rows are tapped. Each step is
 * checked both on screen and by asking the server what it now holds. The first test covers moving
 * the default, editing through the update screen and the city chooser, deletes whose row positions
 * shift, two deletes sent back to back, and a delete the server refuses. The second test adds an
 * address through the new-address screen and checks that the server made it the default.
 */
package com.example.lichen.lyd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.lichen.lyd.acitvity.ChooseCityActivity;
import com.example.lichen.lyd.acitvity.LoginActivity;
import com.example.lichen.lyd.acitvity.MyAddressActivity;
import com.example.lichen.lyd.acitvity.NewAddressActivity;
import com.example.lichen.lyd.acitvity.Update_AddressActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class AddressTest extends AppTest {

    /**
     * Every field but the name is fixed, and the detail line is the name plus a suffix, so later
     * form checks can predict each field from the name alone.
     */
    private void addAddress(String name) throws Exception {
        api("addressadd", "userid", userid(), "token", token(), "name", name, "phone", "13911112222",
                "province", "北京市", "city", "北京市", "district", "海淀区", "address", name + "家", "default", "0");
    }

    /**
     * The checked exception is wrapped in an AssertionError so this call can sit inside waitFor
     * lambdas, which cannot throw checked exceptions.
     */
    private JSONArray addresses() {
        try {
            return api("addresslist", "userid", userid(), "token", token()).getJSONArray("result");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits until the adapter reports exactly rows items and that many children are laid out, so
     * later getChildAt(i) calls reach real rows. A list of any other size makes waitFor fail at
     * its timeout.
     */
    private RecyclerView list(Activity screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    /**
     * Gives the resource id the row's default image was built from; callers compare it with
     * R.drawable.yes to find the default row.
     */
    private static int mark(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.recycler_view_img_default)).getDrawable()).getCreatedFromResId();
    }

    /** Picks a province, a city and a district, and hands the result back. */
    private void chooseCity(Activity from, String... place) {
        ChooseCityActivity choose = launchNext(from, ChooseCityActivity.class);
        ListView places = choose.findViewById(R.id.act_choose_city_lv);
        // Each name is looked up in the list as it stands after the previous click, so names must
        // come in province, city, district order. A name missing from the list is skipped with no
        // click.
        for (String name : place) {
            for (int i = 0; i < places.getAdapter().getCount(); i++) {
                if (places.getAdapter().getItem(i).equals(name)) {
                    places.performItemClick(null, i, i);
                    break;
                }
            }
        }
        // The chooser must have set the result code this test expects before its result is handed
        // to the screen that started it.
        assertEquals(256, shadowOf(choose).getResultCode());
        returnResult(from, choose);
    }

    /** Names and default marks as the list shows them, and as the server holds them. */
    private String shownAndHeld(RecyclerView list) {
        // Builds one string for screen and server so a single comparison checks both. For example,
        // two rows with the first as default give "A* B | A* B ".
        StringBuilder both = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            both.append(text(list.getChildAt(i), R.id.recycler_view_tv_name)).append(mark(list.getChildAt(i)) == R.drawable.yes ? "*" : "").append(' ');
        }
        both.append("| ");
        JSONArray held = addresses();
        for (int i = 0; i < held.length(); i++) {
            both.append(held.optJSONObject(i).optString("name")).append(held.optJSONObject(i).optInt("status") == 1 ? "*" : "").append(' ');
        }
        return both.toString();
    }

    /**
     * Joins name, phone, the three area parts run together, and detail with "|", matching the
     * strings built in the test.
     */
    private static String form(Activity edit) {
        View form = edit.getWindow().getDecorView();
        return String.join("|", text(form, R.id.act_address_update_et_name), text(form, R.id.act_address_update_et_phone),
                text(form, R.id.act_address_update_tv_area1) + text(form, R.id.act_address_update_tv_area2)
                        + text(form, R.id.act_address_update_tv_area3), text(form, R.id.act_address_update_et_detail));
    }

    @Test
    public void myAddressesListSetTheDefaultEditAndDelete() throws Exception {
        login(new Intent(app, LoginActivity.class));
        for (String name : new String[]{"张三", "王五", "孙七", "周八"}) {
            addAddress(name);
        }
        MyAddressActivity mine = launch(MyAddressActivity.class, null);
        RecyclerView list = list(mine, 4);
        assertEquals("海淀区", text(list.getChildAt(0), R.id.recycler_view_tv_district));
        // The first seeded address is expected to be the default on both sides, although each was
        // added with default 0.
        assertEquals("张三* 王五 孙七 周八 | 张三* 王五 孙七 周八 ", shownAndHeld(list));

        list.getChildAt(1).findViewById(R.id.recycler_view_img_default).performClick();
        // Polls because the mark moves only after the server's reply has been applied to the list.
        waitFor(() -> shownAndHeld(list).equals("张三 王五* 孙七 周八 | 张三 王五* 孙七 周八 "));

        list.getChildAt(0).findViewById(R.id.recycler_view_lin_correct).performClick();
        // The edit tap only records a started intent, and launchNext builds the update screen from
        // it.
        Update_AddressActivity edit = launchNext(mine, Update_AddressActivity.class);
        assertEquals("张三|13911112222|北京市北京市海淀区|张三家", form(edit));
        click(edit, R.id.act_address_update_lin_area);
        chooseCity(edit, "浙江省", "杭州市", "西湖区");
        type(edit, R.id.act_address_update_et_name, "李四");
        type(edit, R.id.act_address_update_et_phone, "13922223333");
        type(edit, R.id.act_address_update_et_detail, "文一路2号");
        click(edit, R.id.act_address_update_tv_keep);
        waitForToast("修改地址成功");
        JSONObject edited = addresses().getJSONObject(0);
        // The server must hold province, city and district as separate fields, unlike the joined
        // area the form shows.
        assertEquals("李四|13922223333|浙江省|杭州市|西湖区|文一路2号", String.join("|", edited.getString("name"), edited.getString("phone"),
                edited.getString("province"), edited.getString("city"), edited.getString("district"), edited.getString("address")));
        // Handing the edit screen's result to the list screen makes it refresh, which the next
        // wait sees as the new name in row 0.
        returnResult(mine, edit);
        waitFor(() -> text(list.getChildAt(0), R.id.recycler_view_tv_name).equals("李四"));
        assertEquals("西湖区", text(list.getChildAt(0), R.id.recycler_view_tv_district));

        list.getChildAt(2).findViewById(R.id.recycler_view_lin_correct).performClick();
        // Row 2's edit screen must be filled from that row's own data, not from the row just
        // edited.
        assertEquals("孙七|13911112222|北京市北京市海淀区|孙七家", form(launchNext(mine, Update_AddressActivity.class)));

        // rows below a deleted one move up; each tap acts on the row where it now stands
        list.getChildAt(0).findViewById(R.id.recycler_view_lin_delete).performClick();
        waitFor(() -> shownAndHeld(list).equals("王五* 孙七 周八 | 王五* 孙七 周八 "));
        list.getChildAt(2).findViewById(R.id.recycler_view_img_default).performClick();
        waitFor(() -> shownAndHeld(list).equals("王五 孙七 周八* | 王五 孙七 周八* "));
        list.getChildAt(1).findViewById(R.id.recycler_view_lin_delete).performClick();
        waitFor(() -> shownAndHeld(list).equals("王五 周八* | 王五 周八* "));
        list.getChildAt(1).findViewById(R.id.recycler_view_lin_delete).performClick();
        waitFor(() -> shownAndHeld(list).equals("王五 | 王五 "));
        // with the default deleted, another row can be made the default
        list.getChildAt(0).findViewById(R.id.recycler_view_img_default).performClick();
        waitFor(() -> shownAndHeld(list).equals("王五* | 王五* "));

        // two rows deleted before either reply comes, and one that the server refuses
        addAddress("吴九");
        addAddress("郑十");
        RecyclerView again = list(launch(MyAddressActivity.class, null), 3);
        synchronized (server) {
            again.getChildAt(0).findViewById(R.id.recycler_view_lin_delete).performClick();
            // Row 1 is chosen by its position before any refresh, so it names the second address,
            // and only the third is expected to remain.
            again.getChildAt(1).findViewById(R.id.recycler_view_lin_delete).performClick();
        }
        waitFor(() -> shownAndHeld(again).equals("郑十 | 郑十 "));
        // Logging in again directly, outside the app, is what makes the server refuse the next
        // delete with the log-in prompt, so the row must stay.
        api("login", "phone", PHONE, "password", PASSWORD);
        again.getChildAt(0).findViewById(R.id.recycler_view_lin_delete).performClick();
        waitForToast("请先登录");
        assertEquals(1, again.getChildCount());
    }

    @Test
    public void newAddressIsSavedAndMadeTheDefaultWhenAsked() throws Exception {
        login(new Intent(app, LoginActivity.class));
        addAddress("张三");
        MyAddressActivity mine = launch(MyAddressActivity.class, null);
        list(mine, 1);
        click(mine, R.id.act_address_bt_new);
        NewAddressActivity add = launchNext(mine, NewAddressActivity.class);
        click(add, R.id.act_address_new_lin_area);
        chooseCity(add, "广东省", "深圳市", "南山区");
        ImageView mark = add.findViewById(R.id.act_address_new_img_default);
        assertEquals(R.drawable.circle, shadowOf(mark.getDrawable()).getCreatedFromResId());
        click(add, R.id.act_address_new_lin_default);
        assertEquals(R.drawable.yes, shadowOf(mark.getDrawable()).getCreatedFromResId());
        type(add, R.id.act_address_new_et_name, "赵六");
        type(add, R.id.act_address_new_et_phone, "13933334444");
        type(add, R.id.act_address_new_et_detail, "科技园3号");
        click(add, R.id.act_address_new_tv_keep);
        waitForToast("添加地址成功");

        returnResult(mine, add);
        RecyclerView list = list(mine, 2);
        assertEquals("赵六", text(list.getChildAt(1), R.id.recycler_view_tv_name));
        assertEquals(R.drawable.yes, mark(list.getChildAt(1)));
        JSONObject saved = api("defaultaddress", "userid", userid(), "token", token()).getJSONObject("result");
        assertEquals("赵六|广东省|深圳市|南山区|科技园3号", String.join("|", saved.getString("name"), saved.getString("province"),
                saved.getString("city"), saved.getString("district"), saved.getString("address")));
    }
}
