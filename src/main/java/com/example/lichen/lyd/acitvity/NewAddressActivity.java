/*
 * Collects a new delivery address and posts it to the server together with the session values
 * stored in the "SP" preferences. initView wires the form, and the click listener handles two
 * rows: the area row opens ChooseCityActivity, and the default row toggles an icon and a 0/1 flag.
 * OnSaveClicked sends the form text, the token, the user id, the province, city and district read
 * from preferences, and the flag. A response code of "1000" sets result 135 and closes the screen;
 * any other code shows the server's "msg".
 */
package com.example.lichen.lyd.acitvity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lichen.lyd.R;
import com.example.lichen.lyd.base.BaseActivity;
import com.example.lichen.lyd.base.BaseInterface;
import com.example.lichen.lyd.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class NewAddressActivity extends BaseActivity implements BaseInterface {
    private ImageView img;
    private TextView save;
    private EditText name;
    private EditText phone;
    private EditText address_detail;
    private LinearLayout address;
    private LinearLayout set_default;
    private ImageView default_img;
    int default_code = 0;
    /**
     * These are the two icons the default row cycles through. initView shows index 0 first, so a
     * new address starts out not marked as default.
     */
    int[] image = {R.drawable.circle,R.drawable.yes};
    /**
     * This tap counter is never reset; the icon index is derived from it as count % 2.
     */
    int count = 0;
    /**
     * The value is sent as the "default" parameter. It stays in step with count, so flag is 1
     * exactly when image[1] is showing.
     */
    int flag = 0 ;

    /**
     * This constant is sent unchanged as the "num" parameter on every save.
     */
    private String num ="FBJTL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_newaddress);

        initView();
        initData();
        initViewOper();

    }

    @Override
    public void initView() {
        img = imgById(R.id.act_address_new_iv_back);
        save = tvById(R.id.act_address_new_tv_keep);
        name = etById(R.id.act_address_new_et_name);
        phone = etById(R.id.act_address_new_et_phone);
        address_detail = etById(R.id.act_address_new_et_detail);
        address = linearById(R.id.act_address_new_lin_area);
        // The listener field initializer runs during construction, before onCreate, so listener is
        // already non-null here.
        address.setOnClickListener(listener);
        set_default = linearById(R.id.act_address_new_lin_default);
        set_default.setOnClickListener(listener);
        default_img = imgById(R.id.act_address_new_img_default);
        default_img.setImageResource(image[0]);


    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewOper() {

    }

    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.act_address_new_lin_area:
                    Intent intent = new Intent(NewAddressActivity.this,ChooseCityActivity.class);
                    startActivity(intent);


                    break;

                case R.id.act_address_new_lin_default:
                    // The counter is incremented before the modulo. The first tap gives count 1
                    // and index 1 % 2 = 1, showing image[1]; the second tap gives count 2 and
                    // index 0, showing image[0] again.
                    default_img.setImageResource(image[++count%image.length]);

                    // This toggles between 0 and 1 once per tap, so it matches the icon chosen
                    // just above.
                    if(flag == 0){
                        flag =1;
                    }else if(flag ==1){
                        flag = 0;
                    }
                    Log.i("opop",String.valueOf(flag));

                    break;

            }

        }
    };

    /**
     * 返回
     */
    public void OnBackClick(View view){
        finish();
    }

    /**
     * 保存
     */
    public void OnSaveClicked(View view){

        String Name = getTvText(name);
        String Phone = getTvText(phone);
        String Address = getTvText(address_detail);

        // The area fields are not taken from the form; they come from the same "SP" preferences as
        // the token. If a key is missing, an empty string is sent for it.
        SharedPreferences sp = getSharedPreferences("SP",MODE_PRIVATE);
        final String token = sp.getString("token","");
        final String id = sp.getString("id","");
        final String Province = sp.getString("province","");
        final String City = sp.getString("city","");
        final String District = sp.getString("district","");


        String url = getResources().getString(R.string.地址添加);
        OkHttpUtils.post().url(url)
                .addParams("num",num)
                .addParams("token",token)
                .addParams("userid",id)
                .addParams("name",Name)
                .addParams("phone",Phone)
                .addParams("address",Address)
                .addParams("province",Province)
                .addParams("city",City)
                .addParams("district",District)
                .addParams("default",String.valueOf(flag))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toast("上传失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String code = JsonUtil.jsonToString(response,"code");

                        // Only "1000" counts as success; any other code keeps the screen open so
                        // the user can edit and retry.
                        if(code.equals("1000")){
                            toast("添加地址成功");
                            // Result code 135 tells the launching activity that an address was
                            // added.
                            setResult(135);
                            finish();
                            Log.i("oppo",String.valueOf(flag));
                        } else {
                            toast(JsonUtil.jsonToString(response,"msg"));
                        }
                    }
                });



    }


}
