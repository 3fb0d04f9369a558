/*
 * Checks, under Robolectric, that the car-selection screen lists a rental's cars, shows a car's
 * deposit and its day prices in the dialog that the price button opens, and sends a visitor who
 * taps the car to the login screen. Each test begins with Host.backend() and ends with
 * Host.close(), and no test logs in, so the screens run against a fresh backend as a visitor.
 */
package com.zenrodex.fccx.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrodex.fccx.Host;
import com.zenrodex.fccx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.calendars.DPCalendar;

import static com.zenrodex.fccx.Host.click;
import static com.zenrodex.fccx.ui.PickupCarActivityTest.cars;
import static com.zenrodex.fccx.Host.next;
import static com.zenrodex.fccx.ui.PickupCarActivityTest.row;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SelectCarActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.backend();
    }

    @After
    public void tearDown() {
        Host.close();
    }

    /** The prices are shown to anyone; renting the car asks for a login. */
    @Test
    public void aCarsPricesAndDepositAreShown() {
        // The screen needs the order it is choosing a car for, passed in the extra
        // "createOrderBean"; OrderConfirmActivityTest.rental() builds that order.
        SelectCarActivity select = Host.open(SelectCarActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelectCarActivity.class)
                .putExtra("createOrderBean", OrderConfirmActivityTest.rental()));
        View car = row(cars(select, 0), 1);
        assertEquals("大众朗逸", ((TextView) car.findViewById(R.id.productName)).getText().toString());
        click(car.findViewById(R.id.priceBtn));
        // Robolectric keeps the last dialog shown, so the price button must be the last thing
        // clicked before this read.
        TextView deposit = ShadowDialog.getLatestDialog().findViewById(R.id.preLicensingTv);
        assertEquals("预授权:2000.00", deposit.getText().toString());
        DPCalendar prices = DPCManager.getInstance().getCalendar();
        // First Sunday of the current month: go to the 1st, then forward to a Sunday unless the
        // 1st already is one; if the 1st is a Wednesday, sunday is the 5th.
        LocalDate sunday = LocalDate.now().withDayOfMonth(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        assertEquals("￥140.00", prices.getDayText(sunday.getYear(), sunday.getMonthValue(), sunday.getDayOfMonth()));
        // Day + 6 is the following Saturday (5 gives 11), used instead of the Saturday before
        // because a Sunday on the 1st has no earlier day in the month; weekend days cost 140 and
        // Monday (day + 1) costs 120.
        assertEquals("￥140.00", prices.getDayText(sunday.getYear(), sunday.getMonthValue(), sunday.getDayOfMonth() - 1 + 7));
        assertEquals("￥120.00", prices.getDayText(sunday.getYear(), sunday.getMonthValue(), sunday.getDayOfMonth() + 1));

        // setUp never logs in, so tapping the car itself leads to LoginActivity instead of a
        // rental.
        click(car);
        next(LoginActivity.class);
    }
}
