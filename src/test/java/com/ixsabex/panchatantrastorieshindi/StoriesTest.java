/*
 * Robolectric checks of ItemActivity, the paged story screen, and of the shipped story data.
 * openStories follows the real path: start button, recorded intent, then a built activity. page()
 * fetches a page's fragment view through the ViewPager adapter. The pager holds the stories plus a
 * mirror page at each end, so story i sits on page i + 1 and the arrows wrap round. The checks
 * read ItemActivity's static story list and interstitial ad directly.
 */
package com.ixsabex.panchatantrastorieshindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** J3-J6, J15, J16: the stories screen, opened from the home screen's start button. */
@RunWith(RobolectricTestRunner.class)
public class StoriesTest {
    /**
     * Application context used for asset and resource lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<ItemActivity> openStories() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnStart).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ItemActivity.class.getName(), intent.getComponent().getClassName());
        // The home screen must set these enter and exit transition animations when it starts the
        // stories screen.
        assertEquals(R.anim.activity_in, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.activity_out, shadowOf(home).getPendingTransitionExitAnimationResourceId());
        ActivityController<ItemActivity> controller = Robolectric.buildActivity(ItemActivity.class, intent).setup();
        // data binding rebinds on the next frame
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return controller;
    }

    private static View page(ItemActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.frame);
        // instantiateItem returns the fragment the pager manages for that position.
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return fragment.getView();
    }

    @Test
    public void shippedStoriesLoadInOrder() {
        List<StoryItem> stories = new StoryLoader(app).load();
        // Three stories ship, with ids 1 to 3 in file order, matching the loader's array order.
        assertEquals(3, stories.size());
        for (int i = 0; i < stories.size(); i++) {
            StoryItem story = stories.get(i);
            assertEquals(i + 1, story.id);
            assertFalse(story.title.isEmpty() || story.heading.isEmpty() || story.footer.isEmpty());
            assertTrue(story.body.contains("<br>"));
            // getIdentifier returns 0 for a missing drawable, so each imageName must name a real
            // one.
            assertTrue(app.getResources().getIdentifier(story.imageName, "drawable", app.getPackageName()) != 0);
        }
        StoryItem first = stories.get(0);
        assertEquals("मेहनती चींटी", first.title);
        assertEquals("चींटी और टिड्डा", first.heading);
        assertEquals("सीख: आज की मेहनत कल का सहारा है।", first.footer);
        assertEquals("story_1", first.imageName);
    }

    @Test
    public void startButtonShowsStoryOneWithImageTitleAndThreeRows() {
        ItemActivity activity = openStories().get();
        StoryItem story = ItemActivity.items.get(0);
        // Page 1 holds the first story; page 0 mirrors the last.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.frame)).getCurrentItem());
        View page = page(activity, 1);

        Toolbar toolbar = page.findViewById(R.id.my_toolbar);
        assertEquals(story.title, toolbar.getTitle().toString());
        assertEquals(R.drawable.story_1, shadowOf(((ImageView) page.findViewById(R.id.imgItem)).getDrawable()).getCreatedFromResId());

        RecyclerView list = page.findViewById(R.id.list);
        assertEquals(3, list.getChildCount());
        // The body row shows the HTML with each <br> turned into a newline.
        String[] expected = {story.heading, story.body.replace("<br>", "\n"), story.footer};
        for (int i = 0; i < 3; i++) {
            TextView row = (TextView) list.getChildAt(i);
            assertEquals(expected[i], row.getText().toString());
            assertSame(AppHelper.appTypeface, row.getTypeface());
            Spanned text = (Spanned) row.getText();
            StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
            // Rows 0 and 2, heading and footer, must start with a bold StyleSpan; row 1, the body,
            // must not.
            assertEquals(i != 1, spans.length > 0 && spans[0].getStyle() == Typeface.BOLD);
        }

        // the up arrow closes the screen
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation button is found by type among the toolbar's children.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void arrowsPageThroughAndWrapRound() {
        ItemActivity activity = openStories().get();
        ViewPager pager = activity.findViewById(R.id.frame);
        View left = activity.findViewById(R.id.btnLeftArrow);
        View right = activity.findViewById(R.id.btnRightArrow);
        int size = ItemActivity.items.size();

        right.performClick();
        assertEquals(2, pager.getCurrentItem());
        // With 3 stories: the first click goes to page 2, then these 2 clicks reach 3 and then
        // mirror page 4, which lands back on page 1.
        for (int page = 2; page <= size; page++) {
            right.performClick();
        }
        assertEquals(1, pager.getCurrentItem());
        // Left from page 1 reaches mirror page 0 and lands on page size, the last story.
        left.performClick();
        assertEquals(size, pager.getCurrentItem());

        // the mirror pages show the last and the first story
        ItemActivity.ItemPagerAdapter adapter = (ItemActivity.ItemPagerAdapter) pager.getAdapter();
        // Count is size + 2. Item 0 carries itemid size - 1, the last story; item size + 1 carries
        // itemid 0, the first; any other page p carries itemid p - 1.
        assertEquals(size + 2, adapter.getCount());
        assertEquals(size - 1, adapter.getItem(0).getArguments().getInt("itemid"));
        assertEquals(0, adapter.getItem(size + 1).getArguments().getInt("itemid"));
        assertEquals(1, adapter.getItem(2).getArguments().getInt("itemid"));
    }

    @Test
    public void shareButtonSendsStoryImageAndText() throws Exception {
        ItemActivity activity = openStories().get();
        StoryItem story = ItemActivity.items.get(0);
        // The share button belongs to the page's view, not the activity's.
        page(activity, 1).findViewById(R.id.fab).performClick();

        // The story image is written to images/<imageName>.jpg in the cache and must start with
        // the JPEG start-of-image bytes.
        File image = new File(activity.getCacheDir(), "images/" + story.imageName + ".jpg");
        try (FileInputStream in = new FileInputStream(image)) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_via), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertEquals(Uri.parse("content://com.ixsabex.panchatantrastorieshindi.fileprovider/images/story_1.jpg"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(story.heading, share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Heading and footer are wrapped in asterisks, the body has <br> as newlines, parts are
        // separated by blank lines, and the share_message string comes last.
        assertEquals("*" + story.heading + "*\n\n" + story.body.replace("<br>", "\n") + "\n\n*" + story.footer + "*\n\n"
                + activity.getString(R.string.share_message), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backLeavesStoriesAndAdsFollowTheLifecycle() {
        ActivityController<ItemActivity> controller = openStories();
        ItemActivity activity = controller.get();
        // The ad uses the unit id from the string resource and is not loaded yet when the screen
        // opens.
        assertEquals(activity.getString(R.string.interstitial_ad_unit_id), ItemActivity.interstitialAd.getAdUnitId());
        assertFalse(ItemActivity.interstitialAd.isLoaded());
        // Pause and resume are cycled once, then back must finish the screen, and the final
        // teardown through destroy must run without error.
        controller.pause().resume();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
