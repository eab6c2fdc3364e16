/*
 * Shows and edits the user's profile: avatar, nickname, and links to screens that change nickname,
 * phone and password. initData shows the cached nickname from the "SP" preferences, then asks the
 * server for the profile, and on code "1000" loads the avatar with Glide and caches token, nick
 * and head back into those preferences. Changing the avatar runs a chain of activity results: pick
 * from the gallery or take a photo, crop to a 150 by 150 square, round the bitmap, save it to
 * external storage and upload it, after which initData refreshes the screen. The "SP" preferences
 * file is the store shared between this screen, the screens it opens and the server replies.
 */
package com.example.lichen.lyd.acitvity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lichen.lyd.R;
import com.example.lichen.lyd.application.MyApplication;
import com.example.lichen.lyd.base.BaseActivity;
import com.example.lichen.lyd.base.BaseInterface;
import com.example.lichen.lyd.util.ImageUtils;
import com.example.lichen.lyd.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;

public class MyInfoActivity extends BaseActivity implements BaseInterface{
    private LinearLayout lin_head,lin_nick,lin_phone,lin_weixin,lin_qq,lin_pass;
    private ImageView img,head;
    private TextView nickname,exit;
    //头像
    protected static final int CHOOSE_PICTURE = 0;
    /**
     * CHOOSE_PICTURE and TAKE_PICTURE serve both as the dialog item indexes and as request codes,
     * so their values must match the order of the items array in showChoosePicDialog.
     */
    protected static final int TAKE_PICTURE = 1;
    private static final int CROP_SMALL_PICTURE = 2;
    /**
     * Static and shared between steps: it first holds the camera output file, then startPhotoZoom
     * overwrites it with whatever uri is being cropped, and setImageToView passes it on to the
     * rounding step.
     */
    protected static Uri tempUri;
    private File file;
    //程序内变量
    protected static final int REQUEST_CODE = 200;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_detail_layout);

        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        img = imgById(R.id.act_my_detai_iv_back);
        head = imgById(R.id.act_my_detail_lin_head_img);
        nickname = tvById(R.id.act_my_detail_lin_nick_tv);
        exit = tvById(R.id.act_my_detail_tv_exit);

        lin_head = linearById(R.id.act_my_detail_photo);
        lin_head.setOnClickListener(listener);
        lin_nick = linearById(R.id.act_my_detail_name);
        lin_nick.setOnClickListener(listener);
        lin_phone = linearById(R.id.act_my_detail_phone);
        lin_phone.setOnClickListener(listener);
        lin_weixin = linearById(R.id.act_my_detail_weixin);
        lin_weixin.setOnClickListener(listener);
        lin_qq = linearById(R.id.act_my_detail_qq);
        lin_qq.setOnClickListener(listener);
        lin_pass = linearById(R.id.act_my_detail_password);
        lin_pass.setOnClickListener(listener);

    }
    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Preferences are read on every click, so each screen opened here gets the current
            // token, id and num even after initData has refreshed them.
            SharedPreferences sp_id = getSharedPreferences("SP", MODE_PRIVATE);
            final String id = sp_id.getString("id", "");
            String token = sp_id.getString("token", "");
            String num = sp_id.getString("num","");
            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            bundle.putString("id", id);
            bundle.putString("num",num);
            // Only four of the six rows given this listener have a case here; clicks on lin_weixin
            // and lin_qq match nothing and do nothing.
            switch (v.getId()) {
                case R.id.act_my_detail_photo: {
                    showChoosePicDialog();

                }
                break;
                case R.id.act_my_detail_name: {
                    // Started for a result: a returning result code 20 makes onActivityResult
                    // reload the nick from preferences and show it.
                    Intent intent_nick = new Intent(MyInfoActivity.this, Update_nickActivity.class);
                    intent_nick.putExtras(bundle);
                    startActivityForResult(intent_nick, REQUEST_CODE);
                }
                break;
                case R.id.act_my_detail_phone: {
                    // The phone and password screens are started without a result, so nothing here
                    // refreshes when they close.
                    Intent intent = new Intent(MyInfoActivity.this, Update_phoneActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
                case R.id.act_my_detail_password: {
                    Intent intent_pass = new Intent(MyInfoActivity.this, Update_passActivity.class);
                    intent_pass.putExtras(bundle);
                    startActivity(intent_pass);
                }
                break;

            }
        }
    };
    protected void showChoosePicDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("设置头像");
        String[] items = {"选择本地照片", "拍照"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case CHOOSE_PICTURE: // 选择本地照片
                        Intent openAlbumIntent = new Intent(
                                Intent.ACTION_GET_CONTENT);
                        openAlbumIntent.setType("image/*");
                        //用startActivityForResult方法，待会儿重写onActivityResult()方法，拿到图片做裁剪操作
                        startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
                        break;
                    case TAKE_PICTURE: // 拍照
                        Intent openCameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes the full image to a fixed file in the external storage
                        // root, so onActivityResult crops tempUri rather than reading the result
                        // Intent.
                        tempUri = Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), "image.jpg"));
                        // 将拍照所得的相片保存到SD卡根目录
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                        startActivityForResult(openCameraIntent, TAKE_PICTURE);
                        break;
                }
            }
        });
        builder.create().show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every case below needs RESULT_OK, so a cancelled pick, photo or crop ends the avatar
        // chain with no message.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_PICTURE:
                    startPhotoZoom(data.getData());
                    break;
                case TAKE_PICTURE:
                    startPhotoZoom(tempUri);
                    break;
                case CROP_SMALL_PICTURE:
                    // A null result Intent ends the chain before any bitmap is read.
                    if (data == null || "".equals(data)) {
                        return;
                    }
                    setImageToView(data);
                    break;
                case REQUEST_CODE:
                    Log.i("Log@@", "进来了");
                    String nick = getIntent().getStringExtra("nick");
                    nickname.setText(nick);
                    break;
            }
        }
        // Checked apart from the switch and for any request code: on result code 20 the nick is
        // re-read from preferences and shown.
        if (resultCode == 20){
            SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
            String nick = sp.getString("nick","");
            nickname.setText(nick);
        }
    }
    protected void startPhotoZoom(Uri uri) {
        // A null uri is only logged; the crop Intent is still built and started with it.
        if (uri == null) {
            //如果uri不存在的话，就打印出tag
            Log.i("tag", "The uri is not exist.");
        }
        tempUri = uri;
        // The crop is asked for a 1:1 square of 150 by 150 pixels and, through return-data, for
        // the bitmap itself in the result extras, which setImageToView reads under the key "data".
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_SMALL_PICTURE);

    }
    protected void setImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            // When the result has no extras, nothing is shown or uploaded.
            Bitmap photo = extras.getParcelable("data");
            Log.i("909090909090", String.valueOf(photo));
            //  将Bitmap转化为圆形图像
            photo = ImageUtils.toRoundBitmap(photo, tempUri);
            head.setImageBitmap(photo);

            // 上传至服务器
            uploadPic(photo);
        }
    }
    private void uploadPic(Bitmap bitmap) {
        // 把Bitmap保存成文件后上传至服务器
        SharedPreferences sp_id = getSharedPreferences("SP", MODE_PRIVATE);
        final String id = sp_id.getString("id", "");
        String token = sp_id.getString("token", "");
        final  String num = sp_id.getString("num","");
        // The file name is the current time in milliseconds, so each upload writes a new file in
        // the external storage root; a null path skips the upload without notice.
        String imagePath = ImageUtils.savePhoto(bitmap, Environment
                .getExternalStorageDirectory().getAbsolutePath(), String
                .valueOf(System.currentTimeMillis()));
        Log.e("imagePath", imagePath+"");
        if (imagePath != null) {
            File file = new File(imagePath);
            // 拿着imagePath上传了
            Log.i("log1212121212", imagePath);
            final String url = getResources().getString(R.string.修改头像);
            // Multipart post: the file goes under the field pic with the fixed name image.jpg
            // whatever its path, together with userid, token and num from preferences.
            OkHttpUtils.post().url(url)
                    .addFile("pic","image.jpg",file)
                    .addParams("userid",id)
                    .addParams("token",token)
                    .addParams("num",num)
                    .build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    toast("获取失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    // initData is called for any reply, whatever its code, so a refresh follows
                    // every upload that reaches the server.
                    initData();

                }
            });

        }

    }


    @Override
    public void initData() {
        SharedPreferences sp_id = getSharedPreferences("SP", MODE_PRIVATE);
        final String id = sp_id.getString("id", "");
        final String nick = sp_id.getString("nick","");
        // The cached nick is shown before the request, so nickname must already be bound; that is
        // why onCreate runs initView before initData.
        nickname.setText(nick);
        final String url = getResources().getString(R.string.获取用户信息);
        // Only userid is sent with this request.
        OkHttpUtils.post()
                .url(url)
                .addParams("userid",id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toast("发送失败");
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        Log.i("log",s);
                        if (JsonUtil.jsonToString(s,"code").equals("1000")){
                            toast("获取成功");
                            String[] array_head={"head"};
                            String[] array_nick={"nick"};
                            String[] array_token={"token"};
                            // Three one-key resultToMap calls each pull one field out of the same
                            // reply.
                            HashMap<String, String> headMap = JsonUtil.resultToMap(s, array_head,MyInfoActivity.this);
                            HashMap<String, String> nickMap = JsonUtil.resultToMap(s, array_nick,MyInfoActivity.this);
                            HashMap<String, String> tokenMap = JsonUtil.resultToMap(s, array_token,MyInfoActivity.this);
                            String Head = headMap.get("head");
                            String Token = tokenMap.get("token");
                            String Nick = nickMap.get("nick");
                            Glide.with(MyInfoActivity.this).load(Head).into(head);
                            toast("登录成功");
                            // The token from the reply replaces the stored one, so later requests
                            // from this screen and the screens it opens use it. The nick is stored
                            // but not put into nickname here; it appears on the next initData call
                            // or on result code 20.
                            SharedPreferences.Editor editor = sp_id.edit();
                            editor.putString("token", Token);
                            editor.putString("nick", Nick);
                            editor.putString("head", Head);
                            // Result 17 is set on each successful refresh and stays until a later
                            // setResult replaces it; commit writes the preferences synchronously.
                            setResult(17);
                            editor.commit();
                        }


                    }
                });
    }

    @Override
    public void initViewOper() {

    }
    public void OnBackClick(View v){
        // Finishes with whatever result was last set, which is 17 after a successful refresh.
        finish();
    }
    public void OnExitClick(View view){
        // MyApplication.datas is application-wide, so clearing it affects every screen that reads
        // it; the stored id, token and nick in preferences are left as they are.
        MyApplication.datas.clear();
        setResult(12);
        finish();
    }
}
