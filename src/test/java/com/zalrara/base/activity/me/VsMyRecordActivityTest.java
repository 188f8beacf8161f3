/*
 * Robolectric tests of the reward records screen against a local BonusServer, created before each
 * test and stopped after it. Each test stores rewards for a user id, saves that id in default
 * preferences, launches the screen, and then pumps the main looper until the expected text
 * appears, because replies come back on a background thread and are posted to the main one. The
 * tests cover the summary figures, paging ten rows at a time, the withdrawal rule, and the unbound
 * and share buttons.
 */
package com.zalrara.base.activity.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.*;

import com.lxtdh.R;
import com.zalrara.base.activity.view.refresh.PullDownView;

import example.bonusservice.BonusServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.*;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VsMyRecordActivityTest {

    private BonusServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server per test keeps each test's user ids and balances apart.
        server = new BonusServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the launcher screen for uid. */
    private static Activity open(String uid) {
        Application app = RuntimeEnvironment.getApplication();
        // Stores uid under the key the screen reads the user from. commit writes synchronously, so
        // the value is there before setup() runs onCreate.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PREFS_ID_OF_KC", uid).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.lxtdh");
        // setup() drives the activity through create, start and resume, so the first request is
        // already in flight on return.
        return Robolectric.buildActivity(VsMyRecordActivity.class, launch).setup().get();
    }

    /** Runs the main thread until done. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of a 5 ms sleep plus a main-looper drain, at least five seconds in
        // all; the assert below then fails the test if done never became true.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(Object root, int... ids) {
        String text = "";
        for (int id : ids) {
            // root is an inflated row or an Activity; any other type throws ClassCastException.
            // The texts are joined by single spaces in id order.
            View view = root instanceof View ? ((View) root).findViewById(id) : ((Activity) root).findViewById(id);
            text += " " + ((TextView) view).getText();
        }
        return text.trim();
    }

    private void reward(String uid, LocalDate date, int amount) {
        server.bindWeixin(uid);
        // Stamps the reward at noon local time, so the server's local-date grouping puts it on
        // date. mobile is "138" plus the amount, so 5 gives "1385". Each rewarded user is also
        // bound.
        server.addBonus(uid, date.atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond(), amount, "138" + amount);
    }

    private ListView openList() throws Exception {
        // 25 rewards, one per day back from today with amount i. The first page holds 10 rows plus
        // the loading footer, so the count reaches 11.
        for (int i = 0; i < 25; i++) {
            reward("list", LocalDate.now().minusDays(i), i);
        }
        ListView list = ((PullDownView) open("list").findViewById(R.id.my_record_list)).getListView();
        await(() -> list.getCount() == 11);
        return list;
    }

    @Test
    public void opensWithTheSummary() throws Exception {
        LocalDate today = LocalDate.now();
        reward("bound", today, 1);
        // Day 15 of last month can never fall in this week or this month. The reward three months
        // back counts only toward the total, so the sum is 1 + 4 + 8 = 13.
        reward("bound", today.minusMonths(1).withDayOfMonth(15), 4);
        reward("bound", today.minusMonths(3), 8);
        Activity activity = open("bound");
        await(() -> text(activity, R.id.tv_lumpSum).equals("13元"));
        assertEquals("我的奖励 ￥13 1元 1元 1元 4元 提现", text(activity, R.id.tv_title, R.id.tv_record_money, R.id.tv_today,
                R.id.tv_thisWeek, R.id.tv_thisMonth, R.id.tv_lastMonth, R.id.my_record_ti_btn));
        // With records present, rl_view is hidden; the empty case below expects it shown.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_view).getVisibility());
        assertTrue(activity.findViewById(R.id.my_record_ti_btn).isClickable());

        server.bindWeixin("no rewards");
        Activity empty = open("no rewards");
        // The button label appearing is the sign that the summary reply has been handled.
        await(() -> text(empty, R.id.my_record_ti_btn).equals("提现"));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_view).getVisibility());
        assertFalse(empty.findViewById(R.id.my_record_ti_btn).isClickable());
    }

    @Test
    public void backButtonClosesTheScreen() {
        Activity activity = open("back");
        activity.findViewById(R.id.btn_nav_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstPageShowsTenRows() throws Exception {
        ListView list = openList();
        for (int i = 0; i < 10; i++) {
            // Rows come newest first, so row i is the reward from i days ago, with amount i and
            // mobile "138" + i.
            assertEquals(LocalDate.now().minusDays(i) + " " + i + " 138" + i,
                    text(list.getAdapter().getView(i, null, list), R.id.tv_created, R.id.tv_amount, R.id.tv_mobile));
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLast() throws Exception {
        ListView list = openList();
        // Pointing the proxy at port 1 keeps the request from reaching the server, so the first
        // scroll ends in the failure toast. setProperty returns the old port for restoring.
        String port = System.setProperty("http.proxyPort", "1");
        // Selecting row 9 brings the list's end into view, which fires onScroll and starts a
        // fetch.
        list.setSelection(9);
        await(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("http.proxyPort", port);
        // The retry must fetch again after the failure for the count to reach 21, which is 20 rows
        // plus the footer.
        list.setSelection(9);
        await(() -> list.getCount() == 21);
        list.setSelection(19);
        // The third page returns only 5 rows (offset 20, limit 10). A count of 25 means the footer
        // is gone, and the toast reports the end.
        await(() -> list.getCount() == 25);
        assertEquals("已经到底了!", ShadowToast.getTextOfLatestToast());
    }

    private static void withdraw(Activity activity, String amount) {
        activity.findViewById(R.id.my_record_ti_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView edit = (TextView) shadowOf(dialog).getView();
        // The field starts filled with the balance that the summary shows.
        assertEquals(text(activity, R.id.tv_record_money), "￥" + edit.getText());
        edit.setText(amount);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void withdrawsOnlyAMultipleOfThirty() throws Exception {
        reward("payer", LocalDate.now(), 100);
        Activity activity = open("payer");
        await(() -> text(activity, R.id.tv_record_money).equals("￥100"));
        // The server itself would accept 50 from a bound user with 100 in balance, so this
        // rejection comes from the screen's own check.
        withdraw(activity, "50");
        assertEquals("请输入正确提现金额！", ShadowToast.getTextOfLatestToast());
        withdraw(activity, "60");
        // 60 is a multiple of thirty, so it is sent and the balance drops from 100 to 40.
        await(() -> text(activity, R.id.tv_record_money).equals("￥40"));
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unboundUserIsSentToBindWeixin() throws Exception {
        // A user who was never bound gets bind_weixin 0, so the button asks for binding and a
        // click starts VsGetRecordActivity; that screen is then built from the same intent to
        // check its title.
        Activity activity = open("unbound");
        await(() -> text(activity, R.id.my_record_ti_btn).equals("请绑定微信号"));
        activity.findViewById(R.id.my_record_ti_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VsGetRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("绑定微信", text(Robolectric.buildActivity(VsGetRecordActivity.class, next).setup().get(), R.id.tv_title));
    }

    @Test
    public void shareButtonOpensTheShareChooser() {
        Activity activity = open("sharer");
        activity.findViewById(R.id.btn_share).performClick();
        // The social service here opens Android's chooser, whose EXTRA_INTENT is the ACTION_SEND
        // carrying the share text.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.share_text)));
    }
}
