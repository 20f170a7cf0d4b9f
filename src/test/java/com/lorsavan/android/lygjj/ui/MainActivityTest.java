/*
 * Robolectric tests that start MainActivity and check its main screens. They cover the input
 * screen filled from the "GJJ_PREF" preferences, input checks shown as toasts, the share chooser,
 * clearing saved numbers, and moving between the about and input screens. The fragment shown is
 * read from the gjj_container view after the main looper is idled, because fragment changes are
 * committed there. Menu items are tapped through the shadow options menu.
 */
package com.lorsavan.android.lygjj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorsavan.android.lygjj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The tests use the same preferences file and keys that the activity reads and writes, and
     * Robolectric gives each test a fresh application.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("GJJ_PREF", Context.MODE_PRIVATE);
    }

    private MainActivity start() {
        // setup() runs the activity through create, start, resume and visible, so its views and
        // options menu exist when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String field(MainActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private Fragment shown(MainActivity activity) {
        // Fragment transactions run on the main looper, so idling it first makes the container
        // hold the latest committed fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.gjj_container);
    }

    private void tapMenu(MainActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        // performIdentifierAction returns true only if a menu item with this id exists and handled
        // the tap.
        assertTrue(shadowOf(activity).getOptionsMenu().performIdentifierAction(id, 0));
    }

    @Test
    public void startShowsInputFilledFromPreferences() {
        // The numbers are written before start() so that the input screen reads them when it is
        // created.
        prefs().edit().putString("sfz", "410305198001011234").putString("userid", "100200300")
          .putString("lmk", "6217000011112222").commit();
        MainActivity activity = start();

        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        assertTrue(shown(activity) instanceof InputFragment);
        assertEquals("410305198001011234", field(activity, R.id.gjj_sfz));
        assertEquals("100200300", field(activity, R.id.gjj_userid));
        assertEquals("6217000011112222", field(activity, R.id.gjj_lmk));
    }

    @Test
    public void queryNeedsIdAndAccountOrCard() {
        MainActivity activity = start();
        // With every field blank, the ID number check fails first.
        activity.findViewById(R.id.gjj_query).performClick();
        assertEquals(activity.getString(R.string.gjj_sfz_valid), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.gjj_sfz)).setText("410305198001011234");
        activity.findViewById(R.id.gjj_query).performClick();
        // With an ID number but neither an account number nor a card number, the second check
        // fails and no query starts.
        assertEquals(activity.getString(R.string.gjj_valid), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof InputFragment);
    }

    @Test
    public void shareOffersChooserWithText() {
        MainActivity activity = start();
        tapMenu(activity, R.id.action_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("洛阳住房公积金信息查询", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text must match exactly, including its two trailing spaces.
        assertEquals("我发现了一个很实用的软件，可以在手机上查询洛阳住房公积金信息  ", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void clearEmptiesSavedNumbers() {
        prefs().edit().putString("sfz", "410305198001011234").putString("userid", "100200300").commit();
        tapMenu(start(), R.id.action_clear);

        // Clearing removes every key rather than storing blanks, so a new activity shows empty
        // fields.
        assertTrue(prefs().getAll().isEmpty());
        MainActivity again = start();
        assertEquals("", field(again, R.id.gjj_sfz));
        assertEquals("", field(again, R.id.gjj_userid));
    }

    @Test
    public void aboutShowsAndBackReturns() {
        MainActivity activity = start();
        tapMenu(activity, R.id.action_settings);
        assertTrue(shown(activity) instanceof AboutFragment);

        // Back pops the about screen off the fragment back stack.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof InputFragment);
    }

    @Test
    public void recreateKeepsShownScreenWithoutCopies() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tapMenu(controller.get(), R.id.action_settings);
        // recreate() destroys the activity and builds a new one from saved state, which restores
        // the fragment that was shown.
        MainActivity activity = controller.recreate().get();

        assertTrue(shown(activity) instanceof AboutFragment);
        // A single child view shows that the restored fragment was not added a second time on top
        // of itself.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.gjj_container)).getChildCount());
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof InputFragment);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.gjj_container)).getChildCount());
    }
}
