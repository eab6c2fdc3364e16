/*
 * Runs a three-step pick in one ListView: initData reads each non-blank asset line as
 * whitespace-split tokens, initViewOper lists the distinct provinces, and a single click listener
 * uses the province and city fields to tell whether a tap chose a province, a city or a district.
 */
package com.example.lichen.lyd.acitvity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.lichen.lyd.R;
import com.example.lichen.lyd.base.BaseActivity;
import com.example.lichen.lyd.base.BaseInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择省、市、区，结果存入sp（province、city、district），返回结果码256
 * 数据来自assets/city.txt，每行：省 市 区 区 ...
 */
public class ChooseCityActivity extends BaseActivity implements BaseInterface {
    private ListView listView;
    /**
     * Each entry holds index 0 province, 1 city and 2 onward districts, so the line "P C D1 D2"
     * becomes [P, C, D1, D2].
     */
    private List<String[]> lines = new ArrayList<>();
    /**
     * province and city double as the step marker: both null means provinces are listed, only city
     * null means cities, both set means districts.
     */
    private String province;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_city);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.act_choose_city_lv);
    }

    @Override
    public void initData() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("city.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() > 0) {
                    // trim before split keeps a leading space from giving an empty first token,
                    // and \\s+ treats any run of spaces or tabs as one separator.
                    lines.add(line.trim().split("\\s+"));
                }
            }
            reader.close();
        } catch (IOException e) {
            // On a read error the lines read so far are kept, so the lists may be partial or empty
            // and the user is not told.
            e.printStackTrace();
        }
    }

    @Override
    public void initViewOper() {
        // provinces keeps first-seen order; contains skips the repeats that come from one province
        // spanning several lines.
        List<String> provinces = new ArrayList<>();
        for (String[] line : lines) {
            if (!provinces.contains(line[0])) {
                provinces.add(line[0]);
            }
        }
        show(provinces);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
                if (province == null) {
                    //选了省，列出该省的市
                    province = item;
                    List<String> cities = new ArrayList<>();
                    for (String[] line : lines) {
                        if (line[0].equals(province)) {
                            // One city is added per line of the province, so two lines for the
                            // same city list it twice.
                            cities.add(line[1]);
                        }
                    }
                    show(cities);
                } else if (city == null) {
                    //选了市，列出该市的区
                    city = item;
                    // If several lines match the pair, each show replaces the adapter, so the last
                    // matching line's districts are listed; a line with only two tokens gives an
                    // empty list.
                    for (String[] line : lines) {
                        if (line[0].equals(province) && line[1].equals(city)) {
                            show(Arrays.asList(line).subList(2, line.length));
                        }
                    }
                } else {
                    // Example: tapping P, then C, then D2 on the line "P C D1 D2" stores P, C and
                    // D2; commit writes synchronously, so the values are stored before finish
                    // returns control to the caller.
                    SharedPreferences.Editor editor = getSharedPreferences("SP", MODE_PRIVATE).edit();
                    editor.putString("province", province);
                    editor.putString("city", city);
                    editor.putString("district", item);
                    editor.commit();
                    setResult(256);
                    finish();
                }
            }
        });
    }

    private void show(List<String> items) {
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
    }
}
