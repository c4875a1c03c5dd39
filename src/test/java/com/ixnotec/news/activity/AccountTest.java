/*
 * Tests account flows end to end against the local server, through real activities under
 * Robolectric. Each test starts from MainActivity's tab_03 page, which mineTab() opens.
 * clickForToast() turns a click into a toast text or a started activity. open() then builds and
 * sets up that started activity as a real screen. Activity results are handed back by hand with
 * receiveResult. Account state lives on the server across steps, so the steps inside a test must
 * run in their written order.
 */
package com.ixnotec.news.activity;

import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.ixnotec.news.R.id.*;
import static com.ixnotec.news.StubServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowToast.*;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Gives a new 11-digit mobile on each run, so registration does not reuse a number from an
     * earlier run. For example, a nanoTime ending in 12345678 gives 139 followed by 22345678.
     */
    private final String mobile = "139" + (System.nanoTime() % 90000000 + 10000000);

    @Test
    public void registerResetPasswordAndLogin() throws Exception {
        LoginActivity login = open(mineTab(), rl_user_info);
        login.etNumber.setText("1380000000");
        login.etPassword.setText("x");
        // A 10-digit number leaves the login button in its inactive colour. Adding the eleventh
        // digit must change that colour.
        int inactive = login.tvLogin.getCurrentTextColor();
        login.etNumber.setText("13800000000");
        assertNotEquals(inactive, login.tvLogin.getCurrentTextColor());
        // A known number with password "x" must be refused by the server with its wrong-password
        // toast.
        assertEquals("密码错误", clickForToast(login, tv_login));

        RegisterActivity register = open(login, tv_register);
        register.etNumber.setText(mobile);
        // Requesting a code makes the server log "SMS <mobile> <code>", which submitCode reads
        // back through smsCode.
        clickForToast(register, tv_get_code);
        assertEquals("验证码错误", clickForToast(register, tv_submit));
        submitCode(register, "p1", login);
        // After register's result is passed to login, login finishes with result code 100. The
        // tab_03 page then shows the default nickname of a new account.
        assertEquals(100, shadowOf(login).getResultCode());
        assertEquals("暂无昵称", userName(mineTab()));

        ForgetPasswordActivity forget = setupActivity(ForgetPasswordActivity.class);
        forget.etNumber.setText(mobile);
        // Submitting on the forget screen opens a RegisterActivity, which submitCode fills with
        // the new password p2. Its result must make the forget screen finish.
        submitCode(open(forget, tv_submit), "p2", forget);
        assertTrue(forget.isFinishing());
        login = setupActivity(LoginActivity.class);
        login.etNumber.setText(mobile);
        login.etPassword.setText("p2");
        assertEquals("登录成功", clickForToast(login, tv_login));
    }

    @Test
    public void mineTabLogsInEditsCommentsAndLogsOut() throws Exception {
        LoginActivity login = open(mineTab(), rl_my_comment);
        login.etNumber.setText("13800000000");
        login.etPassword.setText("123456");
        clickForToast(login, tv_login);
        assertEquals(100, shadowOf(login).getResultCode());
        MainActivity main = mineTab();
        assertEquals("测试用户", userName(main));
        MyCommentListActivity comments = open(main, rl_my_comment);
        await(() -> comments.listView.getCount() == 5); // 3 comments, the header and the footer

        UserInfoActivity userInfo = open(main, rl_user_info);
        userInfo.etNickname.setText("Neo");
        clickForToast(userInfo, rl_menu);
        await(() -> "Neo".equals(userName(main)));
        stop(); // a lost network keeps the login
        EventBus.getDefault().post("event_bus_message_refresh_userinfo");
        // With the server down, the refresh event only yields the network-failure toast. The
        // cached nickname and the login stay in place.
        await(() -> "网络连接失败".equals(getTextOfLatestToast()));
        assertEquals("Neo", userName(main));
        main.findViewById(tv_logout).performClick();
        // -1 is DialogInterface.BUTTON_POSITIVE, which confirms the logout dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        idleMainLooper();
        assertEquals("点击登录", userName(main));
    }

    private void submitCode(RegisterActivity register, String password, BaseActivity caller) throws Exception {
        register.etPassword.setText(password);
        register.etCode.setText(smsCode(mobile));
        clickForToast(register, tv_submit);
        // Passing register's own intent lets Robolectric match it to the request the caller
        // started, so the caller's onActivityResult gets register's result code.
        shadowOf(caller).receiveResult(register.getIntent(), shadowOf(register).getResultCode(), null);
    }

    private MainActivity mineTab() throws Exception {
        // Restarts the server if another test stopped it.
        start();
        MainActivity main = setupActivity(MainActivity.class);
        main.findViewById(tv_tab_03).performClick();
        idleMainLooper();
        return main;
    }

    private String userName(BaseActivity activity) {
        return "" + ((TextView) activity.findViewById(tv_user_name)).getText();
    }

    private String clickForToast(BaseActivity activity, int id) throws Exception {
        // Clears earlier toasts so the toast read afterwards comes from this click.
        reset();
        activity.findViewById(id).performClick();
        idleMainLooper();
        // A click may show a toast or start an activity, so the wait ends on either one.
        await(() -> getTextOfLatestToast() != null || shadowOf(activity).peekNextStartedActivity() != null);
        return getTextOfLatestToast();
    }

    @SuppressWarnings("unchecked")
    private <T extends BaseActivity> T open(BaseActivity activity, int id) throws Exception {
        clickForToast(activity, id);
        // peek reads the target class without consuming the intent. getNextStartedActivity then
        // consumes it, so later peeks see only newer starts.
        String name = shadowOf(activity).peekNextStartedActivity().getComponent().getClassName();
        return buildActivity((Class<T>) Class.forName(name), shadowOf(activity).getNextStartedActivity()).setup().get();
    }
}
