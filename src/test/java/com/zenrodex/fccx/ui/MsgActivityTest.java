/*
 * Checks the message flow. A user who logs in through the message icon receives a push broadcast,
 * the red dot appears inside the screen and clears on tap, and the message list pages, refreshes
 * and opens a message. The list's contents come from the test server's news rows. The test appends
 * a row to server.state to see a refresh pick it up before opening a message's page through
 * WebActivity.
 */
package com.zenrodex.fccx.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.zenrodex.fccx.Host;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.adapter.MsgAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.jpush.android.api.JPushInterface;
import server.Server;

import static com.zenrodex.fccx.Host.await;
import static com.zenrodex.fccx.Host.click;
import static com.zenrodex.fccx.ui.MainActivityTest.page;
import static com.zenrodex.fccx.ui.MainActivityTest.rows;
import static com.zenrodex.fccx.ui.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MsgActivityTest {
    /**
     * Kept from setUp so the test can append to the server's news array partway through.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Host.backend();
    }

    @After
    public void tearDown() {
        Host.close();
    }

    @Test
    public void aPushShowsTheDotAndTheMessagesPageRefreshAndOpen() throws Exception {
        MainActivity main = Host.open(MainActivity.class);
        // Tapping the message icon while logged out goes to LoginActivity first.
        click(main.findViewById(R.id.rlMsg));
        Host.next(LoginActivity.class);
        Host.logIn("13800000001");
        Host.back(main);

        // The push service hands a custom message to the app as its broadcast.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "您有新消息")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        View dot = main.findViewById(R.id.msgHint);
        // Waiting for a non-zero width as well as isShown makes sure the dot has been laid out
        // before its position is measured.
        await(() -> dot.isShown() && dot.getWidth() > 0);
        // The dot shows on screen, beside 消息, and leaves the search box its width.
        int[] at = new int[2];
        dot.getLocationOnScreen(at);
        // getLocationOnScreen fills x and then y; x plus the dot's width must not pass the right
        // edge of the decor view.
        assertTrue(at[0] + dot.getWidth() <= main.getWindow().getDecorView().getWidth());
        assertTrue(main.findViewById(R.id.editSearchCar).getWidth() > 0);
        click(main.findViewById(R.id.rlMsg));
        assertFalse(main.findViewById(R.id.msgHint).isShown());

        MsgActivity msg = Host.next(MsgActivity.class);
        RecyclerView list = msg.findViewById(R.id.recyclerView);
        // The first load brings five messages, and scrolling down 2000 px reaches the end and
        // loads more until there are seven.
        await(() -> list.getAdapter().getItemCount() == 5);
        assertTrue(rows(list, R.id.title).startsWith("订单待支付 取车成功 充电桩地图上线"));
        list.scrollBy(0, 2000);
        await(() -> list.getAdapter().getItemCount() == 7);

        JsonObject news = new JsonObject();
        news.addProperty("news_id", "8");
        news.addProperty("member_id", "");
        news.addProperty("news_title", "元旦租车优惠");
        news.addProperty("news_content", "元旦期间租车享九折。");
        news.addProperty("add_time", "2026-12-20 09:00");
        server.state.data.getAsJsonArray("news").add(news);
        // Scrolls back to the top before the refresh, so the newest message is bound at position 0
        // where the wait reads it.
        list.scrollBy(0, -2000);
        // A pull on the list ends in its refresh listener, once the spinner has been drawn into place.
        msg.onRefresh();
        MsgAdapter messages = (MsgAdapter) list.getAdapter();
        // After the refresh the list holds only the first page again, five rows, with the
        // just-added news first.
        await(() -> messages.getItemCount() == 5 && messages.getItem(0).getNews_title().equals("元旦租车优惠"));

        click(list.getChildAt(2));
        WebActivity web = Host.next(WebActivity.class);
        assertEquals("消息详情", text(web, R.id.titleTv));
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The third row on screen opens news id 6 on the server, and its page is fetched to check
        // the text.
        assertEquals(server.url() + "/RentCar/newsDetail.html?id=6", url);
        assertTrue(page(url).contains("您的订单FC202612150010已取车"));
    }
}
