/*
 * Robolectric tests that pick each item of MainActivity's navigation drawer and check its effect:
 * moving the dashboard pager, starting the settings, tutorial and privacy screens, showing the
 * rating dialog, or sending share, mail and browser intents. Each test launches a fresh
 * MainActivity. Screens reached by an intent are then built from that same intent, so they get the
 * extras the drawer set. The static consent flag is reset after every test.
 */
package com.lannevo.duplicatephotos;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.lannevo.duplicatephotos.utils.Ad_Global;
import com.lannevo.duplicatephotos.views.activities.DisclosurActivity;
import com.lannevo.duplicatephotos.views.activities.MainActivity;
import com.lannevo.duplicatephotos.views.activities.Privacy_policy_activity;
import com.lannevo.duplicatephotos.views.activities.SettingActivity;
import com.lannevo.duplicatephotos.views.activities.TutorialActivity;
import com.lannevo.duplicatephotos.views.fragments.TutorialFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lannevo.duplicatephotos.Support.idle;
import static com.lannevo.duplicatephotos.Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void resetConsent() {
        // Ad_Global.npaflag is static and survives between tests in the same process; without this
        // reset, a test that flips it would make the next settings test start with the switch on.
        Ad_Global.npaflag = false;
    }

    /** Picks a drawer item and returns what it started, past the storage permission request. */
    private Intent select(int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Lets work posted by the item's action run before the started intent is read.
        idle();
        return Support.nextStarted(activity);
    }

    @Test
    public void homeReturnsToTheDashboard() {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Moves off page 0 first, so the test shows that the home item changes the page back, not
        // that the page merely stayed where it was.
        pager.setCurrentItem(1);
        select(R.id.nav_home);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void settingsConsentReachesTheAdSdkOnTheNextStart() {
        Intent settings = select(R.id.nav_setting);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        SwitchCompat consent = screen.findViewById(R.id.personalisedAds);
        // The switch is unchecked because the flag starts false and resetConsent puts it back
        // after each test.
        assertFalse(consent.isChecked());

        // performClick toggles the switch, whose listener writes the new value into the flag.
        consent.performClick();
        assertTrue(Ad_Global.npaflag);
        // A new MainActivity is built because MainActivity hands the flag to the ad SDK when it is
        // created; the one already running passed the old value.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Shared preferences belong to the app, so the first activity can read what the SDK stored
        // while the second was created.
        assertTrue(activity.getSharedPreferences("StartAppSDK", Context.MODE_PRIVATE).getBoolean("pas", false));
    }

    @Test
    public void tutorialShowsItsFourPages() {
        Intent tutorial = select(R.id.nav_tutorial);
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        assertTrue(tutorial.getBooleanExtra("TutorialFromNav", false));
        TutorialActivity screen = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());

        // Parallel arrays: index i holds the header and detail strings expected on page i.
        int[] headers = {R.string.header1, R.string.header2, R.string.header3, R.string.header4};
        int[] details = {R.string.select_content_you_want_to_scan, R.string.wait_for_scanning,
                R.string.view_scanned_results, R.string.delete_selected_duplicates};
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page);
            // The pager must settle so the page's fragment has its view before it is read.
            idle();
            // For a page already added, instantiateItem returns that page's fragment, which is how
            // the test reaches its view.
            TutorialFragment fragment = (TutorialFragment) pager.getAdapter().instantiateItem(pager, page);
            assertEquals(screen.getString(headers[page]), text(fragment.getView(), R.id.tutorialHeader));
            assertEquals(screen.getString(details[page]), text(fragment.getView(), R.id.tutorialDetail));
            assertNotNull(((ImageView) fragment.getView().findViewById(R.id.tutorial)).getDrawable());
        }
    }

    @Test
    public void rateUsOpensTheRatingDialogUntilFeedbackIsSent() {
        select(R.id.nav_rate_us);
        RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());

        ((RatingBar) rating.findViewById(R.id.dialog_rating_rating_bar)).setRating(2);
        ((EditText) rating.findViewById(R.id.dialog_rating_feedback)).setText("Slow on my phone");
        // Submitting the feedback form starts a mail intent whose text is the typed feedback
        // followed by device details.
        rating.findViewById(R.id.dialog_rating_button_feedback_submit).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("mailto:feedback@mail.example"), mail.getData());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Slow on my phone\n\nDevice Manufacturer : "));

        // Choosing the item again after feedback only shows a toast; the latest dialog is still
        // the old one, so no new dialog was opened.
        select(R.id.nav_rate_us);
        assertEquals("Already Submitted", ShadowToast.getTextOfLatestToast());
        assertEquals(rating, ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareFeedbackAndTermsSendTheirIntents() {
        Intent chooser = select(R.id.nav_share);
        // Sharing goes through a chooser; the actual plain-text intent, whose text ends with the
        // store link, is carried in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://play.google.com/store/apps/details?id=com.lannevo.duplicatephotos"));

        // Feedback is a VIEW of a mailto URI with a fixed subject, not a send intent.
        Intent feedback = select(R.id.nav_feedback);
        assertEquals(Intent.ACTION_VIEW, feedback.getAction());
        assertEquals(Uri.parse("mailto:feedback@mail.example"), feedback.getData());
        assertEquals("Your Suggestion - Duplicate Photo Remover", feedback.getStringExtra(Intent.EXTRA_SUBJECT));

        Intent terms = select(R.id.nav_termsofservice);
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(Uri.parse(DisclosurActivity.strTermsUri), terms.getData());
    }

    @Test
    public void privacyPolicyShowsThePolicy() {
        Intent privacy = select(R.id.nav_privacy);
        assertEquals(Privacy_policy_activity.class.getName(), privacy.getComponent().getClassName());
        Privacy_policy_activity screen = Robolectric.buildActivity(Privacy_policy_activity.class, privacy).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The policy text is taken as the first child of the layout's root view, so this breaks if
        // the layout's nesting changes.
        TextView policy = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(screen.getString(R.string.privacy_policy), policy.getText().toString());
    }
}
