/*
 * Robolectric tests drive the main screen's tabs and home list, the category list, search and the
 * web screens through their views, checking both what they show from the test server and which
 * screen each tap starts. Each test launches an activity through the AppTest base class, taps
 * views or fires item clicks, then idles the main looper or polls with waitFor until asynchronous
 * replies are bound. Navigation is checked by assertStarted, which takes the next intent
 * Robolectric recorded for the starting activity, so each tap is checked before the next one
 * queues another intent. Paging in the category list is tested by scrolling to the end and waiting
 * for a replacement adapter.
 */
package com.example.lichen.lyd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.lichen.lyd.acitvity.BannerActivity;
import com.example.lichen.lyd.acitvity.ChannelActivity;
import com.example.lichen.lyd.acitvity.GoodsDetailActivity;
import com.example.lichen.lyd.acitvity.MainActivity;
import com.example.lichen.lyd.acitvity.NewsActivity;
import com.example.lichen.lyd.acitvity.SearchActivity;
import com.youth.banner.Banner;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {
    /**
     * Prefix of every page URL the home data and web screens use; tests append a page name such as
     * sale.html.
     */
    private static final String PAGE = "http://127.0.0.1:8081/page/";

    /**
     * Takes the oldest unchecked intent started from the activity and asserts its target class.
     * The extra is compared only when a name is given, so passing null skips it. A tap that
     * started nothing leaves next null, and the test fails with an exception rather than an
     * assertion.
     */
    private void assertStarted(Activity from, Class<?> screen, String extra, String value) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        if (extra != null) {
            assertEquals(value, next.getStringExtra(extra));
        }
    }

    /**
     * Returns the resource id the ImageView's current drawable was created from, so tab icons can
     * be compared with R.drawable ids instead of pixels.
     */
    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startOpensHomeTabSwitchesTabsAndExitsOnConfirm() {
        MainActivity main = launch(MainActivity.class, null);
        ViewPager pager = main.findViewById(R.id.act_main_vp);
        int[] tabs = {R.id.txt_home, R.id.txt_pro, R.id.txt_car, R.id.txt_user};
        int[] icons = {R.id.act_txt_home_img, R.id.act_txt_pro_img, R.id.act_txt_car_img, R.id.act_txt_user_img};
        int[] on = {R.drawable.act_home_home_press, R.drawable.act_home_we_press, R.drawable.act_home_shopcar_press, R.drawable.act_home_my_press};
        int[] off = {R.drawable.act_home_home, R.drawable.act_home_we, R.drawable.act_home_shopcar, R.drawable.act_home_my};
        assertEquals(0, pager.getCurrentItem());
        assertEquals(on[0], icon(main, icons[0]));
        // The order 3, 0, 2, 1, 3 visits every tab, moves in both directions and returns to the
        // last one, so a pressed icon left over from any earlier tab would be caught.
        for (int tab : new int[]{3, 0, 2, 1, 3}) {
            click(main, tabs[tab]);
            // Idling lets the pager's page change and the tab listeners run before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, pager.getCurrentItem());
            // Exactly one icon is pressed. For example, with tab 2 selected, icons 0, 1 and 3 must
            // show their off drawable.
            for (int i = 0; i < 4; i++) {
                assertEquals(i == tab ? on[i] : off[i], icon(main, icons[i]));
            }
        }

        clickDescribed(main, "退出");
        // The exit dialog's negative button must leave the activity running; only the positive
        // button finishes it.
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您确定要退出吗?", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        clickDescribed(main, "退出");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsTheServersDataAndOpensWhatIsTapped() {
        MainActivity main = launch(MainActivity.class, null);
        RecyclerView home = main.findViewById(R.id.rv_home);
        // Waits until the home list has bound four rows, so the banner and grids below can be
        // found inside it.
        waitFor(() -> home.getChildCount() == 4);

        Banner banner = home.findViewById(R.id.banner);
        // Three banner entries come from the server; the first child opens goods 4 and the second
        // the sale page, so each entry chooses its screen from its data.
        assertEquals(3, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        assertStarted(main, GoodsDetailActivity.class, "id", "4");
        banner.getChildAt(1).performClick();
        assertStarted(main, BannerActivity.class, "url", PAGE + "sale.html");

        GridView channels = home.findViewById(R.id.gv_channel);
        assertEquals("养生保健", text(channels.getAdapter().getView(1, null, channels), R.id.tv_grid));
        // Position 1 is the second channel, whose html extra must be the health page.
        channels.performItemClick(null, 1, 1);
        assertStarted(main, ChannelActivity.class, "html", PAGE + "health.html");

        GridView news = home.findViewById(R.id.gv_news);
        assertEquals("每日资讯", text(news.getAdapter().getView(0, null, news), R.id.tv_grid));
        // Items in one news grid lead to different screens: position 0 opens the news page and
        // position 1 opens goods 2.
        news.performItemClick(null, 0, 0);
        assertStarted(main, NewsActivity.class, "news", PAGE + "news.html");
        news.performItemClick(null, 1, 1);
        assertStarted(main, GoodsDetailActivity.class, "id", "2");

        GridView goods = home.findViewById(R.id.gv_list);
        assertEquals(16, goods.getAdapter().getCount());
        assertEquals("车载手机支架", text(goods.getAdapter().getView(0, null, goods), R.id.item_list_name));
        assertEquals("￥39.00", text(goods.getAdapter().getView(0, null, goods), R.id.item_list_price));
        // Position 2 maps to goods id 3, one higher than the position.
        goods.performItemClick(null, 2, 2);
        assertStarted(main, GoodsDetailActivity.class, "id", "3");

        click(main, R.id.fragment_home_tv_search);
        assertStarted(main, SearchActivity.class, null, null);
    }

    /** Scrolls the list to its last row, as a user flings it, until it stops. */
    private static void scrollToTheEnd(RecyclerView list) {
        // Targets the last adapter position.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Because && binds tighter than ||, this idles in 200 ms steps while the list is still
        // scrolling, at most 20 times (4 s), and always at least once. The i == 0 term forces that
        // first step, since the state can still read idle before the looper has started the smooth
        // scroll.
        for (int i = 0; i < 20 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || i == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** Scrolls the list to its last row and waits for the next page's reply. */
    private static void scrollToTheEndAndLoad(RecyclerView list, int expected) {
        RecyclerView.Adapter<?> before = list.getAdapter();
        scrollToTheEnd(list);
        // Clearing toasts after the scroll means the next read sees only a toast raised by
        // reaching the end.
        ShadowToast.reset();
        // A further second lets the delayed load start and show its toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("正在加载", ShadowToast.getTextOfLatestToast());
        // A new adapter object marks the reply. An in-place notify on the old adapter would not
        // satisfy this wait.
        waitFor(() -> list.getAdapter() != before && list.getChildCount() > 0);
        assertEquals(expected, list.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void categoryListsItsGoodsReloadsLoadsTheNextPageAndRefreshes() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.txt_pro);
        RecyclerView list = main.findViewById(R.id.goods_recycler_view);
        // The first page holds ten goods.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals("车载手机支架", text(list.getChildAt(0), R.id.item_goods_name));
        assertEquals("0", text(list.getChildAt(0), R.id.item_goods_count));
        assertEquals("￥39.00", text(list.getChildAt(0), R.id.item_goods_price));

        // without the button: the next page brings all 12, and a further load at the end the same 12
        scrollToTheEndAndLoad(list, 12);
        scrollToTheEndAndLoad(list, 12);
        // Jumping to position 11 makes the twelfth and eleventh goods the last two child views.
        list.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("应急启动电源", text(list.getChildAt(list.getChildCount() - 1), R.id.item_goods_name));
        assertEquals("脚垫", text(list.getChildAt(list.getChildCount() - 2), R.id.item_goods_name));

        RecyclerView.Adapter<?> loaded = list.getAdapter();
        // goods_1 reloads the category with a fresh ten-item adapter, and paging from there again
        // reaches 12.
        click(main, R.id.goods_1);
        waitFor(() -> list.getAdapter() != loaded);
        assertEquals(10, list.getAdapter().getItemCount());
        scrollToTheEndAndLoad(list, 12);

        // a pull sets the spinner going and calls the screen's refresh listener, as here
        JSONObject me = api("login", "phone", PHONE, "password", PASSWORD).getJSONObject("result");
        // Collecting goods 1 as the logged-in user changes the server data, so the refresh can be
        // seen: the first row's count goes from 0 to 1.
        api("collect", "userid", me.getString("id"), "token", me.getString("token"), "id", "1");
        RecyclerView.Adapter<?> before = list.getAdapter();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_widget);
        swipe.setRefreshing(true);
        // SwipeRefreshLayout keeps its listener in the private field mListener, which reflection
        // reads so onRefresh can be invoked directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The spinner stays on straight after onRefresh and stops only after a further second of
        // idling.
        assertTrue(swipe.isRefreshing());
        waitFor(() -> list.getAdapter() != before && list.getChildCount() > 0);
        assertEquals("1", text(list.getChildAt(0), R.id.item_goods_count));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(swipe.isRefreshing());

        // the app is left within the second before the next page loads
        ShadowToast.reset();
        // Reaching the end queues the delayed load, and destroying the activity before that second
        // passes must leave no toast.
        scrollToTheEnd(list);
        destroy(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchListsTheGoodsWhoseNamesMatch() {
        SearchActivity search = launch(SearchActivity.class, null);
        RecyclerView list = search.findViewById(R.id.goods_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Typing 充 narrows the list to two goods. Both the count and the child views are awaited,
        // so the rows exist before they are read.
        type(search, R.id.fragment_home_tv_search, "充");
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("轮胎充气泵", text(list.getChildAt(0), R.id.item_goods_name));
        assertEquals("车载充电器", text(list.getChildAt(1), R.id.item_goods_name));
        list.getChildAt(1).performClick();
        assertStarted(search, GoodsDetailActivity.class, "id", "9");
    }

    @Test
    public void webScreensLoadTheirPageAndGoBack() {
        // Each row holds the activity class, the extra key it reads its URL from, and its WebView
        // id.
        Object[][] screens = {{ChannelActivity.class, "html", R.id.channel_webview},
                {NewsActivity.class, "news", R.id.news_webview}, {BannerActivity.class, "url", R.id.banner_webview}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked") Class<Activity> cls = (Class<Activity>) screen[0];
            // The same page is passed to each screen under that screen's own key.
            Activity web = launch(cls, new Intent(app, cls).putExtra((String) screen[1], PAGE + "car.html"));
            assertEquals(PAGE + "car.html", shadowOf((WebView) web.findViewById((Integer) screen[2])).getLastLoadedUrl());
            clickDescribed(web, "返回");
            assertTrue(web.isFinishing());
        }
    }
}
