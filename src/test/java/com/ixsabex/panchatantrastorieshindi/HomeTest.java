/*
 * Robolectric checks of MainActivity, the home screen: its full-screen window, toolbar drawer
 * toggle, start button, first-launch privacy dialog, quit dialog and each navigation drawer row.
 * tapRow opens the drawer, clicks a row, plays out the drawer's close frame by frame and returns
 * the activity the row started, so row checks assert on that intent. The agreement saved through
 * AppHelper outlives the activity, so a second home() in the same check sees it.
 */
package com.ixsabex.panchatantrastorieshindi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.TimeUnit;

/** J2, J7-J14: the home screen, its drawer and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Expected both from the rate row and from the quit dialog's neutral button.
     */
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.ixsabex.panchatantrastorieshindi";

    /**
     * setup runs create, start and resume, so any dialog shown at start is already up on return.
     */
    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a drawer row and returns the activity that the row started, if any. */
    private static Intent tapRow(MainActivity home, int position) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opened without animation, so the click lands on a fully open drawer.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf((ListView) home.findViewById(R.id.left_drawer)).performItemClick(position);
        // Sixty 16 ms frames give about a second of looper time for the slide; computeScroll
        // advances the drawer's scroller on each frame.
        for (int frame = 0; frame < 60; frame++) {
            // the frames that a phone draws while the drawer slides shut
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Null when the row started nothing, which the header and privacy-row checks rely on.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeShowsFullScreenToolbarToggleAndStartButton() {
        MainActivity home = home();
        // FLAG_FULLSCREEN is one bit of the window flags, so it is tested with a mask.
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // assertSame on classes demands exactly DrawerArrowDrawable, not a subclass.
        assertSame(toolbar.getNavigationIcon().getClass(), DrawerArrowDrawable.class);
        assertTrue(toolbar.getTitle() == null || toolbar.getTitle().length() == 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnStart).getVisibility());
    }

    @Test
    public void privacyPolicyShowsAtFirstStartUntilAgreed() {
        home();
        // On a fresh install the privacy dialog is the latest one shown after setup.
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs anything the click posted before the saved flag is read.
        ShadowLooper.idleMainLooper();
        // The second home() builds a new screen; with agreement saved it shows no new dialog, so
        // the latest dialog is still the first.
        assertFalse(AppHelper.isFirstTimeLaunch(home()));
        assertSame(dialog, latestDialog());
    }

    @Test
    public void privacyPolicyRefusedClosesTheScreen() {
        MainActivity home = home();
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerToggleFollowsTheDrawer() {
        MainActivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        DrawerArrowDrawable arrow = (DrawerArrowDrawable) ((Toolbar) home.findViewById(R.id.toolbar)).getNavigationIcon();
        drawer.openDrawer(GravityCompat.START, false);
        // Progress 1 is the full arrow for an open drawer and 0 the hamburger for a closed one;
        // with no animation the values are exact, hence zero tolerance.
        assertEquals(1f, arrow.getProgress(), 0f);
        drawer.closeDrawer(GravityCompat.START, false);
        assertEquals(0f, arrow.getProgress(), 0f);
    }

    @Test
    public void drawerHasHeaderAndSixRowsInTheAppTypeface() {
        MainActivity home = home();
        ListView list = home.findViewById(R.id.left_drawer);
        int[] titles = {R.string.drawer_title_ratting, R.string.drawer_title_share_friend, R.string.drawer_title_more_apps,
                R.string.drawer_title_like, R.string.drawer_title_feedback, R.string.drawer_title_privacy};
        int[] icons = {R.drawable.ff_rate, R.drawable.ff_share, R.drawable.ff_more, R.drawable.ff_like,
                R.drawable.ff_feedback, R.drawable.ff_privacy};
        assertEquals(1, list.getHeaderViewsCount());
        // The adapter counts the header, so 6 rows plus 1 header gives 7, and row i sits at
        // adapter position i + 1.
        assertEquals(7, list.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            // A null convertView makes the adapter inflate a fresh row each time.
            View row = list.getAdapter().getView(i + 1, null, list);
            TextView name = row.findViewById(R.id.textViewName);
            assertEquals(home.getString(titles[i]), name.getText().toString());
            assertSame(AppHelper.appTypeface, name.getTypeface());
            ImageView icon = row.findViewById(R.id.imageViewIcon);
            // getCreatedFromResId ties the drawable back to the resource it was loaded from.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // the header does nothing
        assertNull(tapRow(home, 0));
    }

    @Test
    public void rateAndMoreAppsOpenTheStore() {
        MainActivity home = home();
        // Positions after the header: 1 rate, 2 share, 3 more apps, 4 like, 5 feedback, 6 privacy.
        Intent rate = tapRow(home, 1);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(STORE_URL), rate.getData());
        // Without checkActivities, starting an intent nothing resolves still succeeds, so the
        // market search link is recorded as is.
        assertEquals(Uri.parse("market://search?q=pub:ExamplePublisher"), tapRow(home, 3).getData());

        // with nothing to handle market://, the developer's web page opens instead
        String developerUrl = "http://play.google.com/store/apps/developer?id=ExamplePublisher";
        // Only the web URL gets a resolver; checkActivities(true) then makes the market link fail
        // to start, so the row falls back to the web page.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(developerUrl)), new android.content.pm.ResolveInfo());
        shadowOf(home.getApplication()).checkActivities(true);
        assertEquals(Uri.parse(developerUrl), tapRow(home, 3).getData());
    }

    @Test
    public void shareAppSendsTheIcon() throws Exception {
        MainActivity home = home();
        Intent chooser = tapRow(home, 2);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(home.getString(R.string.send_to), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertEquals(home.getString(R.string.share_app_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(home.getString(R.string.share_app_text), share.getStringExtra(Intent.EXTRA_TEXT));
        // The icon is written under images/ in the cache directory and exposed through the app's
        // FileProvider authority.
        assertEquals(Uri.parse("content://com.ixsabex.panchatantrastorieshindi.fileprovider/images/appicon.jpg"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        try (FileInputStream in = new FileInputStream(new File(home.getCacheDir(), "images/appicon.jpg"))) {
            // The file must begin with the JPEG start-of-image bytes.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void likeOpensTheLinkForTheInstalledFacebookApp() {
        MainActivity home = home();
        // With the package below not installed, the like row opens the page URL directly.
        assertEquals(Uri.parse(MainActivity.facebookPageUrl), tapRow(home, 4).getData());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002850;
        shadowOf(home.getPackageManager()).installPackage(facebook);
        assertEquals(Uri.parse("fb://facewebmodal/f?href=" + MainActivity.facebookPageUrl), tapRow(home, 4).getData());

        facebook.versionCode = 3002849;
        // Installing the same package name again replaces the earlier info.
        shadowOf(home.getPackageManager()).installPackage(facebook);
        assertEquals(Uri.parse("fb://page/" + MainActivity.facebookPageId), tapRow(home, 4).getData());

        // nothing can open the link
        shadowOf(home.getApplication()).checkActivities(true);
        // With resolution checked and nothing able to handle the link, no start is recorded and a
        // toast reports it instead.
        assertNull(tapRow(home, 4));
        assertEquals("No app found to run Facebook!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackWritesAnEmailWithTheAppVersion() {
        MainActivity home = home();
        // The chooser wraps a message/rfc822 intent, the MIME type that mail apps take.
        Intent chooser = tapRow(home, 5);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertArrayEquals(new String[] {"feedback@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).contains(home.getString(R.string.app_name)));
        // Only the version line is checked, so the rest of the body can change freely.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("App Version: 1.0"));
    }

    @Test
    public void privacyRowShowsThePolicy() {
        // Saving the flag before building the screen suppresses the first-launch dialog, so any
        // later dialog comes from the privacy row.
        AppHelper.setFirstTimeLaunch(false, RuntimeEnvironment.getApplication());
        MainActivity home = home();
        assertNull(ShadowDialog.getLatestDialog());
        // The privacy row starts no activity; it shows the policy dialog, which cannot be
        // cancelled.
        assertNull(tapRow(home, 6));
        assertTrue(latestDialog().isShowing());
        assertFalse(shadowOf(latestDialog()).isCancelable());
    }

    @Test
    public void backAsksBeforeQuitting() {
        MainActivity home = home();
        // Back opens a non-cancelable quit dialog instead of finishing.
        home.onBackPressed();
        AlertDialog quit = latestDialog();
        assertFalse(shadowOf(quit).isCancelable());
        assertEquals(home.getString(R.string.app_quit_msg),
                ((TextView) quit.findViewById(android.R.id.message)).getText().toString());

        // Each back press shows the dialog anew: neutral opens the store page, negative dismisses
        // and keeps the screen, positive finishes it.
        quit.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Uri.parse(STORE_URL), shadowOf(home).getNextStartedActivity().getData());
        home.onBackPressed();
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // This is the dialog from the latest back press, now dismissed.
        assertFalse(latestDialog().isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());
    }
}
