/*
 * Runs the whole query path against a local HTTP server that GjjSite starts from accounts.tsv. The
 * proxy system properties route the app's requests for the site host to that server. Each query
 * waits while the progress dialog shows. The tests then check the result screen, the saved
 * numbers, the detail link, and the toasts for a not-found page and an unreachable server.
 */
package com.lorsavan.android.lygjj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsavan.android.lygjj.R;
import com.sun.net.httpserver.HttpServer;

import gjjsite.GjjSite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class QueryTest {
    static final String SFZ = "410305198001011234";
    /**
     * The expected detail link holds the query page with the three numbers as parameters. lmk is
     * empty because the tests leave the card field blank.
     */
    static final String URL = "http://www.lyzfgjj.com/zxcx.aspx?userid=100200300&sfz=" + SFZ + "&lmk=";

    HttpServer site;
    MainActivity activity;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the proxy port.
        site = GjjSite.start(0, Paths.get("stubs/site/accounts.tsv"));
        // Setting these before the activity starts sends plain-HTTP connections to the local
        // server, which accepts the proxied request line, so the app's URL stays as it is.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        site.stop(0);
    }

    private void query(String sfz, String userId) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.gjj_sfz)).setText(sfz);
        ((EditText) activity.findViewById(R.id.gjj_userid)).setText(userId);
        activity.findViewById(R.id.gjj_query).performClick();
        // Polls for at most 400 × 25 ms, about 10 s, and stops as soon as the dialog closes. It
        // idles the main looper on each pass so that the background result can be delivered.
        for (int i = 0; i < 400 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs the fragment change or toast posted after the dialog closed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.gjj_container);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void validQueryShowsAccountAndSavesNumbers() throws Exception {
        query(SFZ, "100200300");

        assertTrue(shown() instanceof ResultFragment);
        assertEquals("张三", text(R.id.tv_name));
        assertEquals("本年余额：12000.50元\n上年余额：9000.00元", text(R.id.tv_balance));
        assertEquals("洛阳市示例科技有限公司", text(R.id.tv_local));
        assertEquals("账户状态：正常", text(R.id.tv_state));
        assertEquals("最后缴存日期：2026-11-15", text(R.id.tv_lastdate));
        assertEquals("缴至年月：202611", text(R.id.tv_lasttime));
        assertEquals("单位月缴额：360.00元\n个人月缴额：300.00元", text(R.id.tv_money));
        // The page gives the unit rate and the personal rate separately, and the screen joins them
        // with the personal rate first.
        assertEquals("缴存比例（个人/单位）：10%/12%", text(R.id.tv_percent));

        SharedPreferences sp = activity.getSharedPreferences("GJJ_PREF", Context.MODE_PRIVATE);
        assertEquals(SFZ, sp.getString("sfz", null));
        assertEquals("100200300", sp.getString("userid", null));
        // An empty card number is still saved, as "" rather than left absent.
        assertEquals("", sp.getString("lmk", null));
    }

    @Test
    public void detailOpensQueryPage() throws Exception {
        query(SFZ, "100200300");
        activity.findViewById(R.id.tv_detail).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(URL), intent.getData());
    }

    @Test
    public void unknownAccountShowsNotFound() throws Exception {
        // "999" matches no account, so the server returns a page without #panel1.
        query(SFZ, "999");

        assertEquals("没有找到对应信息，请检查身份证等信息是否正确", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof InputFragment);
    }

    @Test
    public void siteDownShowsNetworkError() throws Exception {
        // With the server stopped before the query, the connection fails and the app stays on the
        // input screen.
        site.stop(0);
        query(SFZ, "100200300");

        assertEquals("网络请求异常，请稍候再试", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof InputFragment);
    }
}
