/*
 * Tests of the long-term rental request with member 13800000001 logged in. open() reaches the
 * screen from the launcher and waits until the default city's data is in. The first test fills in
 * every field and checks the long_leads row the request stores. The second test changes the city
 * and checks each refusal for a missing or out-of-range field.
 */
package com.zenrodex.fccx.ui;

import android.app.Dialog;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrodex.fccx.Host;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;

import androidx.test.platform.app.InstrumentationRegistry;
import server.Server;

import static com.zenrodex.fccx.Host.await;
import static com.zenrodex.fccx.Host.click;
import static com.zenrodex.fccx.Host.type;
import static com.zenrodex.fccx.ui.OrderConfirmActivityTest.item;
import static com.zenrodex.fccx.ui.PickupCarActivityTest.drag;
import static com.zenrodex.fccx.Host.next;
import static com.zenrodex.fccx.ui.PickupCarActivityTest.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LongServiceActivityTest {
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

    /** Opens the row's list dialog and picks its item once the list has it. */
    private static void choose(LongServiceActivity screen, int row, int position) {
        // The tap opens a dialog with a list; the item's view comes from the helper so the click
        // behaves like a tap on that row.
        click(screen.findViewById(row));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // The position is passed as both position and id.
        list.performItemClick(item(list, position), position, position);
    }

    /**
     * Compares the latest toast at once, so it only fits checks the screen makes without a
     * request.
     */
    private static void toast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static LongServiceActivity open() {
        MainActivity main = Host.open(MainActivity.class);
        click(main.findViewById(R.id.longService));
        LongServiceActivity screen = next(LongServiceActivity.class);
        // The city starts as 上海市 without any choice.
        assertEquals("上海市", text(screen, R.id.city));
        // The city's data, which the rows' taps read, comes in a reply that shows nothing.
        Host.settle();
        return screen;
    }

    @Test
    public void aLongTermRentalIsRequested() {
        LongServiceActivity screen = open();
        click(screen.findViewById(R.id.llPickupTime));
        Dialog time = ShadowDialog.getLatestDialog();
        // Moving the date wheel one step picks tomorrow; the time stays at its default 8:30, shown
        // after two spaces.
        drag((WheelView) time.findViewById(R.id.wl_date), 1);
        click(time.findViewById(R.id.sureBtn));
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        assertEquals(tomorrow + "  8:30", text(screen, R.id.pickupTime));
        // Position 2 in the term list is 3个月, which sets the return date three months out.
        choose(screen, R.id.llRentTerm, 2);
        assertEquals("3个月", text(screen, R.id.rentTerm));
        choose(screen, R.id.llProduct, 0);
        assertEquals("大众", text(screen, R.id.productName));
        choose(screen, R.id.llCarType, 1);
        assertEquals("朗逸", text(screen, R.id.carType));
        // Coming back from another screen keeps the brand and type chosen.
        Host.back(screen);
        Host.settle();
        // One tap on add from the starting count gives the num of 2 that the lead stores.
        click(screen.findViewById(R.id.addBtn));
        click(screen.findViewById(R.id.next));

        ContactInfoActivity contact = next(ContactInfoActivity.class);
        type(contact, R.id.enterpriseEdit, "上海飞驰贸易有限公司");
        type(contact, R.id.contactsEdit, "王经理");
        type(contact, R.id.phoneEdit, "13600000000");
        type(contact, R.id.extraEdit, "需开增值税发票");
        click(contact.findViewById(R.id.postBtn));
        PayResultActivity result = next(PayResultActivity.class);
        // The first long_leads row is the lead this request created.
        JsonObject lead = server.state.rows("long_leads").get(0);
        assertEquals("订单号:" + lead.get("order_sn").getAsString(), text(result, R.id.orderNo));
        // Pickup is stored as epoch seconds for tomorrow at 8:30 in the system zone, and return is
        // the same time three months later.
        long get = tomorrow.atTime(8, 30).atZone(ZoneId.systemDefault()).toEpochSecond();
        assertEquals(String.valueOf(get), lead.get("get_time").getAsString());
        assertEquals(String.valueOf(tomorrow.plusMonths(3).atTime(8, 30).atZone(ZoneId.systemDefault()).toEpochSecond()), lead.get("return_time").getAsString());
        // Five fields are joined with commas so one assert checks them all.
        assertEquals("1,1,12,2,上海飞驰贸易有限公司", String.join(",", lead.get("city_id").getAsString(), lead.get("brand1_id").getAsString(),
                lead.get("brand2_id").getAsString(), lead.get("num").getAsString(), lead.get("company_name").getAsString()));
    }

    @Test
    public void aPickedCityIsUsedAndMissingFieldsAreRefused() {
        LongServiceActivity screen = open();
        // Both the type row and next are refused until a brand is chosen.
        click(screen.findViewById(R.id.llCarType));
        toast("请选择品牌");
        click(screen.findViewById(R.id.next));
        toast("请选择品牌");

        click(screen.findViewById(R.id.llCity));
        SelectCityActivity cities = next(SelectCityActivity.class);
        ExpandableListView list = cities.findViewById(R.id.listView);
        // The city list fills in after a reply, so it is awaited.
        await(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals("杭州市")) {
                // The list position is the first visible position plus the child index.
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
            }
        }
        assertEquals("杭州市", text(screen, R.id.city));
        // The screen is resumed by hand and settled so the picked city's brands are loaded before
        // the brand list opens.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        Host.settle();
        choose(screen, R.id.llProduct, 0);
        ListView brands = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // 杭州市 has two brands.
        assertEquals(2, brands.getAdapter().getCount());

        // An empty count is refused on next.
        type(screen, R.id.edit, "");
        click(screen.findViewById(R.id.next));
        toast("请选择车辆数");
        // Subtract is refused below 1 and add is refused at 99.
        click(screen.findViewById(R.id.cutBtn));
        toast("车辆数至少为1");
        type(screen, R.id.edit, "99");
        click(screen.findViewById(R.id.addBtn));
        toast("车辆数最多为99");
        // Once the count is valid, next opens the contact screen.
        type(screen, R.id.edit, "1");
        click(screen.findViewById(R.id.next));
        ContactInfoActivity contact = next(ContactInfoActivity.class);
        click(contact.findViewById(R.id.postBtn));
        // The company name is checked first; with company, contact and phone filled in, the extra
        // note is still required.
        toast("请输入企业名称");
        type(contact, R.id.enterpriseEdit, "杭州云租科技");
        type(contact, R.id.contactsEdit, "陈女士");
        type(contact, R.id.phoneEdit, "13700000000");
        click(contact.findViewById(R.id.postBtn));
        toast("请输入补充说明");
    }
}
