/*
 * Checks the home screen under Robolectric: the hint toast, the notation and sound buttons, where
 * each panel leads, the rate button, the rating prompt's timing and choices, and the Next loop of
 * the theory pages. Each test starts with fresh preferences, so launch counts begin at zero. The
 * prompt tests move the stored first launch back in time instead of waiting.
 */
package com.jalrovia.ywdrtt.learnmusicnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The same market URL AppRater builds from the package name.
     */
    private static final String STORE_PAGE = "market://details?id=com.jalrovia.ywdrtt.learnmusicnotes";

    private final Context context = RuntimeEnvironment.getApplication();

    private static Start launch() {
        return Robolectric.setupActivity(Start.class);
    }

    private long launchCount() {
        return context.getSharedPreferences(AppRater.PREFS, 0).getLong(AppRater.LAUNCH_COUNT, 0);
    }

    @Test
    public void homeScreenOpensWithHintToastAndCountsTheLaunch() {
        launch();
        assertEquals("Please change notation by the top button", ShadowToast.getTextOfLatestToast());
        // Opening the screen counts as the first launch.
        assertEquals(1, launchCount());
    }

    @Test
    public void notationButtonCyclesTheFiveSystemsAndStoresEach() {
        Start start = launch();
        Button button = start.findViewById(R.id.NoteType);
        String[] labels = {"Traditional Do–Re–Mi–Fa–Sol–La–Si", "Dutch A, B, C, D, E, F, G",
                "Hindustani Sa-Ri-Ga-Ma-Pa-Da-Ni-Sa", "Psaltic Ni Pa Vu Ga Di Ke Zo",
                "Common C, D, E, F, G, A, B", "Traditional Do–Re–Mi–Fa–Sol–La–Si"};
        int[] colours = {Color.RED, Color.YELLOW, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.RED};
        for (int i = 0; i < labels.length; i++) {
            // Six clicks go through all five systems and back to the first. The label is also what
            // the application stores as the note type, and each system has its own colour.
            button.performClick();
            assertEquals(labels[i], button.getText().toString());
            assertEquals(labels[i], ((MyApplication) start.getApplication()).getNoteType());
            assertEquals(colours[i], ((ColorDrawable) button.getBackground()).getColor());
        }
    }

    @Test
    public void soundButtonMutesAndUnmutes() {
        Start start = launch();
        ImageButton sound = start.findViewById(R.id.sound);
        MyApplication app = (MyApplication) start.getApplication();
        // Each click flips the application's mute flag and swaps the icon between the two
        // drawables.
        sound.performClick();
        assertEquals(true, app.Muted());
        assertEquals(R.drawable.mut, shadowOf(sound.getDrawable()).getCreatedFromResId());
        sound.performClick();
        assertEquals(false, app.Muted());
        assertEquals(R.drawable.sound, shadowOf(sound.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void panelsOpenTheirScreensAndAdvancedTheoryIsNotAvailable() {
        Start start = launch();
        int[] panels = {R.id.rlbaseclef, R.id.rltreble, R.id.rlbasetheory};
        Class<?>[] screens = {BaseClef.class, TrebleClef.class, BasicTheory.class};
        for (int i = 0; i < panels.length; i++) {
            start.findViewById(panels[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        }
        // The advanced panel starts nothing, so the next started intent is null, and it shows a
        // toast instead.
        start.findViewById(R.id.rladvth).performClick();
        assertNull(shadowOf(start).getNextStartedActivity());
        assertEquals("Advanced Theory not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateButtonOpensTheStorePage() {
        Start start = launch();
        start.findViewById(R.id.rate).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE_PAGE, intent.getDataString());
    }

    private void setFirstLaunchDaysAgo(int days) {
        context.getSharedPreferences(AppRater.PREFS, 0).edit()
                .putLong(AppRater.FIRST_LAUNCH, System.currentTimeMillis() - days * 24L * 3600 * 1000)
                .commit();
    }

    private AlertDialog promptAfterLaunch() {
        // Reset so the latest dialog is this launch's, or null if it showed none.
        ShadowAlertDialog.reset();
        launch();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void ratingPromptComesOnlyAfterEnoughLaunchesAndDays() {
        // Five launches on day zero: the count reaches the threshold but the days do not, so none
        // prompts.
        for (int i = 1; i <= AppRater.LAUNCHES_UNTIL_PROMPT; i++)
            assertNull(promptAfterLaunch());
        // Launch six, 2 days on, still misses by a day.
        setFirstLaunchDaysAgo(AppRater.DAYS_UNTIL_PROMPT - 1);
        assertNull(promptAfterLaunch());

        // Launch seven, exactly 3 days on, meets both.
        setFirstLaunchDaysAgo(AppRater.DAYS_UNTIL_PROMPT);
        AlertDialog prompt = promptAfterLaunch();
        assertNotNull(prompt);
        prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The dialog runs a button's listener through a message on the main looper, so idling is
        // needed before the stored choice takes effect.
        shadowOf(Looper.getMainLooper()).idle();
        prompt = promptAfterLaunch();
        assertNotNull("later asks again", prompt);
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no thanks stops asking", promptAfterLaunch());
    }

    @Test
    public void ratingPromptsRateChoiceOpensTheStorePageAndStopsAsking() {
        // Four launches plus the one in promptAfterLaunch make exactly five, 4 days after the
        // first, so the prompt comes right at the threshold.
        for (int i = 1; i < AppRater.LAUNCHES_UNTIL_PROMPT; i++)
            launch();
        setFirstLaunchDaysAgo(AppRater.DAYS_UNTIL_PROMPT + 1);
        AlertDialog prompt = promptAfterLaunch();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The store intent is read from the application's record of started activities.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE_PAGE, intent.getDataString());
        // Rate stores the same stop flag as No, thanks.
        assertNull(promptAfterLaunch());
    }

    @Test
    public void nextShowsEachOfTheSevenTheoryPagesAndComesRoundAgain() {
        Start start = launch();
        start.findViewById(R.id.rlbasetheory).performClick();
        BasicTheory theory = Robolectric.buildActivity(BasicTheory.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        ImageView image = theory.findViewById(R.id.imageViewbaseth);
        TextView text = theory.findViewById(R.id.textViewdesc);
        Button next = theory.findViewById(R.id.buttonnext);
        // The screen opens on baseth1 before any click.
        assertEquals(R.drawable.baseth1, shadowOf(image.getDrawable()).getCreatedFromResId());

        Set<Integer> pages = new HashSet<>();
        Set<String> texts = new HashSet<>();
        int first = 0;
        // Eight clicks must show seven distinct images and texts, with the eighth matching the
        // first, so the pages loop with period seven.
        for (int i = 0; i < 8; i++) {
            next.performClick();
            int page = shadowOf(image.getDrawable()).getCreatedFromResId();
            if (i == 0) first = page;
            pages.add(page);
            texts.add(text.getText().toString());
        }
        assertEquals(7, pages.size());
        assertEquals(7, texts.size());
        assertEquals(first, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
