/*
 * Tests for 我的, the profile screen, nickname editing, the real-name and licence approvals, logging
 * out and an ended session. Each test gets the backend with member 13800000001 logged in; some
 * tests first register and log in a new number so that nothing is yet approved. Checks cover three
 * places: what the screens show, what CommonUtils keeps (token and approval flags) and the member
 * row in the server's state. main(), my() and info() build on one another: main() opens the
 * launcher on its last tab, my() reads that tab's view, and info() opens the profile from it.
 */
package com.zenrodex.fccx.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrodex.fccx.Host;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;
import server.State;

import static com.zenrodex.fccx.Host.await;
import static com.zenrodex.fccx.Host.click;
import static com.zenrodex.fccx.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    /**
     * The backend's server, kept so tests can read member rows and the SMS codes it sent.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Host.backend();
        Host.logIn("13800000001");
    }

    @After
    public void tearDown() {
        Host.close();
    }

    /** The launcher, on its last tab, 我的. */
    public static MainActivity main() {
        MainActivity main = Host.open(MainActivity.class);
        LinearLayout tabs = main.findViewById(R.id.tabBar);
        // The last child of the tab bar is taken as the 我的 tab.
        click(tabs.getChildAt(tabs.getChildCount() - 1));
        return main;
    }

    /** 我的 as the launcher shows it now. */
    public static View my(MainActivity main) {
        // The fragment is looked up again on every call because its view can be replaced, as the
        // logout test shows.
        return main.getSupportFragmentManager().findFragmentByTag("tab3").getView();
    }

    /** 个人信息, opened from 我的 by the nickname, once the profile is in. */
    static InfoActivity info(View my) {
        TextView nick = my.findViewById(R.id.nick);
        // The nickname is tapped only after it shows, because an empty nickname means the profile
        // has not arrived.
        await(() -> nick.length() > 0);
        click(nick);
        InfoActivity info = Host.next(InfoActivity.class);
        await(() -> ((TextView) info.findViewById(R.id.nick)).length() > 0);
        return info;
    }

    /** Registers a member with the number, as LoginActivity does for a new one. */
    static void register(Server server, String mobile) throws Exception {
        // The code must be sent first, since lastCode reads the code this send produced for the
        // number and type.
        Host.call("c=Smc&a=send&type=isRegisteredLogin&mobile=" + mobile);
        Host.call("c=Register&a=register&mobile=" + mobile + "&register_smc=" + server.sms.lastCode(mobile, "isRegisteredLogin"));
    }

    /** A member who has just registered with the number, logged in. */
    private void newMember(String mobile) throws Exception {
        register(server, mobile);
        Host.logIn(mobile);
    }

    /** Member 1 logs in on another phone: the token this one keeps is no longer good. */
    static void loggedInElsewhere(Server server) throws Exception {
        Host.call("c=Smc&a=send&type=isRegisteredLogin&mobile=13800000001");
        // Works through Host.call rather than the app's screens, which is why the app is left
        // holding the old token.
        Host.call("c=Login&a=login&mobile=13800000001&login_smc=" + server.sms.lastCode("13800000001", "isRegisteredLogin"));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The screen the app starts once the reply has come in. */
    static <T extends Activity> T started(Class<T> screen) {
        await(() -> {
            // peek leaves the intent in the queue, so Host.next can still take it once the intent
            // names the wanted class.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return intent != null && screen.getName().equals(intent.getComponent().getClassName());
        });
        return Host.next(screen);
    }

    @Test
    public void aNewNicknameShowsOnBothScreensAndAnEmptyOneIsRefused() {
        View my = my(main());
        InfoActivity info = info(my);
        click(info.findViewById(R.id.llNick));
        EditInfoActivity edit = Host.next(EditInfoActivity.class);
        // An empty post is refused on the spot, so the toast is asserted without waiting.
        click(edit.findViewById(R.id.postBtn));
        assertEquals("请输入信息!", getTextOfLatestToast());
        type(edit, R.id.edit, "飞飞");
        click(edit.findViewById(R.id.postBtn));
        await(edit::isFinishing);
        // The nickname must reach three places: the profile screen, the 我的 tab still open behind
        // it, and member 1's row on the server.
        assertEquals("飞飞", text(info, R.id.nick));
        assertEquals("飞飞", ((TextView) my.findViewById(R.id.nick)).getText().toString());
        assertEquals("飞飞", State.text(server.state.find("members", "member_id", "1"), "member_nickname"));
    }

    @Test
    public void theRealNameIsCheckedStoredAndShown() throws Exception {
        newMember("13912340001");
        click(info(my(main())).findViewById(R.id.llIdAuthentication));
        IdAuthenticationActivity id = Host.next(IdAuthenticationActivity.class);
        // The name is checked before the ID number, so each empty field gives its own toast in
        // turn.
        click(id.findViewById(R.id.next));
        assertEquals("请输入姓名！", getTextOfLatestToast());
        type(id, R.id.editName, "李雷");
        click(id.findViewById(R.id.next));
        assertEquals("请输入身份证号码！", getTextOfLatestToast());
        type(id, R.id.editIdNo, "11010119950505123X");
        click(id.findViewById(R.id.next));
        await(id::isFinishing);
        assertEquals("恭喜您,实名认证成功", text(Host.next(AuthenticationResultActivity.class), R.id.description));
        // The approval is also kept on the device, and CommonUtils reports it.
        assertTrue(CommonUtils.getIdCardApprove());
        assertEquals("已认证", State.text(server.state.find("members", "member_mobile", "13912340001"), "if_card_approve"));
        // A fresh profile screen reads the status again; the licence is still unapproved.
        InfoActivity info = Host.open(InfoActivity.class);
        await(() -> "已认证".equals(text(info, R.id.idAuthentication)));
        assertEquals("未认证", text(info, R.id.carAuthentication));
    }

    @Test
    public void theLicenceComesAfterTheRealNameAndIsStoredAndShown() throws Exception {
        newMember("13912340002");
        InfoActivity info = info(my(main()));
        // Without a real name, the licence row first opens the real-name screen.
        click(info.findViewById(R.id.llCarAuthentication));
        IdAuthenticationActivity id = Host.next(IdAuthenticationActivity.class);
        type(id, R.id.editName, "韩梅梅");
        type(id, R.id.editIdNo, "110101199606061234");
        click(id.findViewById(R.id.next));
        await(id::isFinishing);
        // The same row, tapped after the real name is approved, now opens the licence screen.
        click(info.findViewById(R.id.llCarAuthentication));
        DriverLicenseActivity licence = Host.next(DriverLicenseActivity.class);
        // Name and ID number are filled in from the real-name step.
        await(() -> "韩梅梅".equals(text(licence, R.id.name)));
        assertEquals("110101199606061234", text(licence, R.id.idNo));
        click(licence.findViewById(R.id.next));
        assertEquals("请输入档案编号!", getTextOfLatestToast());
        type(licence, R.id.driverNo, "310000123456");
        click(licence.findViewById(R.id.next));
        await(licence::isFinishing);
        assertEquals("恭喜您,驾驶证认证成功", text(Host.next(AuthenticationResultActivity.class), R.id.description));
        assertTrue(CommonUtils.getDriverApprove());
        JsonObject member = server.state.find("members", "member_mobile", "13912340002");
        assertEquals("已认证", State.text(member, "if_driving_approve"));
        assertEquals("310000123456", State.text(member, "member_archives_no"));
        InfoActivity again = Host.open(InfoActivity.class);
        await(() -> "已认证".equals(text(again, R.id.carAuthentication)));
    }

    @Test
    public void loggingOutClearsTheTokenAndResetsMy() {
        MainActivity main = main();
        View my = my(main);
        click(info(my).findViewById(R.id.loginOut));
        // Logging out clears the token to empty and sets both approval flags to false before any
        // reply.
        assertEquals("", CommonUtils.getToken());
        assertFalse(CommonUtils.getIdCardApprove() || CommonUtils.getDriverApprove());
        // The 我的 view already open is reset at once: empty nickname and 0分.
        assertEquals("", ((TextView) my.findViewById(R.id.nick)).getText().toString());
        assertEquals("0分", ((TextView) my.findViewById(R.id.integral)).getText().toString());
        Host.next(LoginActivity.class);
        // Once the login screen is taken, 我的 has a new view that also shows no nickname.
        View fresh = my(main);
        assertNotSame(my, fresh);
        assertEquals("", ((TextView) fresh.findViewById(R.id.nick)).getText().toString());
    }

    @Test
    public void doneApprovalsOpenNothingAndAMalformedIdNumberIsRefused() throws Exception {
        // Member 1 already has both approvals, so neither row starts a screen.
        InfoActivity info = info(my(main()));
        click(info.findViewById(R.id.llIdAuthentication));
        click(info.findViewById(R.id.llCarAuthentication));
        // getNextStartedActivity takes the intent from the queue, so null means neither tap
        // started anything.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        newMember("13912340003");
        IdAuthenticationActivity id = Host.open(IdAuthenticationActivity.class);
        type(id, R.id.editName, "李雷");
        // Ten digits are too short; this refusal toast is awaited, unlike the empty-field checks.
        type(id, R.id.editIdNo, "1101011995");
        click(id.findViewById(R.id.next));
        await(() -> "身份证号码格式有误".equals(getTextOfLatestToast()));
        assertFalse(id.isFinishing() || CommonUtils.getIdCardApprove());
        // The refused number leaves the server's row at 未认证.
        assertEquals("未认证", State.text(server.state.find("members", "member_mobile", "13912340003"), "if_card_approve"));
    }

    /** The profile never comes (the session ended elsewhere): a tap on the avatar row opens nothing. */
    @Test
    public void theAvatarRowWaitsForTheProfile() throws Exception {
        // The session ends before the profile opens, so the profile request does not succeed and
        // the login screen starts.
        loggedInElsewhere(server);
        InfoActivity info = Host.open(InfoActivity.class);
        Host.next(LoginActivity.class);
        // Without the profile, the avatar row's tap does nothing.
        click(info.findViewById(R.id.llAvatar));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aNicknameIsCutAtTenAndAnEndedSessionAsksToLogInAndChangesNothing() throws Exception {
        EditInfoActivity edit = Host.open(EditInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditInfoActivity.class).putExtra("type", EditInfoActivity.TYPE_NAME));
        type(edit, R.id.edit, "一二三四五六七八九十甲乙");
        // Twelve characters are typed; the field keeps the first ten.
        assertEquals("一二三四五六七八九十", text(edit, R.id.edit));
        // The session ends after typing but before posting, so the refusal comes from the post
        // itself.
        loggedInElsewhere(server);
        click(edit.findViewById(R.id.postBtn));
        // The refused post clears the app's token.
        await(() -> CommonUtils.getToken().isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        // The nickname stays as the state had it, 小飞.
        assertEquals("小飞", State.text(server.state.find("members", "member_id", "1"), "member_nickname"));
    }
}
