/*
 * Drives both clef screens under Robolectric the way a user does: it opens them from the home
 * panels, taps the staff at heights that stand for notes, and reads back the played note, the
 * prompt and its colour, the score, the drawn frame, the tone and the success sound. Tones are
 * seen through ShadowAudioTrack's write listener, counted per track. Frames are seen through the
 * HostSurfaceView shadow. Later tests reach into the surface views for notation, tone timing and
 * PlayNote's generated samples.
 */
package com.jalrovia.ywdrtt.learnmusicnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The shadow gives each SurfaceView a holder whose canvas draws into a kept bitmap, which
 * drawnNote reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSurfaceView.class)
public class ClefTest {
    /** The note of each section from the top, by its upper quarter, middle and lower quarter. */
    private static final List<String> BASS = Arrays.asList(("E4 D4 C4 C4 B3 A3 A3 G3 F3 F3 E3 D3 "
            + "D3 C3 B2 B2 A2 G2 G2 F2 E2 E2 D2 C2").split(" "));
    /**
     * Laid out like BASS, entry 3 · section + quarter, so C4, first at index 20, is section 6,
     * lower quarter.
     */
    private static final List<String> TREBLE = Arrays.asList(("C6 B5 A5 A5 G5 F5 F5 E5 D5 D5 C5 B4 "
            + "B4 A4 G4 G4 F4 E4 E4 D4 C4 C4 B3 A3").split(" "));

    /** Writes to each audio track; tones of earlier tests may still be sounding. */
    private final Map<AudioTrack, Integer> toneWrites = new ConcurrentHashMap<>();
    /**
     * Counts one per write call, keyed by track; the map is concurrent because toneSounds reads it
     * while writes may still be arriving.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener tone =
            (track, data, format) -> toneWrites.merge(track, 1, Integer::sum);
    private Start start;
    private ActivityController<? extends Activity> screen;
    private SurfaceView view;

    @Before
    public void giveTheHostsMedia() {
        // ShadowMediaPlayer must know the success sound's resource before a screen prepares it:
        // 300 ms long, no preparation delay. The listener is added before Start is built so no
        // write is missed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + "com.jalrovia.ywdrtt.learnmusicnotes/" + R.raw.success),
                new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowAudioTrack.addAudioDataListener(tone);
        start = Robolectric.setupActivity(Start.class);
    }

    @After
    public void leaveTheScreen() {
        // Pausing stops the screen's tone, as pausingTheScreenStopsTheTone checks. The listener
        // list in ShadowAudioTrack is static, so it is removed to keep it out of later tests.
        if (screen != null)
            screen.pause();
        ShadowAudioTrack.removeAudioDataListener(tone);
    }

    /**
     * Builds the activity the panel's intent names through create, start and resume. The two clef
     * screens share no type, so mySurfaceView is read from whichever one opened.
     */
    private void open(int panel) throws Exception {
        start.findViewById(panel).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        Activity clef = screen.get();
        view = clef instanceof BaseClef ? ((BaseClef) clef).mySurfaceView : ((TrebleClef) clef).mySurfaceView;
    }

    /** Taps the staff in the upper quarter (0), the middle (1) or the lower quarter (2) of a section. */
    private void tap(int section, int quarter) {
        // Sections are an eighth of the height, rounded down: at 800 px each is 100 px, so tap(3,
        // 1) lands at y 350 and tap(3, 2) at y 398.
        int height = view.getHeight() / 8;
        tapAt(section * height + new int[]{2, height / 2, height - 2}[quarter]);
    }

    private void tapAt(int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
    }

    private void tap(List<String> clef, String note) {
        // indexOf takes the first match, so BASS C4 is index 2: section 0, lower quarter.
        int at = clef.indexOf(note);
        tap(at / 3, at % 3);
    }

    private String text(int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    private int promptColour() {
        return ((ColorDrawable) screen.get().findViewById(R.id.textViewNote).getBackground()).getColor();
    }

    private PlayNote player() {
        return view instanceof BaseClefSurfaceView ? ((BaseClefSurfaceView) view).pn
                : ((TrebleSurfaceView) view).pn;
    }

    private int written() {
        AudioTrack track = player().audioTrack;
        // Zero while no track exists, as before the first tone or when muted.
        return track == null ? 0 : toneWrites.getOrDefault(track, 0);
    }

    private MediaPlayer successSound() {
        return view instanceof BaseClefSurfaceView ? ((BaseClefSurfaceView) view).successplayer
                : ((TrebleSurfaceView) view).successplayer;
    }

    private String drawnNote() {
        // The shadow of the last locked bitmap describes what was drawn on it, such as a drawable
        // and its position.
        return shadowOf(((HostSurfaceView.Holder) view.getHolder()).frame).getDescription();
    }

    private boolean toneSounds() throws InterruptedException {
        // Polls for up to 100 × 20 ms = 2 s, since writes can arrive after the tap returns.
        for (int i = 0; i < 100 && written() == 0; i++)
            Thread.sleep(20);
        return written() > 0;
    }

    private void rightThenWrongTap(int panel, List<String> clef, String bitmap) throws Exception {
        open(panel);
        // The first prompt is C4. A right tap must show Score 2 in green, and then a wrong one
        // Score 1 in red, with the prompt unchanged.
        assertEquals("C4", text(R.id.textViewNote));
        tap(clef, "C4");
        assertEquals("C4", text(R.id.playedNote));
        assertTrue(drawnNote(), drawnNote().contains("drawable/" + bitmap + " at (100,"));
        assertTrue(toneSounds());
        assertEquals(Color.GREEN, promptColour());
        assertEquals(" Score 2", text(R.id.textViewScore));
        assertTrue(successSound().isPlaying());
        String prompt = text(R.id.textViewNote);
        assertTrue(prompt, clef.contains(prompt));

        String wrong = clef.get(1).equals(prompt) ? clef.get(0) : clef.get(1);
        tap(clef, wrong);
        assertEquals(wrong, text(R.id.playedNote));
        assertEquals(Color.RED, promptColour());
        assertEquals(" Score 1", text(R.id.textViewScore));
        assertEquals(prompt, text(R.id.textViewNote));
    }

    @Test
    public void bassClefJudgesRightAndWrongTaps() throws Exception {
        rightThenWrongTap(R.id.rlbaseclef, BASS, "downa5");
    }

    @Test
    public void trebleClefJudgesRightAndWrongTaps() throws Exception {
        rightThenWrongTap(R.id.rltreble, TREBLE, "upc4");
    }

    @Test
    public void chosenNotationPromptsAndAnswersInIt() throws Exception {
        start.findViewById(R.id.NoteType).performClick();
        open(R.id.rlbaseclef);
        assertEquals("Do4", text(R.id.textViewNote));
        tap(BASS, "C4");
        assertEquals("Do4", text(R.id.playedNote));
        assertEquals(" Score 2", text(R.id.textViewScore));
        assertTrue(text(R.id.textViewNote).matches("(Do|Re|Mi|Fa|Sol|La|Si)[2-4]"));
    }

    @Test
    public void mutedTapPlaysNothingAndIsStillScored() throws Exception {
        start.findViewById(R.id.sound).performClick();
        open(R.id.rltreble);
        tap(TREBLE, "C4");
        Thread.sleep(300);
        assertNull(player().audioTrack);
        assertFalse(successSound().isPlaying());
        assertEquals(" Score 2", text(R.id.textViewScore));
    }

    @Test
    public void fifteenthTapShowsAnInterstitial() throws Exception {
        start.findViewById(R.id.sound).performClick();
        open(R.id.rlbaseclef);
        // Muted so no tones pile up. Nothing is logged through 14 taps; the fifteenth loads and
        // shows the ad, which the stub turns at once into Loaded, then Closed.
        for (int i = 0; i < 14; i++)
            tap(0, 1);
        assertTrue(ShadowLog.getLogsForTag("ADVERTISEMETN").isEmpty());
        tap(0, 1);
        assertEquals("Loaded", ShadowLog.getLogsForTag("ADVERTISEMETN").get(0).msg);
        assertEquals("Closed", ShadowLog.getLogsForTag("ADVERTISEMETN").get(1).msg);
    }

    @Test
    public void pausingTheScreenStopsTheTone() throws Exception {
        open(R.id.rltreble);
        tap(TREBLE, "A4");
        assertTrue(toneSounds());
        screen.pause();
        // The first 200 ms lets writes already under way finish; after that the count must hold
        // and the track be released.
        Thread.sleep(200);
        int written = written();
        Thread.sleep(300);
        assertEquals(written, written());
        assertEquals(AudioTrack.STATE_UNINITIALIZED, player().audioTrack.getState());
        screen.resume();
    }

    @Test
    public void aNoteTappedWithinFiveSecondsOfAnotherSoundsPastTheFirstOnesStop() throws Exception {
        open(R.id.rltreble);
        tap(TREBLE, "A4");
        // B4 comes 3 s after A4; 2.5 s later, 5.5 s after A4, its track must still be receiving
        // writes.
        Thread.sleep(3000);
        tap(TREBLE, "B4");
        Thread.sleep(2500);
        int written = written();
        Thread.sleep(300);
        assertTrue(written() > written);
    }

    @Test
    public void tapHeightPicksTheNoteInEachClef() throws Exception {
        start.findViewById(R.id.sound).performClick();
        for (int panel : new int[]{R.id.rlbaseclef, R.id.rltreble}) {
            open(panel);
            List<String> clef = panel == R.id.rlbaseclef ? BASS : TREBLE;
            for (int at = 0; at < 24; at++) {
                tap(at / 3, at % 3);
                assertEquals(clef.get(at), text(R.id.playedNote));
            }
            // On a quarter of a section, and in the last rows of a height that 8 does not divide
            view.layout(0, 0, view.getWidth(), 800);
            tapAt(25);
            assertEquals(clef.get(0), text(R.id.playedNote));
            tapAt(75);
            assertEquals(clef.get(2), text(R.id.playedNote));
            view.layout(0, 0, view.getWidth(), 803);
            tapAt(802);
            assertEquals(clef.get(23), text(R.id.playedNote));
        }
    }

    @Test
    public void namesTranslateToAndFromEachNotation() throws Exception {
        open(R.id.rlbaseclef);
        BaseClefSurfaceView bass = (BaseClefSurfaceView) view;
        open(R.id.rltreble);
        TrebleSurfaceView treble = (TrebleSurfaceView) view;
        String[][] systems = {{"Traditional", "Sol3"}, {"Dutch", "G3"}, {"Hindustani", "Pa3"},
                {"Psaltic", "Di3"}};
        for (String[] system : systems) {
            // Set straight on the views to switch system without the home screen; every name must
            // survive the trip into the system and back.
            bass.noteType = treble.noteType = system[0];
            assertEquals(system[1], bass.TranslateNotes("G3", true));
            assertEquals(system[1], treble.TranslateNotes("G3", true));
            for (String note : BASS)
                assertEquals(note, bass.TranslateNotes(bass.TranslateNotes(note, true), false));
            for (String note : TREBLE)
                assertEquals(note, treble.TranslateNotes(treble.TranslateNotes(note, true), false));
        }
    }

    @Test
    public void toneOfANoteIsItsSineInWholeCyclesWithin16Bits() throws Exception {
        String[] names = {"C2", "A4", "H9"};
        double[] frequencies = {65.41, 440, 500};
        for (int n = 0; n < names.length; n++) {
            PlayNote player = new PlayNote();
            player.PlayFrequency(names[n]);
            for (int i = 0; i < 100 && player.audioTrack == null; i++)
                Thread.sleep(20);
            player.stopSound();

            // The buffer must hold a whole number of cycles, within 0.05: numSamples · f / 44,100.
            double cycles = player.numSamples * frequencies[n] / 44100;
            assertEquals(names[n], Math.round(cycles), cycles, 0.05);
            // Peak is 163,835 / ln f, capped at 32,767. A4 gives 163,835 / 6.087 ≈ 26,916; C2,
            // with ln 65.41 ≈ 4.181, would give about 39,190 and is capped.
            double amplitude = Math.min(32767, 163835 / Math.log(frequencies[n]));
            for (int i = 0; i < player.numSamples; i++) {
                // Samples are 16-bit little-endian: the low byte is masked to stay unsigned, the
                // high byte keeps its sign, and each must be within 1 of the sine.
                short sample = (short) ((player.generatedSnd[2 * i] & 0xff) | (player.generatedSnd[2 * i + 1] << 8));
                assertEquals(names[n], amplitude * Math.sin(2 * Math.PI * i * frequencies[n] / 44100), sample, 1);
            }
        }
    }
}
