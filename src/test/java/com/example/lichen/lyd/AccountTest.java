/*
 * Robolectric tests that drive the account screens end to end: they type into fields, click
 * buttons and wait for toasts, then confirm the outcome through the SP preferences, result intents
 * or direct api calls such as login. Several tests change PHONE's password or phone number while
 * others expect PHONE with PASSWORD to log in, so each test needs that account in its starting
 * state. Some tests finish by searching serverLog to prove that passwords and tokens travel
 * outside request URLs.
 */
package com.example.lichen.lyd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.example.lichen.lyd.acitvity.Forget_correctActivity;
import com.example.lichen.lyd.acitvity.Forget_phoneActivity;
import com.example.lichen.lyd.acitvity.LoginActivity;
import com.example.lichen.lyd.acitvity.MainActivity;
import com.example.lichen.lyd.acitvity.RegisterActivity;
import com.example.lichen.lyd.acitvity.Register_nextActivity;
import com.example.lichen.lyd.acitvity.Update_nickActivity;
import com.example.lichen.lyd.acitvity.Update_passActivity;
import com.example.lichen.lyd.acitvity.Update_phoneActivity;
import com.example.lichen.lyd.application.MyApplication;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {
    /**
     * NEW_PHONE is an 11-digit number that registration and phone change both target, so it must
     * be unregistered when a test starts.
     */
    private static final String NEW_PHONE = "13900000001";

    /**
     * Calls the login api directly, bypassing the screens, and returns only the code field; tests
     * expect 1000 for credentials that should work and 1001 for ones that were replaced.
     */
    private static String loginCode(String phone, String password) throws Exception {
        return api("login", "phone", phone, "password", password).getString("code");
    }

    /** Types the phone, asks for the code and waits for it to be sent. */
    private void sendCode(Activity screen, int phoneField, int button, String phone) {
        type(screen, phoneField, phone);
        click(screen, button);
        // Every caller waits here before reading smsCode, so the code has been issued by the time
        // it is read.
        waitForToast("验证码发送成功");
    }

    /** What the profile screen hands its edit screens. */
    private Intent profile(Class<?> screen) {
        // The token and id come from the login done earlier in the test; one test swaps in another
        // token to see the screen refuse the change.
        return new Intent(app, screen).putExtra("token", token()).putExtra("id", userid()).putExtra("num", "FBJTL");
    }

    @Test
    public void loginStoresTheUserAndFillsTheMineTab() {
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.txt_user);
        // idle runs the main looper's pending tasks, so the tab switch finishes before the info
        // row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.act_my_info);
        // Tapping the info row must have started LoginActivity; getNextStartedActivity picks up
        // that Intent so the login helper can run it.
        LoginActivity login = login(shadowOf(main).getNextStartedActivity());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        SharedPreferences sp = app.getSharedPreferences("SP", Context.MODE_PRIVATE);
        assertEquals("1", sp.getString("id", ""));
        assertEquals("小明", sp.getString("nick", ""));
        assertEquals(PHONE, sp.getString("userphone", ""));
        assertEquals(32, sp.getString("token", "").length());
        assertEquals(true, MyApplication.datas.get("isLogin"));

        // Handing the login result back to MainActivity must make the user tab show the stored
        // nickname; waitFor repeats the check until the text appears instead of checking once.
        returnResult(main, login);
        waitFor(() -> text(main.getWindow().getDecorView(), R.id.frag_frouth_tv_nickname).equals("小明"));
    }

    @Test
    public void loginSaysWhatIsWrongAndLeadsToRegisterAndRecovery() {
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.act_login_et_username, PHONE);
        type(login, R.id.act_login_et_password, "654321");
        click(login, R.id.act_login_btn_login);
        waitForToast("密码不正确");
        // A wrong password and an empty one both leave the screen open and store no token, so SP's
        // token is still the empty default.
        type(login, R.id.act_login_et_password, "");
        click(login, R.id.act_login_btn_login);
        waitForToast("数据不能为空");
        assertFalse(login.isFinishing());
        assertEquals("", app.getSharedPreferences("SP", Context.MODE_PRIVATE).getString("token", ""));

        click(login, R.id.act_login_btn_register);
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        click(login, R.id.act_login_forget);
        assertEquals(Forget_phoneActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The back control is found by its content description, not by an id.
        clickDescribed(login, "返回");
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerWithAnSmsCodeMakesAnAccountThatLogsIn() throws Exception {
        RegisterActivity register = launch(RegisterActivity.class, null);
        sendCode(register, R.id.act_register_et_phone, R.id.act_register_btn_identify, NEW_PHONE);
        // Once a code is sent, the request button stops being clickable, so it cannot be pressed
        // again straight away.
        assertFalse(register.findViewById(R.id.act_register_btn_identify).isClickable());
        // On this screen the field act_register_et_password takes the SMS code, not a password.
        type(register, R.id.act_register_et_password, smsCode(NEW_PHONE));
        click(register, R.id.act_register_btn_next);
        waitForToast("验证成功");
        // The screen after a verified code must receive the verified phone as the "phone" extra.
        Register_nextActivity next = launchNext(register, Register_nextActivity.class);
        assertEquals(NEW_PHONE, next.getIntent().getStringExtra("phone"));

        type(next, R.id.act_register_next_et_password, "abc123");
        type(next, R.id.act_register_next_et_password_confirm, "abc124");
        click(next, R.id.register_btn_done);
        // A mismatch shows the same toast as an existing account, but the later successful
        // registration of NEW_PHONE proves nothing was stored on the failed attempt.
        waitForToast("两次密码不一致或账号已存在");
        type(next, R.id.act_register_next_et_password_confirm, "abc123");
        click(next, R.id.register_btn_done);
        waitForToast("注册成功");
        assertTrue(next.isFinishing());
        assertEquals("1000", loginCode(NEW_PHONE, "abc123"));
    }

    @Test
    public void registerChecksThePhoneAndTheCode() {
        RegisterActivity register = launch(RegisterActivity.class, null);
        // This number has ten digits, so the send button and the next button each reject it with
        // its own toast.
        type(register, R.id.act_register_et_phone, "1390000000");
        click(register, R.id.act_register_btn_identify);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        click(register, R.id.act_register_btn_next);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

        // PHONE is already registered, so even a correct code stops at the phone check.
        sendCode(register, R.id.act_register_et_phone, R.id.act_register_btn_identify, PHONE);
        type(register, R.id.act_register_et_password, smsCode(PHONE));
        click(register, R.id.act_register_btn_next);
        waitForToast("手机号已存在");

        RegisterActivity again = launch(RegisterActivity.class, null);
        sendCode(again, R.id.act_register_et_phone, R.id.act_register_btn_identify, NEW_PHONE);
        String code = smsCode(NEW_PHONE);
        // Types a code that surely differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(again, R.id.act_register_et_password, code.equals("000000") ? "111111" : "000000");
        click(again, R.id.act_register_btn_next);
        waitForToast("验证码输入错误");
        // Clearing the toasts makes the next wait depend on a new toast; moving the clock on six
        // minutes shows that even the real code is refused after that time.
        ShadowToast.reset();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        type(again, R.id.act_register_et_password, code);
        click(again, R.id.act_register_btn_next);
        waitForToast("验证码输入错误");
        // Neither failed check lets the screen finish.
        assertFalse(again.isFinishing());
    }

    @Test
    public void forgottenPasswordIsReplacedAfterAnSmsCode() throws Exception {
        Forget_phoneActivity phone = launch(Forget_phoneActivity.class, null);
        sendCode(phone, R.id.act_forget_phone_et_phone, R.id.act_forget_phone_btn_identify, PHONE);
        type(phone, R.id.act_forget_phone_et_identify, smsCode(PHONE));
        click(phone, R.id.act_forget_phone_btn_next);
        waitForToast("验证成功");
        Forget_correctActivity correct = launchNext(phone, Forget_correctActivity.class);

        type(correct, R.id.act_forget_correct_et_password, "newpass");
        // The confirm value differs from the new password by one letter, enough for the mismatch
        // toast.
        type(correct, R.id.act_forget_correct_et_password_confirm, "newpas");
        click(correct, R.id.act_forget_correct_btn_done);
        waitForToast("两次密码不一致");
        type(correct, R.id.act_forget_correct_et_password_confirm, "newpass");
        click(correct, R.id.act_forget_correct_btn_done);
        waitForToast("修改成功");
        assertTrue(correct.isFinishing());
        // After the change only the new password logs in; PASSWORD now gets 1001.
        assertEquals("1000", loginCode(PHONE, "newpass"));
        assertEquals("1001", loginCode(PHONE, PASSWORD));
        assertFalse("the new password is in no URL", serverLog().contains("newpass"));
    }

    @Test
    public void nicknameChangeNeedsANameAndALogin() throws Exception {
        // The login stores a session so that token() and userid() give values for profile.
        login(new Intent(app, LoginActivity.class));
        Update_nickActivity nick = launch(Update_nickActivity.class, profile(Update_nickActivity.class));
        click(nick, R.id.act_nickname_btn);
        // An empty nickname is refused before any request is made, so the toast is read at once
        // without waiting.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(nick, R.id.act_nickname_et, "小红");
        click(nick, R.id.act_nickname_btn);
        waitForToast("昵称修改成功");
        // Success returns result code 20 with the new name in the "nick" extra, writes it to SP,
        // and the server's userinfo returns it too.
        assertEquals(20, shadowOf(nick).getResultCode());
        assertEquals("小红", shadowOf(nick).getResultIntent().getStringExtra("nick"));
        assertEquals("小红", app.getSharedPreferences("SP", Context.MODE_PRIVATE).getString("nick", ""));
        assertEquals("小红", api("userinfo", "userid", userid()).getJSONObject("result").getString("nick"));
        assertFalse("the token is in no URL", serverLog().contains(token()));

        // With the token replaced by "old" the same change is refused with the please-log-in
        // toast, showing the screen sends the token it was given.
        Update_nickActivity stale = launch(Update_nickActivity.class, profile(Update_nickActivity.class).putExtra("token", "old"));
        type(stale, R.id.act_nickname_et, "小刚");
        click(stale, R.id.act_nickname_btn);
        waitForToast("请先登录后再尝试");
    }

    @Test
    public void passwordChangeChecksTheOldAndTheTwoNewOnes() throws Exception {
        login(new Intent(app, LoginActivity.class));
        Update_passActivity pass = launch(Update_passActivity.class, profile(Update_passActivity.class));
        type(pass, R.id.act_password_revise_et_old, "wrong");
        type(pass, R.id.act_password_revise_et_new, "abc123");
        type(pass, R.id.act_password_revise_et_new_confirm, "abc123");
        click(pass, R.id.act_password_revise_btn_done);
        // A wrong old password gets the same mismatch toast as two unequal new passwords, so each
        // case is tried on its own.
        waitForToast("两次密码不一致");
        ShadowToast.reset();
        type(pass, R.id.act_password_revise_et_old, PASSWORD);
        type(pass, R.id.act_password_revise_et_new_confirm, "abc12");
        click(pass, R.id.act_password_revise_btn_done);
        waitForToast("两次密码不一致");
        // Neither failed attempt changed anything: PASSWORD still logs in.
        assertEquals("1000", loginCode(PHONE, PASSWORD));
    }

    @Test
    public void passwordChangeLetsTheNewOneLogIn() throws Exception {
        login(new Intent(app, LoginActivity.class));
        Update_passActivity pass = launch(Update_passActivity.class, profile(Update_passActivity.class));
        type(pass, R.id.act_password_revise_et_old, PASSWORD);
        type(pass, R.id.act_password_revise_et_new, "abc123");
        type(pass, R.id.act_password_revise_et_new_confirm, "abc123");
        click(pass, R.id.act_password_revise_btn_done);
        waitForToast("密码修改成功");
        assertTrue(pass.isFinishing());
        assertEquals("1000", loginCode(PHONE, "abc123"));
        assertFalse("the passwords and token are in no URL", serverLog().contains("password=") || serverLog().contains(token()));
    }

    @Test
    public void phoneChangeNeedsThePasswordAndTheNewPhonesCode() throws Exception {
        login(new Intent(app, LoginActivity.class));
        Update_phoneActivity phone = launch(Update_phoneActivity.class, profile(Update_phoneActivity.class));
        // Three digits are too few for a phone, so no code is sent.
        type(phone, R.id.act_phone_revise_et_phone, "139");
        click(phone, R.id.act_phone_btn_identify);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        sendCode(phone, R.id.act_phone_revise_et_phone, R.id.act_phone_btn_identify, NEW_PHONE);
        String code = smsCode(NEW_PHONE);

        type(phone, R.id.act_phone_revise_et_pass, "wrong");
        type(phone, R.id.act_phone_revise_et_confirm, code);
        click(phone, R.id.act_phone_revise_btn_done);
        // A wrong password is reported even with the right code, and below a wrong code even with
        // the right password, so the screen checks both.
        waitForToast("账户密码不匹配");
        type(phone, R.id.act_phone_revise_et_pass, PASSWORD);
        type(phone, R.id.act_phone_revise_et_confirm, code.equals("000000") ? "111111" : "000000");
        click(phone, R.id.act_phone_revise_btn_done);
        waitForToast("验证码错误");
        type(phone, R.id.act_phone_revise_et_confirm, code);
        click(phone, R.id.act_phone_revise_btn_done);
        waitForToast("手机号修改成功");
        // After the change the account logs in with NEW_PHONE and PASSWORD and no longer with
        // PHONE.
        assertEquals("1000", loginCode(NEW_PHONE, PASSWORD));
        assertEquals("1001", loginCode(PHONE, PASSWORD));
        assertFalse("the password and token are in no URL", serverLog().contains("password=") || serverLog().contains(token()));
    }
}
