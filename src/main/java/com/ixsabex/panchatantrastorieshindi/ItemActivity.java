/*
 * Shows the stories one per page in a ViewPager that wraps around at both ends, each page with an
 * image, formatted text, a share button and ads. onCreate loads every story into the static items
 * list and creates the static interstitialAd before wiring up the pager, because each ItemFragment
 * reads both of these statics instead of receiving them. ItemPagerAdapter adds a copy page at each
 * end. When a copy is selected, it jumps without animation to the matching real page, so swiping
 * carries on past either end. The arrow buttons step the pager, and each fragment renders or
 * shares its own story.
 */
package com.ixsabex.panchatantrastorieshindi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ItemActivity extends AppCompatActivity {
    ViewPager viewPager;
    Context context = this;
    /**
     * Filled in onCreate before the adapter is set. Fragments call items.get(id - 1), so a story's
     * id minus one is expected to be its index here.
     */
    public static List<StoryItem> items;
    /**
     * Shared by the activity and every fragment. The listener set in onCreate reloads it each time
     * it is closed.
     */
    public static InterstitialAd interstitialAd;
    private AdView adView;

    public static class ItemFragment extends Fragment {

        /**
         * Set in onAttach, so it is available from onCreateView onward.
         */
        Activity activity;
        int itemIndex,imageResId;
        FloatingActionButton fabShare;
        ImageView imageView;
        RecyclerView recyclerView;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            activity = (Activity) context;
        }

        /**
         * Returns a file named filename under an images folder inside the given directory. The
         * folder is created when absent, but the file itself is not created here.
         */
        private File getImageFile(File file, String filename) {
            File imageDirectory = new File(file, "images");
            // Well, if it doesn't exist, create it.
            if (!imageDirectory.exists()) {
                imageDirectory.mkdirs();
            }

            // Returns the proper file or directory within "images".
            return new File(imageDirectory, filename);
        }

        /**
         * Each '~'-separated piece becomes one row, so a body that itself contains '~' yields
         * extra rows. For example, a body of "a~b" gives four rows. Each piece is rendered from
         * HTML by AppHelper.fromHtml before DetailAdapter shows it.
         */
        private void populateText(){

            final DetailAdapter mAdapter;
            List<DetailItem> data = new ArrayList<DetailItem>();

            // Heading, body and footer are joined with '~' and split back into one row each
            String s = "<font color='black'><strong>"+items.get(itemIndex).heading+"</strong></font>";
            s=s+"~"+items.get(itemIndex).body.trim();
            s=s+"~"+"<font color='black'><strong>"+items.get(itemIndex).footer+"</strong></font>";

            String[] input = s.split("~");

            int i = 0;
            while (i < input.length) {
                data.add(i, new DetailItem(AppHelper.fromHtml(input[i])));
                i++;
            }

            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            mAdapter = new DetailAdapter(data);

            recyclerView.setAdapter(mAdapter);
        }

        @Override
        public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle bundle) {

            View view = inflator.inflate(R.layout.fragment_main, container, false);
            // Index into the static items list. ItemPagerAdapter.getItem sets it as the story id
            // minus one.
            itemIndex = getArguments().getInt("itemid");

            recyclerView = view.findViewById(R.id.list);
            imageView = view.findViewById(R.id.imgItem);
            fabShare = view.findViewById(R.id.fab);
            Toolbar toolbar = view.findViewById(R.id.my_toolbar);
            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity)getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
            ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(ItemActivity.items.get(itemIndex).title);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                    activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            });

            // Looks up the drawable named by the story's imageName. The result is 0 when no
            // drawable has that name.
            imageResId = activity.getResources().getIdentifier(items.get(itemIndex).imageName, "drawable", activity.getPackageName());

            if (!AppHelper.firstLaunch) {
                // Show the interstitial on every twelfth item
                if (itemIndex % 12 == 0) {
                    // Runs after onCreateView returns, for itemIndex 0, 12, 24 and so on. If no ad
                    // has finished loading, nothing is shown.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }
                    });
                }
            }

            fabShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String filename = items.get(itemIndex).imageName;


                    // Decodes the same drawable shown on screen. A JPEG copy is written under the
                    // cache folder so FileProvider can hand out a content URI for it.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageResId);

                    File imagePath = getImageFile(activity.getCacheDir(),filename + ".jpg");

                    try {
                        OutputStream fOut = new FileOutputStream(imagePath);

                        // Quality 100 is the highest JPEG quality. Any earlier file with the same
                        // name is overwritten by the FileOutputStream.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

                        fOut.flush();
                        fOut.close();

                        // The authority must match a FileProvider declared for the app whose paths
                        // cover the cache images folder. Otherwise this call throws, and the catch
                        // below logs the error.
                        Uri contentUri = FileProvider.getUriForFile(activity.getApplicationContext(), "com.ixsabex.panchatantrastorieshindi.fileprovider", imagePath);

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT,items.get(itemIndex).heading);

                        // Plain-text form of the story: heading and footer wrapped in asterisks,
                        // body with <br> turned into newlines, footer with <br> removed, followed
                        // by the share message from resources.
                        String shareText = "*" + items.get(itemIndex).heading.trim() + "*\n\n" + items.get(itemIndex).body.trim().replace("<br>","\n") + "\n\n" + "*" + items.get(itemIndex).footer.trim().replace("<br>","").trim() + "*\n\n" + activity.getResources().getString(R.string.share_message);
                        shareIntent.putExtra(Intent.EXTRA_TEXT,shareText);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

                        shareIntent.setType("image/jpeg");
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Lets the app picked in the chooser read contentUri.
                        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_via)));

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    } catch (Exception e) {
                        Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
                    }
                }
            });

            return view;
        }

        @Override
        public void onActivityCreated(Bundle bundle) {
            super.onActivityCreated(bundle);

            // imageResId was resolved in onCreateView, which runs before this callback.
            // populateText likewise needs the recyclerView found there.
            imageView.setImageResource(imageResId);

            populateText();
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);

        }
    }

    /**
     * Acts as both adapter and page listener. Positions 0 and items.size()+1 are copies of the
     * last and first stories, and the real stories sit at positions 1 to items.size().
     */
    public static class ItemPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
        private List<StoryItem> items;
        private ViewPager viewPager;

        public ItemPagerAdapter(FragmentManager fm, ViewPager viewPager,
                                List<StoryItem> items, Context context) {
            super(fm);
            this.viewPager = viewPager;
            this.items = items;
        }

        // One extra page at each end lets the pager wrap around
        @Override
        public int getCount() {
            // With 5 stories the pager has 7 pages: page 0 shows story 5, pages 1 to 5 show
            // stories 1 to 5, and page 6 shows story 1.
            return items.size() + 2;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Landing on a copy page jumps without animation to the real page holding the same
            // story. With 5 stories, page 0 jumps to page 5 and page 6 jumps to page 1.
            if (position == 0) {
                viewPager.setCurrentItem(items.size(), false);
                resetPage(items.size());
                Log.d("ViewPagerLoop",
                        "Swiped before first page, looping and resetting to last page.");
            } else if (position == items.size() + 1) {
                viewPager.setCurrentItem(1, false);
                resetPage(1);
                Log.d("ViewPagerLoop",
                        "Swiped beyond last page, looping and resetting to first page.");
            } else {
                resetPage(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new ItemFragment();
            Bundle args = new Bundle();

            // Position p maps to items.get(p - 1), while the copy pages reuse the last and first
            // items. With 5 stories, position 0 maps to 4 and position 6 maps to 0.
            int itemPosition = position - 1;
            if (position == 0) {
                itemPosition = items.size() - 1;
            } else if (position == items.size() + 1) {
                itemPosition = 0;
            }

            Log.d("ViewPagerLoop", "For page at position " + position +
                    ",fetching item at index " + itemPosition);
            // Passes the story's id minus one rather than itemPosition, and the fragment then
            // reads items by that value.
            args.putInt("itemid",items.get(itemPosition).id-1);
            fragment.setArguments(args);
            return fragment;
        }

        private void resetPage(int position) {
        }
    }

    @Override
    public void onBackPressed() {
        // Shows a loaded interstitial, otherwise finishes the activity. super.onBackPressed runs
        // in both cases.
        if(interstitialAd.isLoaded()) {
            interstitialAd.show();
        }else{
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.setFullScreen(this);
        setContentView(R.layout.activity_page);

        StoryLoader storyLoader = new StoryLoader(this);
        // Must be set before the adapter below is created, since every fragment reads this static
        // list.
        ItemActivity.items = storyLoader.load();

        viewPager = findViewById(R.id.frame);

        final ImageView btnLeftArrow = findViewById(R.id.btnLeftArrow);

        final ImageView btnRightArrow = findViewById(R.id.btnRightArrow);

        adView = findViewById(R.id.adView);

        // Cleared before the check below, so the else branch creates the ads, and fragments also
        // read firstLaunch as false.
        AppHelper.firstLaunch = false;

        if (AppHelper.firstLaunch) {
            adView.setVisibility(View.GONE);
        }else{
            // Stored in the static field so fragments can show it. The same request object also
            // loads the banner further down.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
            AdRequest adRequest = AppHelper.buildAdRequest();
            interstitialAd.loadAd(adRequest);

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Reuses the same AdRequest to start loading a replacement as soon as the
                    // shown ad is dismissed. isLoaded stays false until that load finishes.
                    interstitialAd.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
            adView.loadAd(adRequest);
        }

        btnLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curPage = viewPager.getCurrentItem();
                // Stepping to page 0 lands on the copy of the last story, which onPageSelected
                // then swaps for the real page.
                if (curPage > 0){
                    viewPager.setCurrentItem(--curPage);
                }else if (curPage == 0){
                    // Reached only when the pager rests on page 0. It then jumps without animation
                    // to page items.size()-1.
                    curPage = ItemActivity.items.size()-1;
                    viewPager.setCurrentItem(curPage, false);
                }

            }
        });

        btnRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curPage = viewPager.getCurrentItem();
                // Stepping onto the last page, the copy of the first story, makes onPageSelected
                // jump back to page 1. ViewPager clamps any request past its last page.
                viewPager.setCurrentItem(++curPage);
            }
        });


        ItemPagerAdapter adapter = new ItemPagerAdapter(getSupportFragmentManager(),viewPager,items,context);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side built, so the neighbouring fragments run onCreateView before
        // they are shown.
        viewPager.setOffscreenPageLimit(1);
        // The adapter listens to its own pager so it can make the wrap-around jumps.
        viewPager.setOnPageChangeListener(adapter);
        // Starts on page 1, the first real story, rather than on the copy at position 0.
        viewPager.setCurrentItem(1, false);

    }

    @Override
    public void onDestroy() {
        // The banner follows this activity's lifecycle: it is paused, resumed and destroyed
        // alongside it.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

}
