/*
 * Tests of the login screen, run against the backend with no one logged in. logIn() follows the
 * screen's whole flow: type the number, request a code, read that code from the server's SMS
 * record and submit it, then wait for the screen to finish. The other test walks through each
 * local check and ends with a wrong code, which the server refuses.
 */
package com.zenrodex.fccx.ui;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.zenrodex.fccx.Host;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import server.Server;

import static com.zenrodex.fccx.Host.await;
import static com.zenrodex.fccx.Host.click;
import static com.zenrodex.fccx.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Host.backend();
    }

    @After
    public void tearDown() {
        Host.close();
    }

    /** Types the number, asks for a code and logs in with the code the SMS brought. */
    private LoginActivity logIn(String mobile) {
        LoginActivity login = Host.open(LoginActivity.class);
        type(login, R.id.editPhone, mobile);
        // Cleared so the wait cannot match an older code-sent toast.
        ShadowToast.reset();
        click(login.findViewById(R.id.codeBtn));
        await(() -> "短信处理成功,请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the server's SMS record for this number and the isRegisteredLogin
        // type.
        type(login, R.id.editCode, server.sms.lastCode(mobile, "isRegisteredLogin"));
        click(login.findViewById(R.id.loginBtn));
        await(login::isFinishing);
        return login;
    }

    @Test
    public void aNewNumberRegistersWithTheLocationThenLogsIn() throws Exception {
        // An unknown number is registered while it logs in, and the device's city and latitude are
        // stored with it.
        logIn("13912345678");
        JsonObject member = server.state.find("members", "member_mobile", "13912345678");
        assertEquals("上海市", member.get("member_register_city").getAsString());
        assertEquals("31.2304", member.get("lat").getAsString());
        String token = CommonUtils.getToken();
        // The token kept on the device is the one stored in the member's row.
        assertEquals(member.get("member_token").getAsString(), token);

        logIn("13912345678");
        // A second login adds no new member row but changes the token, and the row's token matches
        // the new one.
        assertEquals(1, server.state.where("members", "member_mobile", "13912345678").size());
        assertNotEquals(token, CommonUtils.getToken());
        assertEquals(member.get("member_token").getAsString(), CommonUtils.getToken());

        LoginActivity login = Host.open(LoginActivity.class);
        click(login.findViewById(R.id.agreement));
        WebActivity web = Host.next(WebActivity.class);
        String page = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The agreement link opens a page under the server's own URL, ending in a bare "?".
        assertEquals(server.url() + "/RentCar/agreeMent.html?", page);
        // The page is fetched for real from that URL and must contain the agreement title.
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("用户协议"));
        }
    }

    @Test
    public void eachMistakeShowsItsMessage() {
        LoginActivity login = Host.open(LoginActivity.class);
        // The code button refuses an empty number before sending anything.
        click(login.findViewById(R.id.codeBtn));
        assertEquals("请输入手机号码!", ShadowToast.getTextOfLatestToast());
        // Ten digits fail the number format check.
        type(login, R.id.editPhone, "1380000000");
        click(login.findViewById(R.id.loginBtn));
        assertEquals("手机号码格式有误!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.editPhone, "13800000001");
        click(login.findViewById(R.id.loginBtn));
        assertEquals("请输入验证码!", ShadowToast.getTextOfLatestToast());

        click(login.findViewById(R.id.codeBtn));
        await(() -> "短信处理成功,请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
        String code = server.sms.lastCode("13800000001", "isRegisteredLogin");
        type(login, R.id.editCode, code);
        ((CheckBox) login.findViewById(R.id.check)).setChecked(false);
        click(login.findViewById(R.id.loginBtn));
        // With the correct code but the agreement unchecked, the login is still refused.
        assertEquals("请同意协议!", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.check)).setChecked(true);
        // Picks a code that can never match: 111111 if the real one is 000000, 000000 otherwise.
        type(login, R.id.editCode, code.equals("000000") ? "111111" : "000000");
        click(login.findViewById(R.id.loginBtn));
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the server refuses the code, the screen stays open and no login is recorded.
        assertTrue(!login.isFinishing() && !CommonUtils.isLogin());
    }
}
