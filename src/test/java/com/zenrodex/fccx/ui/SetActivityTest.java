/*
 * Drives the settings screen (设置) and the screens it opens under Robolectric with native graphics:
 * moving the bound phone number with a code to each number, emergency contacts, feedback, the
 * WeChat QR picture and dialling customer service. setUp starts the backend, keeps its Server so
 * the tests can read the codes it sent (server.sms) and the rows it stored (server.state), and
 * logs in member 13800000001; tearDown closes everything through Host. Screens are reached by
 * clicking and then taking the started activity with Host.next or InfoActivityTest.started. Server
 * answers are asynchronous, so the tests wait with await on a toast text or a view's contents
 * rather than asserting at once.
 */
package com.zenrodex.fccx.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrodex.fccx.Host;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.diolog.ContactsDialog;
import com.zenrodex.fccx.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.Server;
import server.State;

import static com.zenrodex.fccx.Host.await;
import static com.zenrodex.fccx.Host.click;
import static com.zenrodex.fccx.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zenrodex.fccx.ui.InfoActivityTest.started;
import static com.zenrodex.fccx.ui.InfoActivityTest.text;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetActivityTest {
    /**
     * The backend of the current test, set in setUp; the tests read SMS codes from it and check
     * its stored rows to see what the app sent.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Host.backend();
        // Each test starts logged in with this number; the assertions below expect its member_id
        // to be "1".
        Host.logIn("13800000001");
    }

    @After
    public void tearDown() {
        Host.close();
    }

    /** 设置, opened from 我的, once the member's profile is in. */
    private static SetActivity set(View my) {
        click(my.findViewById(R.id.llset));
        SetActivity set = Host.next(SetActivity.class);
        // The phone field is filled only once the member's profile has arrived, so callers never
        // act on a screen still waiting for it.
        await(() -> text(set, R.id.phone).length() > 0);
        return set;
    }

    private static SetActivity set() {
        return set(InfoActivityTest.my(InfoActivityTest.main()));
    }

    /** Taps 获取验证码 and waits until the server has sent the code. */
    private static void askCode(Activity screen) {
        // Reset first, so a toast with the same text from an earlier request cannot end the wait
        // below early.
        ShadowToast.reset();
        click(screen.findViewById(R.id.codeBtn));
        await(() -> "短信处理成功,请耐心等待".equals(getTextOfLatestToast()));
    }

    private static void refused(String message) {
        // Waits rather than asserts, because these refusals come back from the server after the
        // request completes.
        await(() -> message.equals(getTextOfLatestToast()));
    }

    /** The contact's row as shown: relation and number. */
    private static String row(RecyclerView list, int position) {
        // Only rows already laid out have a view holder, so callers wait for the item count before
        // reading a row.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.relation)).getText() + " " + ((TextView) row.findViewById(R.id.tell)).getText();
    }

    @Test
    public void theBoundPhoneMovesWithACodeToEachNumberThenTheAppAsksToLogIn() {
        SetActivity set = set();
        click(set.findViewById(R.id.change_phone));
        PhoneActivity phone = Host.next(PhoneActivity.class);
        // The bound number is shown masked, keeping its first three and last four digits.
        assertEquals("138****0001", text(phone, R.id.phone));
        click(phone.findViewById(R.id.complete));
        ChangecodeActivity old = Host.next(ChangecodeActivity.class);
        // The old number's code must be requested (type isOldVerify) before it exists; the test
        // reads it from server.sms instead of a real message.
        askCode(old);
        type(old, R.id.editCode, server.sms.lastCode("13800000001", "isOldVerify"));
        click(old.findViewById(R.id.complete));
        ChangePhoneActivity change = started(ChangePhoneActivity.class);
        type(change, R.id.phone, "13700000009");
        askCode(change);
        // The new number gets its own code, of type isNewVerify, requested only after the number
        // is typed.
        type(change, R.id.editCode, server.sms.lastCode("13700000009", "isNewVerify"));
        click(change.findViewById(R.id.complete));
        await(change::isFinishing);
        assertEquals("修改成功", getTextOfLatestToast());
        // Success finishes the whole chain opened for the change, from the code screen back to 设置,
        // and clears the token, so the member must log in again with the new number.
        assertTrue(old.isFinishing() && phone.isFinishing() && set.isFinishing());
        assertEquals("", CommonUtils.getToken());
        Host.next(LoginActivity.class);
        // The same member row (id 1) now carries the new number, and the old number matches no
        // member at all.
        assertEquals("1", State.text(server.state.find("members", "member_mobile", "13700000009"), "member_id"));
        assertNull(server.state.find("members", "member_mobile", "13800000001"));
    }

    @Test
    public void aWrongCodeOrAnUnusableNewNumberIsRefusedAndTheAccountStays() throws Exception {
        // A second member, whose number is then offered as the new number and must be refused as
        // already registered.
        InfoActivityTest.register(server, "13912340009");
        // Opened directly, so the old number is never verified in this first half.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChangePhoneActivity.class).putExtra("oldmobile", "13800000001");
        ChangePhoneActivity change = Host.open(ChangePhoneActivity.class, start);
        // Ten digits: refused on the device before any request, so the toast can be asserted
        // without waiting.
        type(change, R.id.phone, "1370000000");
        click(change.findViewById(R.id.codeBtn));
        assertEquals("手机号码格式有误!", getTextOfLatestToast());
        type(change, R.id.phone, "13912340009");
        click(change.findViewById(R.id.codeBtn));
        refused("该手机号已注册");
        type(change, R.id.phone, "13700000009");
        click(change.findViewById(R.id.complete));
        // A missing code is refused on the device, again without a request.
        assertEquals("请输入验证码!", getTextOfLatestToast());
        askCode(change);
        String code = server.sms.lastCode("13700000009", "isNewVerify");
        type(change, R.id.editCode, code);
        click(change.findViewById(R.id.complete));
        // The new number's code is right, but the old number was never verified, so the server
        // refuses the change.
        refused("请先验证原手机号");

        start = new Intent(RuntimeEnvironment.getApplication(), ChangecodeActivity.class).putExtra("phone", "13800000001");
        ChangecodeActivity old = Host.open(ChangecodeActivity.class, start);
        // No code has been requested for the old number yet, so this code is wrong whatever its
        // digits.
        type(old, R.id.editCode, "123456");
        click(old.findViewById(R.id.complete));
        refused("验证码错误");
        askCode(old);
        type(old, R.id.editCode, server.sms.lastCode("13800000001", "isOldVerify"));
        click(old.findViewById(R.id.complete));
        ChangePhoneActivity verified = started(ChangePhoneActivity.class);
        type(verified, R.id.phone, "13700000009");
        // A six-digit code sure to differ from the one sent: 000000, unless the real code is
        // 000000, then 111111.
        type(verified, R.id.editCode, code.equals("000000") ? "111111" : "000000");
        // The same refusal text was shown earlier, so the toast is reset for the wait to see the
        // new one.
        ShadowToast.reset();
        click(verified.findViewById(R.id.complete));
        refused("验证码错误");
        // The account keeps its old number, the member stays logged in and the change screen stays
        // open.
        assertEquals("1", State.text(server.state.find("members", "member_mobile", "13800000001"), "member_id"));
        assertTrue(CommonUtils.isLogin() && !verified.isFinishing());
    }

    /** A friend stays a friend when edited (the list answers labels); deleting the last empties the list. */
    @Test
    public void contactsAreAddedEditedAndDeletedAndAMalformedNumberIsRefused() {
        click(set().findViewById(R.id.emergency_contact));
        EmergencyContactActivity screen = Host.next(EmergencyContactActivity.class);
        RecyclerView list = screen.findViewById(R.id.listView);
        // The seeded member starts with one contact, a family member.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("家人 13900000002", row(list, 0));

        click(screen.findViewById(R.id.add));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView number = dialog.findViewById(R.id.phoneEd);
        // Ten digits, refused on the device when the dialog is completed.
        number.setText("1390000000");
        click(dialog.findViewById(R.id.complete));
        assertEquals("手机号码格式有误!", getTextOfLatestToast());
        number.setText("13900000003");
        // Choosing 朋友 sets the dialog's relation code before it is sent.
        click(dialog.findViewById(R.id.friend));
        click(dialog.findViewById(R.id.complete));
        // The relation is kept as the code "2" for a friend, while the list shows its label 朋友.
        assertEquals("2", new ContactsDialog(screen, ((ContactsDialog) dialog).relation, "", null).relation);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("朋友 13900000003", row(list, 1));

        // Tapping a row opens the same dialog filled with that contact, for editing.
        click(list.findViewHolderForAdapterPosition(1).itemView);
        dialog = ShadowDialog.getLatestDialog();
        number = dialog.findViewById(R.id.phoneEd);
        assertEquals("13900000003", number.getText().toString());
        number.setText("13900000004");
        click(dialog.findViewById(R.id.complete));
        // After the edit the contact is still a friend; only the number changed.
        await(() -> "朋友 13900000004".equals(row(list, 1)));

        // Deletes the top row twice, each time by long press and confirmation, expecting 1 and
        // then 0 rows to remain.
        for (int left = 1; left >= 0; left--) {
            list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
            click(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
            // Copied because the lambda can only capture an effectively final local, not the loop
            // variable.
            int rows = left;
            await(() -> list.getAdapter().getItemCount() == rows);
        }
        // No contact row is left on the server for member 1.
        assertTrue(server.state.where("contacts", "member_id", "1").isEmpty());
    }

    /** The member's data never comes (the session ended elsewhere): the rows that need it open nothing. */
    @Test
    public void theRowsThatNeedTheMemberWaitForIt() throws Exception {
        // Host.next takes the LoginActivity that the failed profile request starts, so it is not
        // counted by the final check.
        InfoActivityTest.loggedInElsewhere(server);
        SetActivity set = Host.open(SetActivity.class);
        Host.next(LoginActivity.class);
        click(set.findViewById(R.id.change_phone));
        click(set.findViewById(R.id.customer_service));
        // Neither row started anything, since both need the member's data that never came.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void feedbackIsSentAndEmptyTextIsRefused() {
        click(set().findViewById(R.id.feedback_feedbac));
        FeedbackActivity feedback = Host.next(FeedbackActivity.class);
        click(feedback.findViewById(R.id.complete));
        // Empty content is refused on the device, before any request.
        assertEquals("请输入内容!", getTextOfLatestToast());
        type(feedback, R.id.content, "还车时希望能多等十分钟");
        // The optional number ends up in the stored feedback row's contact column.
        type(feedback, R.id.number, "13900000005");
        click(feedback.findViewById(R.id.complete));
        await(feedback::isFinishing);
        assertEquals("提交成功", getTextOfLatestToast());
        // Member 1 is the member logged in by setUp.
        JsonObject row = server.state.find("feedback", "member_id", "1");
        assertEquals("还车时希望能多等十分钟", State.text(row, "content"));
        assertEquals("13900000005", State.text(row, "contact"));
    }

    @Test
    public void theWechatQrIsShownAndCanBeSaved() {
        // The album's pictures of other tests live in the camera folder: without it no save can be written.
        File camera = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        // Cleared so the first save fails; the files go before the folder because File.delete
        // removes only an empty directory.
        if (camera.exists()) {
            for (File picture : camera.listFiles()) {
                picture.delete();
            }
            camera.delete();
        }
        click(set().findViewById(R.id.wechat_notifications));
        WechatNoticeActivity notice = Host.next(WechatNoticeActivity.class);
        click(notice.findViewById(R.id.save));
        assertEquals("图片保存失败", getTextOfLatestToast());
        ImageView image = notice.findViewById(R.id.image);
        // The QR picture loads asynchronously and is a BitmapDrawable only once decoded; the
        // served image is 64 pixels wide.
        await(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // With the folder back, the save succeeds and writes wechat.jpg there, which decodes to
        // the same width.
        camera.mkdirs();
        click(notice.findViewById(R.id.save));
        assertEquals("图片保存成功", getTextOfLatestToast());
        assertEquals(64, BitmapFactory.decodeFile(new File(camera, "wechat.jpg").getPath()).getWidth());
        // The saved picture is also entered in the media store, where it is the one image.
        try (Cursor gallery = notice.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, gallery.getCount());
        }
    }

    @Test
    public void customerServiceIsDialledFromMyAndFromSettings() {
        // Both dial intents must carry the server's service phone, prefixed with tel:.
        String number = "tel:" + State.text(server.state.data, "service_phone");
        View my = InfoActivityTest.my(InfoActivityTest.main());
        // The 我的 page's phone row is filled from the profile, so the test waits for its hint
        // before tapping.
        await(() -> ((TextView) my.findViewById(R.id.phoneHint)).length() > 0);
        click(my.findViewById(R.id.llPhone));
        // ACTION_DIAL opens the dialler with the number filled in instead of placing the call.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(number, dial.getDataString());
        // Reuses the same 我的 page to reach 设置, so both ways to customer service are checked in one
        // run.
        click(set(my).findViewById(R.id.customer_service));
        dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(number, dial.getDataString());
    }
}
