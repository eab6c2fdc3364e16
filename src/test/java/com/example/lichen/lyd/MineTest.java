/*
 * Robolectric tests cover the Mine tab and the profile screen: logging in through the tab, which
 * entries require a login, changing the avatar from the album or the camera, and logging out.
 * Logins go through the AppTest helpers login and returnResult. Tests then poll the tab's nickname
 * or the avatar's drawn colour until the server's data is shown. Avatar changes are checked end to
 * end by reading the user's head path through api and fetching the uploaded file.
 */
package com.example.lichen.lyd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.example.lichen.lyd.acitvity.LoginActivity;
import com.example.lichen.lyd.acitvity.MainActivity;
import com.example.lichen.lyd.acitvity.MyAddressActivity;
import com.example.lichen.lyd.acitvity.MyInfoActivity;
import com.example.lichen.lyd.acitvity.OrderListActivity;
import com.example.lichen.lyd.acitvity.Update_nickActivity;
import com.example.lichen.lyd.acitvity.Update_passActivity;
import com.example.lichen.lyd.acitvity.Update_phoneActivity;
import com.example.lichen.lyd.application.MyApplication;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Native graphics make View.draw and Bitmap.getPixel produce real colours, which avatarColour and
 * the cropped-picture checks depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest extends AppTest {
    /** The colour of the placeholder avatar, drawable/yangsheng. */
    private static final int PLACEHOLDER = 0xFF64B5F6;

    /** The app on its Mine tab, logged in through it. */
    private MainActivity loggedInMineTab() {
        // Opening the info entry while logged out starts the login screen. Its result is returned
        // to main, and the test waits until the server's nickname appears.
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.txt_user);
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.act_my_info);
        returnResult(main, login(shadowOf(main).getNextStartedActivity()));
        waitFor(() -> nickname(main).equals("小明"));
        return main;
    }

    /**
     * Reads the nickname from the whole window's view tree rather than from a single view.
     */
    private static String nickname(Activity main) {
        return text(main.getWindow().getDecorView(), R.id.frag_frouth_tv_nickname);
    }

    /**
     * Clicks an entry and takes the intent it started, failing unless it targets the given screen.
     * The intent is returned so callers can check its extras or launch it.
     */
    private static Intent opened(Activity from, int entry, Class<?> screen) {
        click(from, entry);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The colour at the middle of the avatar, as the screen draws it. */
    private static int avatarColour(Activity main) {
        ImageView head = main.findViewById(R.id.frag_frouth_img_head);
        // Draws the avatar at its laid-out size into a fresh bitmap. A zero width or height before
        // layout would make createBitmap throw.
        Bitmap drawn = Bitmap.createBitmap(head.getWidth(), head.getHeight(), Bitmap.Config.ARGB_8888);
        head.draw(new Canvas(drawn));
        return drawn.getPixel(head.getWidth() / 2, head.getHeight() / 2);
    }

    @Test
    public void mineTabEntriesOpenTheirScreensOrLogin() {
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.txt_user);
        shadowOf(Looper.getMainLooper()).idle();
        // logged out, then logged in, twice: the second time after 退出登录 in 我的资料
        for (int round = 0; round < 2; round++) {
            // While logged out, each of these five entries starts the login screen instead of its
            // own screen.
            for (int entry : new int[]{R.id.act_my_order, R.id.act_my_obligation, R.id.act_my_receive, R.id.act_my_address, R.id.act_my_info}) {
                opened(main, entry, LoginActivity.class);
            }

            returnResult(main, login(new Intent(app, LoginActivity.class)));
            waitFor(() -> nickname(main).equals("小明"));
            // The three order entries share OrderListActivity and differ only in the key extra:
            // all, obl or rec.
            assertEquals("all", opened(main, R.id.act_my_order, OrderListActivity.class).getStringExtra("key"));
            assertEquals("obl", opened(main, R.id.act_my_obligation, OrderListActivity.class).getStringExtra("key"));
            assertEquals("rec", opened(main, R.id.act_my_receive, OrderListActivity.class).getStringExtra("key"));
            opened(main, R.id.act_my_address, MyAddressActivity.class);
            // Launching from the entry's own intent gives the info screen the same extras the tab
            // sent.
            MyInfoActivity info = launch(MyInfoActivity.class, opened(main, R.id.act_my_info, MyInfoActivity.class));

            // After login the avatar is no longer the placeholder; after exit it must return to
            // it.
            waitFor(() -> avatarColour(main) != PLACEHOLDER);
            click(info, R.id.act_my_detail_tv_exit);
            returnResult(main, info);
            assertEquals("未登录", nickname(main));
            waitFor(() -> avatarColour(main) == PLACEHOLDER);
        }
    }

    @Test
    public void myInfoLoadsTheProfileChangesTheAvatarAndExits() throws Exception {
        MainActivity main = loggedInMineTab();
        MyInfoActivity info = launch(MyInfoActivity.class, opened(main, R.id.act_my_info, MyInfoActivity.class));
        // The info screen's own profile load is awaited through its toast before the nickname is
        // read.
        waitForToast("登录成功");
        assertEquals("小明", text(info.getWindow().getDecorView(), R.id.act_my_detail_lin_nick_tv));

        // from the album, then cropped
        ShadowActivity screen = shadowOf(info);
        click(info, R.id.act_my_detail_photo);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent album = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        Uri picked = Uri.parse("content://media/external/images/1");
        // Returning a picked content URI must lead straight to a crop intent on that same URI.
        screen.receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = screen.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The crop result carries a 150×150 all-red bitmap in the data extra.
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Bitmap shown = ((BitmapDrawable) ((ImageView) info.findViewById(R.id.act_my_detail_lin_head_img)).getDrawable()).getBitmap();
        // The shown bitmap is not the raw square: its corner (0,0) is transparent while its centre
        // (75,75) keeps the red.
        assertEquals(Color.TRANSPARENT, shown.getPixel(0, 0));
        assertEquals(Color.RED, shown.getPixel(75, 75));
        waitFor(() -> head().contains("/upload/"));
        try (InputStream uploaded = new URL(head()).openStream()) {
            // The first four bytes are the PNG signature, so the uploaded file is a PNG.
            assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(uploaded.readAllBytes(), 4));
        }
        // with no storage to save it in, the cropped picture is shown and not uploaded
        File storage = Environment.getExternalStorageDirectory();
        // File.delete removes a directory only when it is empty, so its files are deleted first.
        // The directory is then replaced by a plain file so nothing can be saved under it.
        for (File saved : storage.listFiles()) {
            saved.delete();
        }
        assertTrue(storage.delete() && storage.createNewFile());
        String uploadedHead = head();
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(uploadedHead, head());
        // Restores the storage directory for the camera step.
        assertTrue(storage.delete() && storage.mkdir());

        // from the camera, then cropped; the phone's media store names the camera's file
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        click(info, R.id.act_my_detail_photo);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Intent camera = screen.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera returns no data intent, and the crop that follows must read the shot from
        // image.jpg in external storage.
        screen.receiveResult(camera, Activity.RESULT_OK, null);
        Uri shot = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
        assertEquals(shot, screen.getNextStartedActivity().getData());

        // The nickname and password screens receive the token; the phone screen receives the user
        // id.
        assertEquals(token(), opened(info, R.id.act_my_detail_name, Update_nickActivity.class).getStringExtra("token"));
        assertEquals(userid(), opened(info, R.id.act_my_detail_phone, Update_phoneActivity.class).getStringExtra("id"));
        assertEquals(token(), opened(info, R.id.act_my_detail_password, Update_passActivity.class).getStringExtra("token"));

        click(info, R.id.act_my_detail_tv_exit);
        assertTrue(info.isFinishing());
        // Exiting finishes the info screen and empties MyApplication.datas.
        assertTrue(MyApplication.datas.isEmpty());
        returnResult(main, info);
        assertEquals("未登录", nickname(main));
    }

    /** The phone's media store, as far as the camera's intent asks it: a content URI for a file. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Answers every call, whatever the method or arguments, with a bundle whose EXTRA_STREAM
         * holds one fixed media content URI.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/2"));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The remaining operations do nothing: no rows, no type, no inserted URI, nothing
            // deleted or updated.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Reads the user's current avatar path from userinfo. Any exception becomes an AssertionError
     * carrying the cause, so the test fails with it.
     */
    private String head() {
        try {
            return api("userinfo", "userid", userid()).getJSONObject("result").getString("head");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void backFromMyInfoRefreshesTheMineTab() throws Exception {
        MainActivity main = loggedInMineTab();
        MyInfoActivity info = launch(MyInfoActivity.class, opened(main, R.id.act_my_info, MyInfoActivity.class));
        waitForToast("登录成功");
        // The nickname is changed on the server behind the info screen, so only a refetch on
        // return can show the new name.
        api("nick", "userid", userid(), "token", token(), "nick", "小红");
        clickDescribed(info, "返回");
        assertTrue(info.isFinishing());
        returnResult(main, info);
        waitFor(() -> nickname(main).equals("小红"));
    }
}
