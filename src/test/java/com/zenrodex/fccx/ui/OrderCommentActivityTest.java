/*
 * Tests the order review flow against the test server, with user 13800000001 logged in before each
 * test. The first test moves an order to returned through a server call and opens it from the
 * to-rate orders page. It then rejects an empty review, posts stars, tags and text, and follows
 * the review into the order lists, the order's details, the user's comments and the store's
 * reviews. The second test checks the star and length limits on the form, and that the server
 * refuses an order that cannot be reviewed and leaves the comments table as it was.
 */
package com.zenrodex.fccx.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrodex.fccx.Host;
import com.zenrodex.fccx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import server.Server;
import server.State;

import static com.zenrodex.fccx.Host.await;
import static com.zenrodex.fccx.Host.click;
import static com.zenrodex.fccx.Host.type;
import static com.zenrodex.fccx.fragment.OrderBaseFragmentTest.orders;
import static com.zenrodex.fccx.fragment.OrderBaseFragmentTest.page;
import static com.zenrodex.fccx.fragment.OrderBaseFragmentTest.pull;
import static com.zenrodex.fccx.fragment.OrderBaseFragmentTest.row;
import static com.zenrodex.fccx.fragment.OrderBaseFragmentTest.listed;
import static com.zenrodex.fccx.fragment.OrderBaseFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderCommentActivityTest {
    /**
     * The order the first test reviews; rows are found by it and the saved comment is looked up by
     * it.
     */
    private static final String SN = "FC202612150010";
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

    @Test
    public void ratingAndCommentingAReturnedOrder() throws Exception {
        // The server's handover call with step=return runs before the orders screen opens, so the
        // order is already on the to-rate page.
        Host.call("c=Store&a=handover&step=return&order_sn=" + SN);
        MainActivity main = orders();
        // Page 4 of the orders screen is the to-rate list and page 0 holds every order.
        RecyclerView toRate = page(main, 4);
        click(row(toRate, SN));
        OrderDetailActivity detail = Host.next(OrderDetailActivity.class);
        await(() -> detail.findViewById(R.id.commentBtn).getVisibility() == View.VISIBLE);
        click(detail.findViewById(R.id.commentBtn));
        OrderCommentActivity comment = Host.next(OrderCommentActivity.class);

        click(comment.findViewById(R.id.publishBtn));
        // Publishing with no tag and no text shows the toast and keeps the screen open.
        await(() -> "请选择标签或填写评价内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(comment.isFinishing());
        ((RatingBar) comment.findViewById(R.id.totalRate)).setRating(4);
        ((RatingBar) comment.findViewById(R.id.mannerRate)).setRating(3);
        RecyclerView tags = comment.findViewById(R.id.recyclerView);
        // The first and third tags are ticked; the saved comment's use field then holds the text
        // asserted below.
        click(tags.getChildAt(0));
        click(tags.getChildAt(2));
        type(comment, R.id.edit, "车很干净，还车很快。");
        click(comment.findViewById(R.id.publishBtn));
        await(comment::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // Posting the review also finishes the detail screen it was opened from.
        assertTrue(detail.isFinishing());
        JsonObject saved = server.state.find("comments", "order_sn", SN);
        // Only the total and manner stars were set, to 4 and 3; the three bars left untouched are
        // saved as 5.
        assertEquals("4 5 5 3 5 车况良好,服务热情", saved.get("satisfaction") + " " + saved.get("property") + " " + saved.get("tidy") + " "
                + saved.get("manner") + " " + saved.get("ratio") + " " + State.text(saved, "use"));

        // Pulled down, 待评价 no longer holds it and 全部 has it done; so do its details.
        pull(toRate);
        // Pulled again, the to-rate page must drop the order.
        await(() -> !listed(toRate).contains(SN));
        RecyclerView all = page(main, 0);
        pull(all);
        await(() -> shown(row(all, SN)).contains("|已完成|"));
        assertTrue(shown(row(all, SN)).contains("订单已完成"));
        click(row(all, SN));
        OrderDetailActivity done = Host.next(OrderDetailActivity.class);
        await(() -> "已完成".equals(((TextView) done.findViewById(R.id.statusType)).getText().toString()));
        assertEquals(View.GONE, done.findViewById(R.id.commentBtn).getVisibility());

        // My comments and the store's reviews show it.
        click(((ViewGroup) main.findViewById(R.id.tabBar)).getChildAt(3));
        click(main.findViewById(R.id.llComment));
        RecyclerView mine = Host.next(CommentActivity.class).findViewById(R.id.recyclerView);
        await(() -> mine.getAdapter().getItemCount() == 3);
        // Idling after the count is reached lets the rows finish binding before the first one is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        String first = shown(mine.getChildAt(0));
        assertTrue(first, first.contains("飞车出行人民广场店|") && first.contains("订单号：" + SN + "|车很干净，还车很快。|"));
        ShopDetailActivity store = Host.open(ShopDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("shopId", "1"));
        // The store's review count reads 7 once the new review is included.
        await(() -> "评论(7条)".equals(((TextView) store.findViewById(R.id.evaluation_num)).getText().toString()));
        // The reviews sit below the fold: the newest one's row as the list binds it.
        RecyclerView.Adapter reviews = ((RecyclerView) store.findViewById(R.id.rv_evaluation)).getAdapter();
        // The review list sits below the fold, so its first row is built and bound directly
        // through the adapter with view type 0.
        RecyclerView.ViewHolder newest = reviews.createViewHolder((ViewGroup) store.findViewById(R.id.rv_evaluation), 0);
        reviews.bindViewHolder(newest, 0);
        String review = shown(newest.itemView);
        // The reviewer is shown as a masked phone number, and the text typed earlier ends the row.
        assertTrue(review, review.startsWith("138****0001|") && review.endsWith("|车很干净，还车很快。|"));
    }

    @Test
    public void starsTextAndAnOrderAlreadyCommentedAreChecked() {
        // The number of comments before the attempt, compared at the end to show that nothing was
        // saved.
        int comments = server.state.rows("comments").size();
        OrderCommentActivity comment = Host.open(OrderCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderCommentActivity.class).putExtra("orderId", "FC202610050001"));
        RatingBar car = comment.findViewById(R.id.carRate);
        // Setting zero stars snaps the bar back to one and shows a toast.
        car.setRating(0);
        assertEquals(1f, car.getRating(), 0);
        assertEquals("车况性能评价不能少于1颗星!", ShadowToast.getTextOfLatestToast());
        // Typing 250 characters leaves 200 in the field, and the counter shows none left.
        type(comment, R.id.edit, String.join("", Collections.nCopies(250, "好")));
        assertEquals(200, ((TextView) comment.findViewById(R.id.edit)).length());
        assertEquals("还可以输入0字", ((TextView) comment.findViewById(R.id.hint)).getText().toString());

        click(comment.findViewById(R.id.publishBtn));
        // The server refuses this order, so the toast shows its message and the screen stays open.
        await(() -> "该订单不能评价".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(comment.isFinishing());
        assertEquals(comments, server.state.rows("comments").size());
    }
}
