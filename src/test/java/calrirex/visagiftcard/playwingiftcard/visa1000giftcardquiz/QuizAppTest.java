/*
 * Checks the quiz and prize screens under Robolectric: every test gets a freshly set-up
 * MainActivity in main, clicks its views, moves the paused main looper forward to fire timers and
 * posted database callbacks, then reads the started intent, the texts and the stored link. Tests
 * that read the database call database first, which points the stub Firebase client at a temporary
 * JSON file through a system property that stays set for later tests.
 */
package calrirex.visagiftcard.playwingiftcard.visa1000giftcardquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QuizAppTest {

    private static final String URL = "https://example.com/prize";
    /**
     * The node the app reads, visa_card_url/visa_1000, holding URL.
     */
    private static final String LINKED = "{\"visa_card_url\":{\"visa_1000\":\"" + URL + "\"}}";

    /**
     * JUnit builds a new test object for each test method, so every test starts from a newly
     * created quiz screen.
     */
    private final MainActivity main = Robolectric.setupActivity(MainActivity.class);

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private int image(int id) {
        // Compares drawables by the resource id they were made from, not by pixels.
        return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private void assertStarted(Activity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so a later call sees only newer
        // starts; with nothing started this throws a NullPointerException.
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Points the database at a file holding json, and gives the host a browser for URL. */
    private void database(Activity activity, String json) throws Exception {
        // Each call makes a new file, and the property then names it, so later reads see only this
        // JSON.
        File file = File.createTempFile("database", ".json");
        Files.writeString(file.toPath(), json);
        System.setProperty("firebase.database.file", file.getPath());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Makes an ACTION_VIEW intent for URL resolve to an activity in the shadow package
        // manager.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)), browser);
    }

    private String storedUrl(Activity activity) {
        // Gives null when the app has stored no url.
        return activity.getSharedPreferences("mb_sp", Activity.MODE_PRIVATE).getString("url", null);
    }

    @Test
    public void quizScreenOpensOnFirstQuestion() {
        assertEquals("Choose ONE NOW!", text(R.id.qnTV));
        // The bar's maximum of 20 matches the progress it reaches just before the prize opens in
        // timerOpensThePrizeAfter21Seconds.
        assertEquals(20, ((ProgressBar) main.findViewById(R.id.quiz_timer)).getMax());
        assertEquals(R.drawable.choco, image(R.id.image1));
        assertEquals(R.drawable.hamburger, image(R.id.image2));
        for (int id : new int[] {R.id.qnTV, R.id.headingTV}) {
            assertEquals("fonts/early.ttf", shadowOf(((TextView) main.findViewById(id)).getTypeface()).getFontDescription().getFamilyName());
        }
    }

    @Test
    public void answersShowNextQuestionsThenThePrize() {
        main.findViewById(R.id.a_btn).performClick();
        assertEquals("Which one would you get??", text(R.id.qnTV));
        assertEquals(R.drawable.cake, image(R.id.image1));
        assertEquals(R.drawable.food, image(R.id.image2));
        main.findViewById(R.id.b_btn).performClick();
        assertEquals("Have you ever got a gift card?", text(R.id.qnTV));
        assertEquals(R.drawable.sausage, image(R.id.image1));
        assertEquals(R.drawable.cream, image(R.id.image2));
        // After five answers in all nothing has started; the sixth click below opens the prize.
        for (int i = 0; i < 3; i++) {
            main.findViewById(R.id.a_btn).performClick();
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.b_btn).performClick();
        assertStarted(main, GrandPrizeActivity.class);
        // Running well past the timer starts nothing more, so answering the last question keeps
        // the timer from opening the prize a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void timerOpensThePrizeAfter21Seconds() {
        // At 20 seconds the prize has not opened; the next second does it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertStarted(main, GrandPrizeActivity.class);
        assertEquals(20, ((ProgressBar) main.findViewById(R.id.quiz_timer)).getProgress());
    }

    @Test
    public void imageCardOpensAndStoresTheDatabaseLink() throws Exception {
        database(main, LINKED);
        main.findViewById(R.id.image_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(URL), opened.getData());
        assertEquals(URL, storedUrl(main));

        // The link stored by the first click is gone after this one, so a missing visa_1000 clears
        // the stored value instead of keeping it.
        database(main, "{\"visa_card_url\":{}}");
        main.findViewById(R.id.image_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(storedUrl(main));

        // With an unreadable file the stub calls onCancelled, which the app logs under mainTag;
        // ShadowLog keeps those log calls for the check below.
        System.setProperty("firebase.database.file", "/nonexistent/db.json");
        main.findViewById(R.id.image_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("mainTag").stream().anyMatch(log -> log.msg.startsWith("some error")));
    }

    @Test
    public void prizeScreenShowsItsTitle() {
        assertEquals("$1000 Visa Gift card! 5 remain!", Robolectric.setupActivity(GrandPrizeActivity.class).getTitle().toString());
    }

    @Test
    public void bannerOpensAndStoresTheDatabaseLink() throws Exception {
        GrandPrizeActivity prize = Robolectric.setupActivity(GrandPrizeActivity.class);
        database(prize, LINKED);
        ((ViewGroup) prize.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse(URL), shadowOf(prize).getNextStartedActivity().getData());
        assertEquals(URL, storedUrl(prize));
    }

    @Test
    public void appDeclaresItsMessagePermission() throws Exception {
        // Passes only if the app's manifest declares C2D_MESSAGE under its own package.
        assertEquals(main.getPackageName(), main.getPackageManager().getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0).packageName);
    }
}
