package com.zenrodex.fccx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenrodex.fccx.Host;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.Constant;
import com.zenrodex.fccx.ui.AboutActivity;
import com.zenrodex.fccx.ui.CommentActivity;
import com.zenrodex.fccx.ui.CouponActivity;
import com.zenrodex.fccx.ui.CreditActivity;
import com.zenrodex.fccx.ui.InfoActivity;
import com.zenrodex.fccx.ui.InfoActivityTest;
import com.zenrodex.fccx.ui.IntegralActivity;
import com.zenrodex.fccx.ui.OrderDetailActivity;
import com.zenrodex.fccx.ui.PeccancyActivity;
import com.zenrodex.fccx.ui.UpdateActivity;
import com.zenrodex.fccx.ui.WebActivity;
import com.zenrodex.fccx.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import server.Server;

import static com.zenrodex.fccx.Host.await;
import static com.zenrodex.fccx.Host.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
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

    private static String text(View view, int id) {
        // Throws a ClassCastException if the id is not a TextView, and a NullPointerException if
        // the view has no such id.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The texts of the list's row, joined by "|". */
    private static String row(RecyclerView list, int position, int... ids) {
        StringBuilder row = new StringBuilder();
        for (int id : ids) {
            // The row must have a bound view holder, so only rows that are laid out can be read;
            // any other position fails with a NullPointerException. A "|" goes before every text
            // except the first.
            row.append(row.length() > 0 ? "|" : "").append(text(list.findViewHolderForAdapterPosition(position).itemView, id));
        }
        return row.toString();
    }

    @Test
    public void pointsCouponsCommentsViolationsAndCreditAreShown() {
        View my = InfoActivityTest.my(InfoActivityTest.main());
        // The points come in a backend reply, so the test waits for them; the three checks after
        // it read the screen at once, without waiting again.
        await(() -> "120分".equals(text(my, R.id.integral)));
        assertEquals("2张", text(my, R.id.coupon));
        assertEquals("2条", text(my, R.id.comment));
        assertEquals("无违章", text(my, R.id.peccancyHint));

        click(my.findViewById(R.id.llIntegral));
        // The points screen is checked straight away, with no wait for a reply.
        assertEquals("120分", text(Host.next(IntegralActivity.class), R.id.score));

        click(my.findViewById(R.id.llCoupon));
        RecyclerView coupons = Host.next(CouponActivity.class).findViewById(R.id.recyclerView);
        // The row checks need all three coupons, and the first and third rows are both read.
        await(() -> coupons.getAdapter().getItemCount() == 3);
        assertEquals("新人立减券|20.00|未使用", row(coupons, 0, R.id.title, R.id.money, R.id.status));
        assertEquals("周末特惠券|有效时间:2026-01-01—2026-06-30|已过期", row(coupons, 2, R.id.title, R.id.time, R.id.status));

        click(my.findViewById(R.id.llComment));
        RecyclerView comments = Host.next(CommentActivity.class).findViewById(R.id.recyclerView);
        await(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals("飞车出行外滩店|订单号：FC202610200002", row(comments, 0, R.id.storeName, R.id.orderNo));
        // The second comment's row is tapped, so the order awaited is that row's, not the first
        // row's.
        click(comments.findViewHolderForAdapterPosition(1).itemView);
        OrderDetailActivity order = Host.next(OrderDetailActivity.class);
        await(() -> "FC202610050001".equals(text(order, R.id.orderNo)));

        click(my.findViewById(R.id.llPeccancy));
        TabLayout tabs = Host.next(PeccancyActivity.class).findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("违章信息|违章中|违章通过", tabs.getTabAt(0).getText() + "|" + tabs.getTabAt(1).getText() + "|" + tabs.getTabAt(2).getText());
        // Selecting the third tab must leave it as the selected position.
        tabs.getTabAt(2).select();
        assertEquals(2, tabs.getSelectedTabPosition());

        // The credit screen is reached through the info screen that the nickname opens.
        click(my.findViewById(R.id.nick));
        InfoActivity info = Host.next(InfoActivity.class);
        click(info.findViewById(R.id.llCredit));
        Activity credit = Host.next(CreditActivity.class);
        assertEquals("芝麻信用", text(credit, R.id.titleTv));
        // The credit screen's notice is read as the first child of its base content.
        assertEquals("芝麻信用授权暂未开通", ((TextView) ((ViewGroup) credit.findViewById(R.id.baseContent)).getChildAt(0)).getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndAgreementAndASuggestedUpdateIsDownloaded() throws Exception {
        View my = InfoActivityTest.my(InfoActivityTest.main());
        click(my.findViewById(R.id.llAbout));
        AboutActivity about = Host.next(AboutActivity.class);
        assertEquals("版本：v1.0.0", text(about, R.id.version));
        // The hint depends on a version reply, so it is awaited, while the version line above is
        // read at once.
        await(() -> "(当前已是最新版本)".equals(text(about, R.id.hint)));
        click(about.findViewById(R.id.llUpdate));
        assertEquals("当前已是最新版本", getTextOfLatestToast());
        click(about.findViewById(R.id.llAgreement));
        WebActivity web = Host.next(WebActivity.class);
        // The agreement URL keeps a trailing "?" after the page name.
        assertEquals(server.url() + "/RentCar/agreeMent.html?", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        server.state.data.getAsJsonObject("app_version").addProperty("app_at_version", "1.1.0");
        click(my.findViewById(R.id.llAbout));
        AboutActivity newer = Host.next(AboutActivity.class);
        await(() -> "(建议更新)".equals(text(newer, R.id.hint)));
        click(newer.findViewById(R.id.llUpdate));
        UpdateActivity update = Host.next(UpdateActivity.class);
        assertEquals("建议更新", text(update, R.id.updateBtn));
        assertEquals("1. 优化租车流程\n2. 修复已知问题", text(update, R.id.description));
        click(update.findViewById(R.id.updateBtn));
        // The download ends by starting an installer, so the test waits for that start rather than
        // for a screen of a given class.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("fccx1.1.0.apk", CommonUtils.getAppFile());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/fccx.apk").toPath()),
                Files.readAllBytes(new File(Constant.UPDATE_FILE_DIR, "fccx1.1.0.apk").toPath()));
    }
}
