/*
 * Runs a note-reading quiz on a transparent surface. Each touch is placed by its height in one of
 * eight horizontal sections, and by where it falls inside that section, which picks a NOTE. That
 * note is played, shown by name and drawn as an up or down note bitmap at the touch. The note is
 * then compared with the prompt text: a match scores +2 and brings a new random prompt, a miss
 * scores -1. Names are shown in the user's chosen naming system and turned back into
 * letter-plus-octave form for the comparison. Every 15 touches an interstitial ad is requested.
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

    class BaseClefSurfaceView extends SurfaceView {
        volatile boolean running = false;


        /**
         * These bitmaps are decoded once, when the view is constructed; drawNote scales them into
         * its Rect.
         */
        Bitmap bmDown = BitmapFactory.decodeResource(this.getResources(), R.drawable.down);
        Bitmap bmUp = BitmapFactory.decodeResource(this.getResources(), R.drawable.up);
        Bitmap bmDownA5 = BitmapFactory.decodeResource(this.getResources(), R.drawable.downa5);
        Bitmap bmDownB5 = BitmapFactory.decodeResource(this.getResources(), R.drawable.downb5);
        Bitmap bmUpB3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.upb3);
        Bitmap bmUpC4 = BitmapFactory.decodeResource(this.getResources(), R.drawable.upc4);

        /**
         * This is the note chosen by the last touch, set in setPlayedNote. It is null until the
         * first touch.
         */
        NOTE playedNote;
        /**
         * Each naming array lines up with common by index, so index 4 is G in common and Sol in
         * trad.
         */
        String trad[]={"Do","Re","Mi","Fa","Sol","La","Si"};
        String dutch[]={"C","D","E","F","G","A","B"};
        String common[]={"C","D","E","F","G","A","B"};
        String hind[]={"Sa","Re","Ga","Ma","Pa","Da","Ni"};
        String psaltic[]={"Ni","Pa","Vu","Ga","Di","Ke","Zo"};

        PlayNote pn;

        private Paint paint = new Paint();
        PLACEMENT plc;
        float sectionHeight = 0;
        Boolean clicked = false;
        /**
         * This is true for touches in section 4 or below, except the top quarter of section 4.
         */
        boolean isUpNote;
        float xClickLocation, yClickLocation;
        TextView notePlayed;
        int score = 0; int countBeforeInterstitialAd = 0;
        /**
         * Created with the view and again by onResumeMySurfaceView; it is null between a pause and
         * the next resume.
         */
        MediaPlayer successplayer=MediaPlayer.create(getContext(), R.raw.success);
        SurfaceHolder surfaceHolder = getHolder();
        Random random=new Random();
        String noteType;
        private InterstitialAd mInterstitialAd;

        public BaseClefSurfaceView(Context context)  {
            super(context);

            noteType =((MyApplication) ((Activity)getContext()).getApplication()).getNoteType();
            // The stored type must contain a space, because only the word before the first space
            // is kept; a null type becomes "Common " and then "Common".
            if (noteType==null) noteType="Common ";
            noteType=noteType.substring(0,noteType.indexOf(" "));
            final TextView textViewToChange = ((Activity)getContext()).findViewById(R.id.textViewNote);
            notePlayed=((Activity)getContext()).findViewById(R.id.playedNote);

            // The first prompt is index 0 plus octave 4, the C4 note, for example "Do4" for Trad.
            // For Common no text is set here, so the layout's own text stays.
            if (noteType.contains("Trad"))
                textViewToChange.setText(trad[0]+"4");
            else if (noteType.contains("Dutch"))
                textViewToChange.setText(dutch[0]+"4");
            else if (noteType.contains("Hind"))
                textViewToChange.setText(hind[0]+"4");
            else if (noteType.contains("Psaltic"))
                textViewToChange.setText(psaltic[0]+"4");

            // The interstitial is created now so that CheckNote can load it later.
            InitGoogleInterstitialAd();
            pn=new PlayNote();

            Toast.makeText(getContext(), "NOTE: Click on Banner Advertisement will NOT open the advs.",Toast.LENGTH_LONG).show();

        }



        /**
         * This is called from the activity's onResume; it recreates the success sound only if a
         * pause released it.
         */
        public void onResumeMySurfaceView() {
            running = true;
            if (successplayer == null)
                successplayer = MediaPlayer.create(getContext(), R.raw.success);
        }

        /**
         * Stops any sounding note, releases the success sound and clears running.
         */
        public void onPauseMySurfaceView() {
            pn.stopSound();
            successplayer.release();
            successplayer = null;
            boolean retry = true;
            running = false;
            while (retry) {
                retry = false;
            }

        }


        @Override
        public void onDraw(Canvas canvas){
            // clear screen
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {

            // Only ACTION_DOWN is handled; moves and releases fall through to the return.
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    xClickLocation = event.getX();
                    yClickLocation = event.getY();
                    Log.e("*******Location******", "Section" + Float.toString(sectionHeight) + "X" + Float.toString(xClickLocation) + " Y" + Float.toString(yClickLocation));
                    clicked = true;
                    // drawNote must run before CheckNote. drawNote calls WhichSection, which sets
                    // plc and playedNote, and CheckNote compares playedNote with the prompt.
                    drawNote();
                    CheckNote();
                    break;
            }
            invalidate();
            // Returning true for every event keeps the rest of the gesture coming to this view.
            return true;
        }

        private void CheckNote() {
            // The counter counts touches, not correct answers; on the 15th the ad is requested and
            // the counter goes back to 0.
            countBeforeInterstitialAd++;

            if (countBeforeInterstitialAd==15) {
                loadInterstitial();
                showInterstitial();
                countBeforeInterstitialAd=0;
            }

            String translatedText;
            TextView textViewToChange= ((Activity)getContext()).findViewById(R.id.textViewNote);
            TextView textViewScore= ((Activity)getContext()).findViewById(R.id.textViewScore);

            // The comparison is done in common names, because playedNote.toString() gives values
            // like "G3".
            if (noteType.contains("Common"))
                translatedText = textViewToChange.getText().toString();
            else
                translatedText = TranslateNotes(textViewToChange.getText().toString(), false);

            // For example, a Trad prompt "Sol3" translates back to "G3", which matches a touch
            // that chose NOTE.G3.
            if (playedNote.toString().equals(translatedText))

            {
                textViewToChange.setBackgroundColor(Color.GREEN);
                if (!((MyApplication) ((Activity)getContext()).getApplication()).Muted())
                successplayer.start();
                // A match adds 2 and a miss subtracts 1, with no lower limit, so the score can go
                // negative.
                score +=2;

                LogMessage("Successful");
                if (noteType.contains("Common"))
                 translatedText = NOTE.randomNote().toString();
                else
                    translatedText=TranslateNotes(NOTE.randomNote().toString(),true);

                textViewToChange.setText(translatedText);

            }
            else
            {
                textViewToChange.setBackgroundColor(Color.RED);
                score -=1;
                LogMessage("Retry");
            }
            textViewScore.setText(" Score " + Integer.toString(score));

        }

        private void LogMessage(String message) {
            Log.e("***************", message);
        }

        /**
         * This picks the note from the section index and plc: thisnote is the section's own note,
         * previous is one step higher and next one step lower. For example, section 0 gives D4, E4
         * or C4. Every NOTE value can be reached, and each boundary note, such as C4, can be
         * reached from two sections.
         */
        private void setPlayedNote(int i) // i is zero based, made one based below
        {
            i++;
            if ((i == 1) && (plc == PLACEMENT.thisnote)) playedNote = NOTE.D4;
            else if ((i == 1) && (plc == PLACEMENT.previous)) playedNote = NOTE.E4;
            else if ((i == 1) && (plc == PLACEMENT.next)) playedNote = NOTE.C4;

            else if ((i == 2) && (plc == PLACEMENT.thisnote)) playedNote = NOTE.B3;
            else if ((i == 2) && (plc == PLACEMENT.previous)) playedNote = NOTE.C4;
            else if ((i == 2) && (plc == PLACEMENT.next)) playedNote = NOTE.A3;

            else if ((i == 3) && (plc == PLACEMENT.thisnote)) playedNote = NOTE.G3;
            else if ((i == 3) && (plc == PLACEMENT.previous)) playedNote = NOTE.A3;
            else if ((i == 3) && (plc == PLACEMENT.next)) playedNote = NOTE.F3;

            else if ((i == 4) && (plc == PLACEMENT.thisnote)) playedNote = NOTE.E3;
            else if ((i == 4) && (plc == PLACEMENT.previous)) playedNote = NOTE.F3;
            else if ((i == 4) && (plc == PLACEMENT.next)) playedNote = NOTE.D3;

            else if ((i == 5) && (plc == PLACEMENT.thisnote)) playedNote = NOTE.C3;
            else if ((i == 5) && (plc == PLACEMENT.previous)) playedNote = NOTE.D3;
            else if ((i == 5) && (plc == PLACEMENT.next)) playedNote = NOTE.B2;

            else if ((i == 6) && (plc == PLACEMENT.thisnote)) playedNote = NOTE.A2;
            else if ((i == 6) && (plc == PLACEMENT.previous)) playedNote = NOTE.B2;
            else if ((i == 6) && (plc == PLACEMENT.next)) playedNote = NOTE.G2;

            else if ((i == 7) && (plc == PLACEMENT.thisnote)) playedNote = NOTE.F2;
            else if ((i == 7) && (plc == PLACEMENT.previous)) playedNote = NOTE.G2;
            else if ((i == 7) && (plc == PLACEMENT.next)) playedNote = NOTE.E2;

            else if ((i == 8) && (plc == PLACEMENT.thisnote)) playedNote = NOTE.D2;
            else if ((i == 8) && (plc == PLACEMENT.previous)) playedNote = NOTE.E2;
            else if ((i == 8) && (plc == PLACEMENT.next)) playedNote = NOTE.C2;


            // The note is sounded by its common name, for example "G3", unless the app is muted.
            if (!((MyApplication) ((Activity)getContext()).getApplication()).Muted())
                pn.PlayFrequency(playedNote.toString());


            String translatedText;

            // The played-note label shows the name in the user's naming system, in blue.
            if (noteType.contains("Common"))
                translatedText = playedNote.toString();
            else
                translatedText = TranslateNotes(playedNote.toString(), true);




            notePlayed.setTextColor(Color.BLUE);
            notePlayed.setText(translatedText);
            LogMessage(playedNote.toString());
        }



        /**
         * The load is asynchronous. If showInterstitial finds the ad not yet loaded, the
         * onAdLoaded listener shows it when it arrives.
         */
        private void loadInterstitial() {

            AdRequest adRequest = new AdRequest.Builder()
                  .build();

            mInterstitialAd.loadAd(adRequest);
        }

        private void showInterstitial() {
            // Showing is skipped until the ad reports that it has loaded.
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }


        private InterstitialAd InitGoogleInterstitialAd() {
            final InterstitialAd interstitialAd = new InterstitialAd((Activity) getContext());
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            interstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    Log.e("ADVERTISEMETN","Loaded");
                    showInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e("ADVERTISEMETN","Failed");
                }

                @Override
                public void onAdClosed() {
                    Log.e("ADVERTISEMETN","Closed");
                }
            });

            // The ad is kept in mInterstitialAd, which loadInterstitial and showInterstitial use.
            mInterstitialAd=interstitialAd;
            return interstitialAd;

        }

        /**
         * With fwd true this maps a common name to the chosen system, and with false it maps back.
         * The last character is taken as the octave: "G3" splits into "G" and "3", G is index 4,
         * and Trad gives "Sol3"; the reverse turns "Sol3" into "G3". The name must appear in the
         * source array. For Common it returns an empty string, so callers check for Common first.
         */
        public String TranslateNotes(String noteToTranslate, Boolean fwd)
        {
            String translatedNote="";
            if (noteType.contains("Common"))
                return translatedNote;

            String octave=noteToTranslate.substring(noteToTranslate.length()-1);
            noteToTranslate=noteToTranslate.substring(0,noteToTranslate.length()-1);

            String[] names= null;
            if (noteType.contains("Trad"))
                names=trad;
            else if (noteType.contains("Dutch"))
                names=dutch;
            else if (noteType.contains("Hind"))
                names=hind;
            else if (noteType.contains("Psaltic"))
                names=psaltic;

            if (fwd)
            {
                int index=Arrays.asList(common).indexOf(noteToTranslate);
                translatedNote = names[index] + octave;
            }
            else
            {
                int index = Arrays.asList(names).indexOf(noteToTranslate);
                translatedNote = common[index] + octave;
            }
            return  translatedNote;




        }

        /**
         * Take a height of 800, which gives sections of 100. A touch at y=230 gives i=2 and a
         * remainder of 30. That is above 25 and below 75, so plc is thisnote, and setPlayedNote
         * then picks G3. At y=210 the remainder is 10, so plc is previous and the note is A3.
         */
        private float WhichSection(Float yValue)
        {
            // getHeight() / 8f keeps the fraction, so an 803-pixel view gives sections of 100.375
            // and its last rows still fall in section 7. Sections run down the view by y.
            sectionHeight = this.getHeight() / 8f;
            LogMessage(Integer.toString(this.getHeight()));
            LogMessage(Float.toString(sectionHeight));
            int i = (int) Math.floor(yValue / sectionHeight);
            // The remainder is the touch's rounded offset inside section i; its quarter decides
            // plc.
            int num = Math.round(yValue % sectionHeight);

            // A remainder exactly on a quarter boundary belongs to the outer quarter.
            if (num > (sectionHeight / 4) && num < (		sectionHeight * 3 / 4))
                plc =PLACEMENT.thisnote;
            else if (num <= (sectionHeight / 4))
                plc = PLACEMENT.previous;
            else if (num >= (sectionHeight * 3 / 4))
                plc = PLACEMENT.next;


            if (i > 3)
                isUpNote = true;
            else
                isUpNote = false;

            if ((i == 4) && plc == PLACEMENT.previous)
                isUpNote = false;

            // setPlayedNote also sounds the note and updates the label, so calling drawNote brings
            // all of that with it.
            setPlayedNote(i);

            // The section's top edge is returned so that drawNote can place the bitmap.
            return i * sectionHeight;


        }

        public void paint() {

        }

        /**
         * This draws one note at the last touch, after erasing the previous drawing on the
         * surface.
         */
        public void drawNote() {

            clicked = false;

            Canvas canvas = surfaceHolder.lockCanvas();
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            int addValue=0,i;
            // WhichSection must run before plc, isUpNote and playedNote are read below, because it
            // sets all three.
            i = Math.round(WhichSection(yClickLocation));
             // A previous touch moves the bitmap up half a section and a next touch moves it down
             // half a section.
             if (plc==PLACEMENT.next) addValue=Math.round(sectionHeight/2);
            else if (plc==PLACEMENT.previous) addValue=-Math.round(sectionHeight/2);

            // Up notes are moved 2.2 section heights higher than down notes.
            if (isUpNote)
                i =  i - Math.round(sectionHeight*2.2f);

            // With sectionHeight 100, x=40 and y=230, i is 200 and addValue is 0. A down note then
            // fills x 40 to 90 and y 200 to 520: half a section wide and 3.2 sections tall.
            Rect rect = new Rect(Math.round(xClickLocation), i+addValue, Math.round(xClickLocation) + Math.round(sectionHeight) / 2, i + Math.round(sectionHeight * 3.2f)+addValue);
            // D4, B3, C4, D2, F2 and E2 get their own bitmaps before the general up or down choice
            // is made.
            if ((playedNote == NOTE.D4) || (playedNote == NOTE.B3))
                canvas.drawBitmap(bmDownB5, null, rect, null);
            else if (playedNote == NOTE.C4)
                canvas.drawBitmap(bmDownA5, null, rect, null);
            else if ((playedNote == NOTE.D2) || ((playedNote == NOTE.F2)))
                canvas.drawBitmap(bmUpB3, null, rect, null);
            else if (playedNote == NOTE.E2)
                canvas.drawBitmap(bmUpC4, null, rect, null);
            else if (isUpNote) {
                canvas.drawBitmap(bmUp, null, rect, null);

            } else {
                canvas.drawBitmap(bmDown, null, rect, null);
            }


            // Unlocking posts the finished frame to the surface.
            surfaceHolder.unlockCanvasAndPost(canvas);
        }

        public void run() {
        }

        enum PLACEMENT {
            thisnote, previous, next
        }

        /**
         * The notes are listed in rising pitch from C2 to E4, 17 values in all. randomNote picks
         * any of them with equal chance.
         */
        enum NOTE {
            C2,D2,E2,F2,G2,A2,B2,C3,D3,E3,F3,G3,A3,B3,C4,D4,E4;

            private static final List<NOTE> VALUES =
                    Collections.unmodifiableList(Arrays.asList(values()));
            private static final int SIZE = VALUES.size();
            private static final Random RANDOM = new Random();

            public static NOTE randomNote()  {
                return VALUES.get(RANDOM.nextInt(SIZE));
            }
        }

    }
