/*
 * Single activity that hosts the query screens in gjj_container: it starts with InputFragment,
 * replaces it with ResultFragment when a result arrives through onResult, and offers share,
 * clear-saved-input and about actions from the menu. It also configures the ad library and creates
 * the cookie sync manager in onCreate, and reports pause and resume to the analytics library.
 */
package com.lorsavan.android.lygjj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieSyncManager;

import com.baidu.mobads.AdView;
import com.lorsavan.android.lygjj.R;
import com.lorsavan.android.lygjj.a.ResultListener;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends android.support.v7.app.ActionBarActivity implements ResultListener {

    private void initAds() {
        AdView.setAppSid(this, "BAIDU_APP_SID_PLACEHOLDER");
        AdView.setAppSec(this, "BAIDU_APP_SID_PLACEHOLDER");
    }

    @Override
    public void onResult(Bundle result) {
        // A null bundle, which QueryTask produces when the page lacks the result panel, leaves the
        // form on screen.
        if (null != result) {
            ResultFragment rf = new ResultFragment();
            rf.setArguments(result);
            // addToBackStack lets Back return to the form.
            getSupportFragmentManager().beginTransaction().replace(R.id.gjj_container, rf).addToBackStack(null)
              .commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setContentView(R.layout.gjj_main);
        MobclickAgent.updateOnlineConfig(this);

        CookieSyncManager.createInstance(this);

        initAds();

        // On recreation the fragment manager restores the previous fragments, so the form is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.gjj_container, new InputFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "洛阳住房公积金信息查询");
                intent.putExtra(Intent.EXTRA_TEXT, "我发现了一个很实用的软件，可以在手机上查询洛阳住房公积金信息  ");
                startActivity(Intent.createChooser(intent, "分享到"));
                break;
            case R.id.action_clear:
                // Removes every saved value, so the form opens empty the next time it is created.
                getSharedPreferences("GJJ_PREF", MODE_PRIVATE).edit().clear().commit();
                break;
            case R.id.action_settings:
                getSupportFragmentManager().beginTransaction().replace(R.id.gjj_container, new AboutFragment()).addToBackStack(null)
                  .commit();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause and resume is reported so the analytics library can track foreground
        // sessions.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
