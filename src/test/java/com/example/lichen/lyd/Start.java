package com.example.lichen.lyd;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.lichen.lyd.acitvity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host: Robolectric launches the launcher activity, MainActivity, against the
 * shop server stand-in already running (see README), waits for the home page, prints what it shows
 * and writes a picture of the screen to target/start.png. Not part of the test run: run it with
 * mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("867530912345678");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView home = main.findViewById(R.id.rv_home);
        // the home page, then a few seconds for its pictures
        long end = System.currentTimeMillis() + 10_000, pictures = Long.MAX_VALUE;
        while (System.currentTimeMillis() < Math.min(end, pictures)) {
            if (home.getChildCount() == 4 && pictures == Long.MAX_VALUE) {
                pictures = System.currentTimeMillis() + 3000;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        for (int grid : new int[]{R.id.gv_channel, R.id.gv_news, R.id.gv_list}) {
            GridView view = home.findViewById(grid);
            for (int i = 0; view != null && i < view.getAdapter().getCount(); i++) {
                View item = view.getAdapter().getView(i, null, view);
                TextView name = item.findViewById(grid == R.id.gv_list ? R.id.item_list_name : R.id.tv_grid);
                System.out.println(main.getResources().getResourceEntryName(grid) + ": " + name.getText());
            }
        }
        View screen = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
