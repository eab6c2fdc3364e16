package com.example.lichen.lyd;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.example.lichen.lyd.acitvity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SmokeTest extends AppTest {
    @Test
    public void starts() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView home = main.findViewById(R.id.rv_home);
        waitFor(() -> home.getAdapter() != null);
        assertTrue(home.getAdapter().getItemCount() == 4);
    }
}
