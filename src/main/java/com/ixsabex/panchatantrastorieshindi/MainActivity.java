/*
 * Home screen: a start button that opens ItemActivity, a navigation drawer of six actions, an
 * interstitial ad, and a privacy-policy dialog on first launch. A drawer tap goes through
 * DrawerItemClickListener to selectDrawerItem, which stores the position in selectedPosition. It
 * then shows a loaded interstitial or runs performSelectedAction at once; when the ad closes, its
 * listener runs performSelectedAction and loads the next ad. The drawer has a header row, so list
 * positions 1 to 6 match entries 0 to 5. At the task root, back asks before finishing.
 */
package com.ixsabex.panchatantrastorieshindi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class MainActivity extends AppCompatActivity {

    /**
     * Public page address and numeric page id used to build the link in getFacebookUrl.
     */
    public static String facebookPageUrl = "https://www.facebook.com/ExamplePage-1234567890";
    public static String facebookPageId = "1234567890";

    Toolbar toolbar;
    ActionBarDrawerToggle drawerToggle;
    ImageView startButton;
    /**
     * Field initializers run after the superclass constructor, so this holds the activity itself
     * and serves wherever a Context is passed.
     */
    Context context = this;

    private String playStoreUrl = "https://play.google.com/store/apps/details?id=com.ixsabex.panchatantrastorieshindi";
    /**
     * A market: scheme link that needs an installed store app; developerUrl is the web fallback
     * when no app can open it.
     */
    private String marketUrl = "market://search?q=pub:ExamplePublisher";
    private String developerUrl = "http://play.google.com/store/apps/developer?id=ExamplePublisher";
    private String feedbackEmail = "feedback@example.com";

    private DrawerLayout drawerLayout;
    private ListView drawerList;

    /**
     * Created by loadInterstitialAd during onCreate, which must happen before any drawer tap
     * reaches selectDrawerItem.
     */
    private InterstitialAd interstitialAd;

    /**
     * Position of the last tapped drawer row, kept so the ad listener can run its action after the
     * ad closes; 0 is the header row and matches no action.
     */
    private int selectedPosition = 0;

    /**
     * Example: with cache dir C and imageName "appicon.jpg", this returns C/images/appicon.jpg and
     * creates the images folder first if it is missing.
     */
    private File getImageFile(File cacheDir, String imageName) {
        File imageDirectory = new File(cacheDir, "images");
        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }

        return new File(imageDirectory, imageName);
    }

    private void selectDrawerItem(int position) {
        getSupportFragmentManager().executePendingTransactions();
        // Stored before the ad is shown, because the ad's close listener reads it to know which
        // action to run.
        selectedPosition = position;
        switch (position) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6: {
                // A loaded interstitial is shown first; its listener runs the action when it closes.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    performSelectedAction();
                }
                break;
            }

            // Position 0 is the header view; it triggers nothing, but the drawer still closes
            // below.
            default:
                break;
        }
        drawerLayout.closeDrawers();
    }

    private void openStorePage() {
        // Opens this app's listing by web address and lets the system pick a store app or browser;
        // used by drawer position 1 and by the back dialog.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(playStoreUrl));
        startActivity(goToMarket);
    }

    private void shareApp() {
        // Looks up the share icon by name at run time; the bitmap is then written to the cache as
        // a JPEG at quality 100.
        int resId = getResources().getIdentifier("ff_share_icon", "drawable", getPackageName());
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        File imageFile = getImageFile(getCacheDir(), "appicon" + ".jpg");
        try {
            // Any failure from here on, while writing the file or starting the chooser, is caught
            // below and only logged, so nothing is shared.
            OutputStream out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // find the uri to bitmap
            Uri imageUri = FileProvider.getUriForFile(getApplicationContext(),
                    "com.ixsabex.panchatantrastorieshindi.fileprovider", imageFile);

            // The share carries a subject, a text and the image's FileProvider content URI, whose
            // authority string must match a provider declared in the manifest; the read-permission
            // flag lets the chosen app open that URI.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_app_subject));
            share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_text));
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            share.setType("image/jpeg");
            share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // createChooser shows the picker each time instead of going to a remembered default
            // app.
            startActivity(Intent.createChooser(share, getResources().getString(R.string.send_to)));
        } catch (Exception e) {
            Log.e(MainActivity.class.getSimpleName(), "Error writing bitmap", e);
        }
    }

    /**
     * Called either directly by selectDrawerItem or by the ad's onAdClosed. It reads
     * selectedPosition rather than taking a parameter, so both paths act on the same tap; any
     * value outside 1 to 6 does nothing.
     */
    private void performSelectedAction() {
        switch (selectedPosition) {
            case 1: //rate
                openStorePage();
                break;
            case 2: //Share
                shareApp();
                break;
            case 3: //More apps
                try {
                    // The market: link needs a store app; when none is installed, startActivity
                    // throws ActivityNotFoundException and the web developer page opens instead.
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(marketUrl));
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException anfe) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(developerUrl));
                    startActivity(webIntent);
                }
                break;
            case 4: //Like
                try {
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                    // Any failure here, including no app able to open the link, ends in the toast
                    // below.
                    String facebookUrl = getFacebookUrl(context);
                    facebookIntent.setData(Uri.parse(facebookUrl));
                    startActivity(facebookIntent);
                } catch (Exception e) {
                    Toast.makeText(context, "No app found to run Facebook!", Toast.LENGTH_LONG).show();
                }
                break;
            case 5: //feedback
                // EXTRA_EMAIL takes its recipients as a String array.
                String[] TO = {feedbackEmail};

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                emailIntent.putExtra(Intent.EXTRA_CC, "");

                try {
                    // Looks up this app's own version name; if the lookup fails, the error is
                    // logged and no email screen opens.
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
                    // The version name goes into the email body below, together with the OS
                    // version, brand, model and manufacturer.
                    String version = pInfo.versionName;

                    // Set subject
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your Feedback for " + getResources().getString(R.string.app_name) + " App");
                    // Set body
                    emailIntent.putExtra(Intent.EXTRA_TEXT,
                            "\n\n----------------------------------\n Device OS: Android " +
                                    "\n Device OS version: " + Build.VERSION.RELEASE +
                                    "\n App Version: " + version +
                                    "\n Device Brand: " + Build.BRAND +
                                    "\n Device Model: " + Build.MODEL +
                                    "\n Device Manufacturer: " + Build.MANUFACTURER);
                    // Set type to "email"
                    emailIntent.setType("message/rfc822");
                    // The rfc822 type set just above narrows the chooser to apps that handle
                    // email-style messages.
                    startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
                } catch (Exception e) {
                    // On failure only a debug log is written; the user sees nothing.
                    Log.d("OpenFeedback", e.getMessage());
                }

                break;
            case 6: //Privacy Policy
                showPrivacyPolicy();
                break;
        }
    }

    /**
     * Builds the interstitial from the ad unit id in the string resources and starts the first
     * load. The listener attached after loadAd then loads a fresh ad each time one is closed.
     */
    private void loadInterstitialAd() {
        // Prepare the Interstitial Ad
        interstitialAd = new InterstitialAd(MainActivity.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

        // Load Interstitial ad
        final AdRequest adRequest = AppHelper.buildAdRequest();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                performSelectedAction();
                interstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    /**
     * Chooses the link by the installed app. When the package com.facebook.katana is present, an
     * fb: scheme link opens the page in that app: the facewebmodal form for version codes at or
     * above the threshold, and the page-id form below it. When the package is absent,
     * NameNotFoundException leads to the plain web address.
     */
    public String getFacebookUrl(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + facebookPageUrl;
            } else { //older versions
                return "fb://page/" + facebookPageId;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return facebookPageUrl; //normal web url
        }
    }

    /**
     * Shows the built-in policy HTML in a WebView inside a dialog that cannot be cancelled by back
     * or by an outside tap, so one of its two buttons must be pressed.
     */
    public void showPrivacyPolicy() {
        String privacyPolicy = "<h2>PRIVACY POLICY</h2>\n" +
                "<p><strong>Example Studio Mobile App Privacy Statement: </strong></p>\n" +
                "<p>Example Studio published this app as a Free app and the SERVICE is provided by Example Studio at no cost and is intended for use as is.</p>\n" +
                "<p>This page is used to inform visitors regarding our policies with the collection, use, and disclosure of Personal Information if anyone decided to use our Service.</p>\n" +
                "<p>If you choose to use our Service, then you agree to the collection and use of information in relation to this policy. The Personal Information that we collect is used for providing and improving the Service. We will not use or share your information with anyone except as described in this Privacy Policy.</p>\n" +
                "<p>The terms used in this Privacy Policy have the same meanings as in our Terms and Conditions, which is accessible at Inspiring Success Stories in life unless otherwise defined in this Privacy Policy.</p>\n" +
                "<p><strong>Information Collection and Use</strong></p>\n" +
                "<p>For a better experience, while using our Service, we may require you to provide us with certain personally identifiable information. The information that we request will be retained by us and used as described in this privacy policy.</p>\n" +
                "<p>The app does use third party services that may collect information used to identify you.</p>\n" +
                "<p>Link to privacy policy of third party service providers used by the app</p>\n" +
                "<ul>\n" +
                "<li><a class=\"dhtgD\" href=\"https://www.google.com/policies/privacy/\" target=\"_blank\"><strong>Google Play Services</strong></a></li>\n" +
                "<li><a class=\"dhtgD\" href=\"https://support.google.com/admob/answer/6128543?hl=en\" target=\"_blank\"><strong>AdMob</strong></a></li>\n" +
                "</ul>\n" +
                "<p><strong><u>CHILDREN</u></strong></p>\n" +
                "<p>We protect the privacy of kids under 13 and don&rsquo;t collect more information than we need.</p>\n" +
                "<p>We collect personal contact info only with parental consent, except as authorized by law, and collect certain info automatically.</p>\n" +
                "<p>Parents can ask us to update or delete their children&rsquo;s information. Apps may contain advertising, but interest-based advertising isn&rsquo;t allowed on sites or apps directed primarily to kids.</p>\n" +
                "<p>We do not use the Application to knowingly solicit data from or market to children under the age of 13. If a parent or guardian becomes aware that his or her child has provided us with information without their consent, he or she should contact us at feedback[@]example.com. We will delete such information from our files within a reasonable time.</p>\n" +
                "<p><strong><u>CONTACT DETAILS.</u></strong></p>\n" +
                "<p>You may need to submit personal contact info (name, address, phone, e-mail, etc.) to register, participate in a promotion, get updates, or make a purchase.</p>\n" +
                "<p>We respect your choices about receiving promotional messages from us.</p>\n" +
                "<p>We don&rsquo;t access your contact list, photos or video files absent consent.</p>\n" +
                "<p><strong><u>LOCATION INFO.</u></strong></p>\n" +
                "<p>We collect general location info (e.g., zip code), but not specific address absent consent.</p>\n" +
                "<p><strong><u>COOKIES AND TECHNOLOGY.</u></strong></p>\n" +
                "<p>We, agents, 3rd party service providers, app providers, analytics companies and ad networks collect some info automatically using technology.</p>\n" +
                "<p>We collect device and network info, like unique identifiers (UDID, mobile or IP address), type of device, browser settings, operating system, referring domain, language preferences, mode of connecting to the Internet, and other information.</p>\n" +
                "<p>Cookies and web beacons may be used with web-delivered content and at app-accessible websites.</p>\n" +
                "<p>Third parties collect device identifiers, like mobile UDID or IP address, and info on your activities to analyze usage, or to deliver targeted ads to those 13+.</p>\n" +
                "<p>Tools are available to help you control some technologies.</p>\n" +
                "<p><strong><u>USE</u></strong><u>.</u></p>\n" +
                "<p>Info collected is used to provide and improve products and services, fulfill requests, understand consumers, optimize functionality, and manage content and advertising.</p>\n" +
                "<p><strong><u>SECURITY</u></strong><u>.</u></p>\n" +
                "<p>We are concerned about safeguarding the confidentiality of your information. We provide physical, electronic, and procedural safeguards to protect information we process and maintain. For example, we limit access to this information to authorized employees and contractors who need to know that information in order to operate, develop or improve our Application. Please be aware that, although we endeavor provide reasonable security for information we process and maintain, no security system can prevent all potential security breaches.</p>\n" +
                "<p><strong><u>LINKS.</u></strong></p>\n" +
                "<p>Apps may link to or use content from the Internet, including content offered by third parties that we do not control and whose privacy and data collection practices may differ from ours, including social media or networking sites.</p>\n" +
                "<p><strong><u>APP CONTROLS.</u></strong></p>\n" +
                "<p>Your device may allow you to block or manage push notifications, location information, in-app purchases, geo-tagging of photos or videos, or ability to access the web.</p>\n" +
                "<p><strong><u>APPS</u></strong></p>\n" +
                "<p>When downloading an App (or using an App that relies on online features made available through your mobile platform), the app store will collect certain device and app-related information. Sample Media does not control the data collection or privacy practices of those stores. You should review the privacy policy and terms of use of any mobile application store before downloading or using any app and review and use available controls and settings on your device to reflect your preferences.</p>\n" +
                "<p><strong><u>LOCATION INFORMATION</u></strong></p>\n" +
                "<p>For some Services, we or our third party service and content providers and analytics companies may collect location information, including location information provided either by a mobile device interacting with one of our Apps or associated with your IP address or Wi-Fi network. These features might enable you to engage in activities like find a nearby store or play certain games, for example. You can generally limit or prohibit the collection of location information by using the built-in settings on your mobile device. You will typically be notified if the App or service collects location information and given a chance to agree. We do not permit collection of precise location information (actual address) in mobile Apps without your consent. Child-directed Apps do not collect precise location information.</p>\n";
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final WebView wv = new WebView(context);
        // The string is loaded directly as HTML, so its headings, lists and links render as
        // formatted text.
        wv.loadData(privacyPolicy, "text/html", "utf-8");
        builder.setView(wv);
        builder.setTitle(getResources().getString(R.string.drawer_title_privacy));
        builder.setCancelable(false);
        // The negative button finishes the activity without storing anything, so the dialog
        // appears again on the next launch.
        builder.setNegativeButton("\u0928\u0939\u0940\u0902", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });

        // The positive button stores the flag as false, which isFirstTimeLaunch then returns, so
        // onCreate stops showing the dialog. Opening the policy from the drawer shows the same
        // dialog, and there its negative button still closes the activity.
        builder.setPositiveButton("\u0938\u0939\u092e\u0924 \u0939\u0942\u0901", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                AppHelper.setFirstTimeLaunch(false, MainActivity.this.context);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back asks before quitting only when this activity is the last one in its task; otherwise
        // it returns to the previous screen as usual.
        if (isTaskRoot()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.app_quit_msg));
            builder.setCancelable(false);
            // The neutral button opens the store page, the negative one just closes the dialog,
            // and the positive one finishes the activity.
            builder.setNeutralButton("\u0930\u0947\u091f\u093f\u0902\u0917 \u0915\u0930\u0947\u0902", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    MainActivity.this.openStorePage();
                }
            });
            builder.setNegativeButton("\u0928\u0939\u0940\u0902", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            builder.setPositiveButton("\u0939\u093e\u0901", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can only be requested before
        // content is set.
        AppHelper.setFullScreen(this);
        setContentView(R.layout.activity_main);

        startButton = findViewById(R.id.btnStart);

        // The ad is set up before the drawer exists, so interstitialAd is assigned before any
        // drawer tap can reach selectDrawerItem.
        loadInterstitialAd();

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.left_drawer);

        // The toolbar must become the support action bar before getSupportActionBar is used below
        // and before setupDrawerToggle links the toggle to it.
        setupToolbar();

        // Array order sets drawer order. Entry i appears at list position i + 1 because of the
        // header, and that position is the case number in performSelectedAction; for example, the
        // feedback entry at index 4 runs case 5.
        DrawerItem[] drawerItem = new DrawerItem[6];
        drawerItem[0] = new DrawerItem(R.drawable.ff_rate, getResources().getString(R.string.drawer_title_ratting));
        drawerItem[1] = new DrawerItem(R.drawable.ff_share, getResources().getString(R.string.drawer_title_share_friend));
        drawerItem[2] = new DrawerItem(R.drawable.ff_more, getResources().getString(R.string.drawer_title_more_apps));
        drawerItem[3] = new DrawerItem(R.drawable.ff_like, getResources().getString(R.string.drawer_title_like));
        drawerItem[4] = new DrawerItem(R.drawable.ff_feedback, getResources().getString(R.string.drawer_title_feedback));
        drawerItem[5] = new DrawerItem(R.drawable.ff_privacy, getResources().getString(R.string.drawer_title_privacy));

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        View headerView = getLayoutInflater().inflate(R.layout.navigation_header_row, null, false);
        // The header shifts every click position by one; it is added before setAdapter, which
        // older platform levels require.
        drawerList.addHeaderView(headerView);

        DrawerItemAdapter adapter = new DrawerItemAdapter(this, drawerItem);

        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());

        drawerLayout = findViewById(R.id.drawer_layout);

        setupDrawerToggle();
        // The toggle exists only after setupDrawerToggle, so it is registered here.
        drawerLayout.setDrawerListener(drawerToggle);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // overridePendingTransition must follow startActivity to replace the default
                // transition with the two custom animations.
                Intent intent = new Intent(context, ItemActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            }
        });

        // isFirstTimeLaunch is true until the policy has been agreed to, so it shows on first launch.
        if (AppHelper.isFirstTimeLaunch(context)) {
            showPrivacyPolicy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle consumes taps on the toolbar's drawer icon and opens or closes the drawer
        // itself.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced again after state is restored, so the drawer icon matches whether the drawer was
        // left open.
        drawerToggle.syncState();
    }

    void setupDrawerToggle(){
        // The two string ids serve as accessibility descriptions for the drawer's open and closed
        // states.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerToggle.syncState();
    }

    void setupToolbar(){
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorTitleText));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Ignores the title passed in and always blanks it, so no title text shows in the toolbar.
        getSupportActionBar().setTitle("");
    }

    /**
     * Forwards the raw list position, header included, to selectDrawerItem.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            selectDrawerItem(position);
        }
    }
}
