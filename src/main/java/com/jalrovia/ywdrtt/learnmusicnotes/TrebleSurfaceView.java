/*
 * Runs a treble-staff note quiz on a SurfaceView: a touch's vertical position is mapped to one of
 * 17 notes, which is drawn as a bitmap at the touch point, sounded, and compared with the target
 * shown in the textViewNote view. WhichSection divides the height into 8 sections and sets the
 * placement, stem direction and played note. drawNote and CheckNote then read that shared state,
 * so the order of calls inside onTouchEvent matters. A match scores 2 and picks a new random
 * target, and a miss costs 1. Note names can be shown in one of several naming systems, converted
 * to and from letter names by TranslateNotes, and every 15th touch requests an interstitial ad.
 */
package com.jalrovia.ywdrtt.learnmusicnotes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Holds the quiz state between touches: the last played note and placement, the running score, the
 * touch counter for ads and the chosen naming system. Its field initializers cast getContext() to
 * Activity, so it must be built with an Activity context.
 */
class TrebleSurfaceView extends SurfaceView {
    NOTE playedNote;
    PLACEMENT plc;
    Bitmap bmDown = BitmapFactory.decodeResource(getResources(), R.drawable.down);
    Bitmap bmUp = BitmapFactory.decodeResource(getResources(), R.drawable.up);
    Bitmap bmDownA5 = BitmapFactory.decodeResource(getResources(), R.drawable.downa5);
    Bitmap bmDownB5 = BitmapFactory.decodeResource(getResources(), R.drawable.downb5);
    Bitmap bmUpB3 = BitmapFactory.decodeResource(getResources(), R.drawable.upb3);
    Bitmap bmUpC4 = BitmapFactory.decodeResource(getResources(), R.drawable.upc4);
    float xClickLocation;
    float yClickLocation;
    boolean isUpNote;
    private Paint paint = new Paint();
    volatile boolean running = false;
    /**
     * Stays 0 until the first touch; WhichSection recomputes it from the current height on every
     * touch, so a resize takes effect at the next touch.
     */
    float sectionHeight = 0;
    Boolean clicked = false;
    int score = 0;
    /**
     * Counts touches since the last ad request; CheckNote resets it at 15.
     */
    int countBeforeInterstitialAd = 0;
    /**
     * Released and set to null by onPauseMySurfaceView and recreated by onResumeMySurfaceView.
     */
    MediaPlayer successplayer = MediaPlayer.create(getContext(), R.raw.success);
    SurfaceHolder surfaceHolder = getHolder();
    Random random = new Random();
    /**
     * Read once per view; the constructor cuts it to the text before the first space, and every
     * naming check after that uses contains() on that word.
     */
    String noteType = ((MyApplication) ((Activity) getContext()).getApplication()).getNoteType();
    PlayNote pn;
    TextView notePlayed;
    /**
     * The five name arrays share one index order, C through B, so index i names the same pitch in
     * each; TranslateNotes relies on this. dutch and common hold the same letters.
     */
    String[] trad = {"Do", "Re", "Mi", "Fa", "Sol", "La", "Si"};
    String[] dutch = {"C", "D", "E", "F", "G", "A", "B"};
    String[] common = {"C", "D", "E", "F", "G", "A", "B"};
    String[] hind = {"Sa", "Re", "Ga", "Ma", "Pa", "Da", "Ni"};
    String[] psaltic = {"Ni", "Pa", "Vu", "Ga", "Di", "Ke", "Zo"};
    private InterstitialAd mInterstitialAd;

    public TrebleSurfaceView(Context context) {
        super(context);
        // A missing setting falls back to letter names. A value without a space makes indexOf
        // return -1, and substring(0, -1) then throws.
        if (noteType == null) noteType = "Common ";
        noteType = noteType.substring(0, noteType.indexOf(" "));

        TextView textViewToChange = ((Activity) getContext()).findViewById(R.id.textViewNote);
        // The first target is the first name plus octave 4, e.g. Do4 for Trad; with letter names
        // the view keeps its existing text.
        if (noteType.contains("Trad")) textViewToChange.setText(trad[0] + "4");
        else if (noteType.contains("Dutch")) textViewToChange.setText(dutch[0] + "4");
        else if (noteType.contains("Hind")) textViewToChange.setText(hind[0] + "4");
        else if (noteType.contains("Psaltic")) textViewToChange.setText(psaltic[0] + "4");

        // Sets up the ad object and its listener before any touch can reach CheckNote's counter.
        InitGoogleInterstitialAd();
        pn = new PlayNote();
        notePlayed = ((Activity) getContext()).findViewById(R.id.playedNote);
        Toast.makeText(getContext(),
                "NOTE: "
                        + "Click on Banner Advertisement will NOT open the advs.", Toast.LENGTH_LONG)
                .show();
    }

    /**
     * fwd true maps a letter name to the chosen system, and false maps back. The last character is
     * taken as the octave and the rest as the name, so "Sol4" going back gives index 4 in trad,
     * "G", and "G4". Returns "" for letter names. A name not in the array gives index -1 and an
     * ArrayIndexOutOfBoundsException, and a system matching none of the four branches leaves names
     * null.
     */
    public String TranslateNotes(String noteToTranslate, Boolean fwd) {
        String ret = "";
        if (noteType.contains("Common")) return ret;

        String octave = noteToTranslate.substring(noteToTranslate.length() - 1);
        String tofind = noteToTranslate.substring(0, noteToTranslate.length() - 1);

        String[] names = null;
        if (noteType.contains("Trad")) names = trad;
        else if (noteType.contains("Dutch")) names = dutch;
        else if (noteType.contains("Hind")) names = hind;
        else if (noteType.contains("Psaltic")) names = psaltic;
        if (fwd) ret = names[Arrays.asList(common).indexOf(tofind)] + octave;
        else ret = common[Arrays.asList(names).indexOf(tofind)] + octave;
        return ret;
    }

    /**
     * Recreates the success sound only when a previous pause released it.
     */
    public void onResumeMySurfaceView() {
        running = true;
        if (successplayer == null)
            successplayer = MediaPlayer.create(getContext(), R.raw.success);
    }

    /**
     * Stops any playing note and releases the success player; onResumeMySurfaceView recreates it.
     */
    public void onPauseMySurfaceView() {
        boolean retry = true;
        running = false;
        pn.stopSound();
        successplayer.release();
        successplayer = null;
        while (retry) {
            retry = false;
        }
    }

    public void paint() {

    }

    @Override
    public void onDraw(Canvas canvas) {
        // Only clears the view to transparent; notes are drawn straight to the surface in
        // drawNote.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled, so each tap counts once toward the score and the ad
        // counter; returning true keeps the gesture's later events coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xClickLocation = event.getX();
                yClickLocation = event.getY();
                Log.e("*******Location******",
                        "Section" + Float.toString(sectionHeight) + "X"
                                + Float.toString(xClickLocation)
                                + " Y" + Float.toString(yClickLocation));
                clicked = true;
                // drawNote must run before CheckNote, because drawNote turns the touch position
                // into playedNote through WhichSection, and CheckNote compares against it.
                drawNote();
                CheckNote();
                break;
        }
        invalidate();
        return true;
    }

    public void drawNote() {
        clicked = false;
        // Draws outside onDraw through the SurfaceHolder; the clear removes the previous note, so
        // only the latest tap is shown.
        Canvas canvas = surfaceHolder.lockCanvas();
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        int addSpace = 0;
        // The rect is half a section wide from the touch x and 3.2 sections tall. Continuing the y
        // 430 case with x 200: mtop 400 moves up 220 to 180 for the up stem, mbottom is 500, and
        // the rect is (200,180,250,500).
        float mleft = Math.round(xClickLocation);
        // WhichSection must run first. It resets sectionHeight from the current height and sets
        // plc, isUpNote and playedNote, which every following line reads.
        int mtop = Math.round(WhichSection(yClickLocation));
        float mright = Math.round(xClickLocation)
                + Math.round(sectionHeight) / 2;
        // previous and next shift the bitmap half a section up or down from the section's middle
        // position.
        if (plc == PLACEMENT.next)
            addSpace = Math.round(sectionHeight / 2);
        else if (plc == PLACEMENT.previous)
            addSpace = -Math.round(sectionHeight / 2);
        // Stem-up bitmaps are raised 2.2 sections before mbottom is computed, so the height stays
        // 3.2 sections either way.
        if (isUpNote)
            mtop -= Math.round(2.2f * sectionHeight);
        float mbottom = Math.round(3.2f * sectionHeight)
                + mtop;
        Rect rect = new Rect(Math.round(mleft), mtop + addSpace,
                Math.round(mright), Math.round(mbottom) + addSpace);

        // The note-specific bitmaps are tested before isUpNote, because B3, C4 and D4 are up notes
        // and would otherwise get bmUp.
        if (playedNote == NOTE.B5 || playedNote == NOTE.G5)
            canvas.drawBitmap(bmDownB5, null, rect, null);
        else if (playedNote == NOTE.A5)
            canvas.drawBitmap(bmDownA5, null, rect, null);
        else if (playedNote == NOTE.B3 || playedNote == NOTE.D4)
            canvas.drawBitmap(bmUpB3, null, rect, null);
        else if (playedNote == NOTE.C4)
            canvas.drawBitmap(bmUpC4, null, rect, null);
        else if (isUpNote)
            canvas.drawBitmap(bmUp, null, rect, null);
        else
            canvas.drawBitmap(bmDown, null, rect, null);
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    /**
     * Loading is asynchronous; if the ad is not loaded when showInterstitial runs, the listener's
     * onAdLoaded shows it once loading completes.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Showing is skipped unless the ad has finished loading, so a call made before the load
     * completes does nothing.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private InterstitialAd InitGoogleInterstitialAd() {
        mInterstitialAd = new InterstitialAd((Activity) getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Because onAdLoaded shows the ad, every successful load started by CheckNote displays the
        // ad as soon as it arrives.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("ADVERTISEMETN", "Loaded");
                showInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("ADVERTISEMETN", "Failed");
            }

            @Override
            public void onAdClosed() {
                Log.e("ADVERTISEMETN", "Closed");
            }
        });


        return mInterstitialAd;
    }

    private void CheckNote() {
        // On the 15th touch since the last reset, a new load is requested and the counter returns
        // to 0, so requests happen on touches 15, 30, 45 and so on.
        countBeforeInterstitialAd++;
        if (countBeforeInterstitialAd == 15) {
            loadInterstitial();
            showInterstitial();
            countBeforeInterstitialAd = 0;
        }
        TextView textViewToChange = ((Activity) getContext()).findViewById(R.id.textViewNote);
        TextView textViewScore = ((Activity) getContext()).findViewById(R.id.textViewScore);
        String translatedText = "";
        // The target text is converted back to letter names because playedNote.toString() is a
        // letter name such as A4; e.g. Trad "La4" becomes "A4".
        if (noteType.contains("Common")) {
            translatedText = textViewToChange.getText().toString();
        } else {
            translatedText = TranslateNotes(textViewToChange.getText().toString(), false);
        }
        if (playedNote.toString().equals(translatedText)) {
            textViewToChange.setBackgroundColor(Color.GREEN);
            if (!((MyApplication) ((Activity) getContext()).getApplication()).Muted())
                successplayer.start();
            // A hit adds 2 and a miss subtracts 1, so the score can go below zero. The new target
            // is drawn from all 17 notes and can repeat the old one.
            score += 2;
            LogMessage("Successful");
            if (noteType.contains("Common")) translatedText = NOTE.randomNote().toString();
            else translatedText = TranslateNotes(NOTE.randomNote().toString(), true);
            textViewToChange.setText(translatedText);
        } else {
            // On a miss the target stays, so the player tries again on the same note.
            score -= 1;
            LogMessage("Retry");
            textViewToChange.setBackgroundColor(Color.RED);
        }
        textViewScore.setText(" Score " + Integer.toString(score));
    }

    private void LogMessage(String str) {
        Log.e("***************", str);
    }

    /**
     * Takes the 0-based section from WhichSection and makes it 1 to 8. Within a section, thisnote
     * is the middle note, previous is one step higher and next is one step lower. The edge zones
     * of neighbouring sections therefore agree: section 1 next and section 2 previous both give
     * A5. Every NOTE constant, A3 through C6, can be reached. A section outside 1 to 8 matches no
     * branch and leaves playedNote unchanged.
     */
    private void setPlayedNote(int section) {
        section += 1;
        if (section == 1 & plc == PLACEMENT.thisnote)
            playedNote = NOTE.B5;
        else if (section == 1 & plc == PLACEMENT.previous)
            playedNote = NOTE.C6;
        else if (section == 1 & plc == PLACEMENT.next)
            playedNote = NOTE.A5;

        else if (section == 2 & plc == PLACEMENT.thisnote)
            playedNote = NOTE.G5;
        else if (section == 2 & plc == PLACEMENT.previous)
            playedNote = NOTE.A5;
        else if (section == 2 & plc == PLACEMENT.next)
            playedNote = NOTE.F5;

        else if (section == 3 & plc == PLACEMENT.thisnote)
            playedNote = NOTE.E5;
        else if (section == 3 & plc == PLACEMENT.previous)
            playedNote = NOTE.F5;
        else if (section == 3 & plc == PLACEMENT.next)
            playedNote = NOTE.D5;

        else if (section == 4 & plc == PLACEMENT.thisnote)
            playedNote = NOTE.C5;
        else if (section == 4 & plc == PLACEMENT.previous)
            playedNote = NOTE.D5;
        else if (section == 4 & plc == PLACEMENT.next)
            playedNote = NOTE.B4;

        else if (section == 5 & plc == PLACEMENT.thisnote)
            playedNote = NOTE.A4;
        else if (section == 5 & plc == PLACEMENT.previous)
            playedNote = NOTE.B4;
        else if (section == 5 & plc == PLACEMENT.next)
            playedNote = NOTE.G4;

        else if (section == 6 & plc == PLACEMENT.thisnote)
            playedNote = NOTE.F4;
        else if (section == 6 & plc == PLACEMENT.previous)
            playedNote = NOTE.G4;
        else if (section == 6 & plc == PLACEMENT.next)
            playedNote = NOTE.E4;

        else if (section == 7 & plc == PLACEMENT.thisnote)
            playedNote = NOTE.D4;
        else if (section == 7 & plc == PLACEMENT.previous)
            playedNote = NOTE.E4;
        else if (section == 7 & plc == PLACEMENT.next)
            playedNote = NOTE.C4;

        else if (section == 8 & plc == PLACEMENT.thisnote)
            playedNote = NOTE.B3;
        else if (section == 8 & plc == PLACEMENT.previous)
            playedNote = NOTE.C4;
        else if (section == 8 & plc == PLACEMENT.next)
            playedNote = NOTE.A3;
        // The enum name, e.g. "A4", is what PlayNote receives, so the argument does not depend on
        // the naming system.
        if (!((MyApplication) ((Activity) getContext()).getApplication()).Muted())
            pn.PlayFrequency(playedNote.toString());
        String translatedText;
        // The playedNote label shows the tapped note in the chosen system, while the log keeps the
        // letter name.
        if (noteType.contains("Common")) translatedText = playedNote.toString();
        else translatedText = TranslateNotes(playedNote.toString(), true);
        notePlayed.setTextColor(Color.BLUE);
        notePlayed.setText(translatedText);
        LogMessage(playedNote.toString());
    }

    // Splits the view height into 8 sections; the offset inside a section picks the line or an adjacent space
    private float WhichSection(Float yValue) {
        // getHeight() / 8f keeps the fraction, so a height of 805 gives 100.625 and no row is
        // left below section 7.
        sectionHeight = getHeight() / 8f;
        LogMessage(Integer.toString(getHeight()));
        LogMessage(Float.toString(sectionHeight));
        // Each section spans two staff steps. With height 800, sectionHeight is 100; y 430
        // gives sec 4 and px 30, so plc is thisnote, the note is A4 drawn stem up, and 400 is
        // returned as the section top.
        int sec = (int) Math.floor(yValue / sectionHeight);
        // px is the rounded offset inside the section. With sectionHeight 100, px of 25 or less is
        // previous, 75 or more is next, and 26 to 74 is thisnote. An offset above 99.5 rounds to
        // px 100, which also counts as next.
        float px = Math.round(yValue % sectionHeight);
        if (px > sectionHeight / 4 && px < sectionHeight * 3 / 4)
            plc = PLACEMENT.thisnote;
        else if (px <= sectionHeight / 4)
            plc = PLACEMENT.previous;
        else if (px >= sectionHeight * 3 / 4)
            plc = PLACEMENT.next;
        // Sections 0 to 3, the upper half, get stems down, and sections 4 to 7 get stems up.
        if (sec > 3)
            isUpNote = true;
        else
            isUpNote = false;

        // sec 4 with previous is B4, as is sec 3 with next, so B4 is drawn stem down from either
        // position.
        if (sec == 4 & plc == PLACEMENT.previous) {
            isUpNote = false;
        }
        setPlayedNote(sec);
        // Returns the section's top edge, which drawNote uses as the bitmap's top before offsets.
        return sec * sectionHeight;
    }

    public void run() {

    }

    /**
     * Constants run from lowest to highest pitch. Their names are the strings compared in
     * CheckNote, sent to PlayNote and translated, so renaming one changes all three.
     */
    enum NOTE {
        A3, B3, C4, D4, E4, F4, G4, A4, B4, C5, D5, E5, F5, G5, A5, B5, C6;
        private static final List<NOTE> VALUES = Collections.unmodifiableList(Arrays.asList(values()));
        private static final int SIZE = VALUES.size();
        private static final Random RANDOM = new Random();

        /**
         * Picks uniformly over all constants, using its own Random rather than the view's.
         */
        public static NOTE randomNote() {
            return VALUES.get(RANDOM.nextInt(SIZE));
        }
    }

    /**
     * Which part of a section was touched: the middle half, the top quarter or the bottom quarter.
     */
    enum PLACEMENT {thisnote, previous, next}
}
