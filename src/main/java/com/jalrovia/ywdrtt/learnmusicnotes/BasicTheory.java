/*
 * Shows a paged lesson on basic theory. Each page is a drawable paired with HTML text in an
 * insertion-ordered map. The Next button shows the page at the current index, then moves the index
 * on and wraps it to 0 after the last page.
 */
package com.jalrovia.ywdrtt.learnmusicnotes;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public class BasicTheory extends Activity {

    /**
     * This is the index of the next page to show, not of the one on screen.
     */
    int index=0;
    /**
     * Keys are drawable resource ids and values are the HTML text shown with that image. A
     * repeated key replaces the earlier text, so each page needs its own drawable. Pages come in
     * the order FillMap puts them.
     */
    private Map<Integer,String> mymap = new LinkedHashMap<Integer,String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_basic_theory);

        final ImageView myImage = findViewById(R.id.imageViewbaseth);
        // The opening image and text are set directly here; they match the map's last entry.
        myImage.setImageDrawable(this.getResources().getDrawable(R.drawable.baseth1));

        final TextView myTextView = findViewById(R.id.textViewdesc);
        myTextView.setText(Html.fromHtml("<p><strong>Middle</strong> C is denoted as C4. Going towards the right of C4, we would have higher sounds than C4 and going left we would have lower sounds.</p>\n<p>When using printed music to play piano, the treble and bass clefs identify the notes. A clef&nbsp;tells&nbsp;the names of the lines and spaces on the staff, which you can use to play the piano music perfectly.</p>"));


        // The map must be filled before any click, because the listener indexes into it.
        FillMap();

        Button button = findViewById(R.id.buttonnext);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                                // Get the key at the current index.
                Integer pageImage = (Integer) mymap.keySet().toArray()[index];

                // Get its value.
                String pageText = mymap.get(pageImage);

                myImage.setImageDrawable(getResources().getDrawable(pageImage));
                myTextView.setText(Html.fromHtml(pageText));

                index++;
                // There are seven pages, so after the seventh click the index wraps back to 0.
                if (index==mymap.size())
                    index=0;

            }
        });

    }
    /**
     * Insertion order sets the page order. baseth1, which onCreate already shows, is put last, so
     * the first click moves to baseth0octave and baseth1 comes round again as the seventh page.
     */
    void FillMap()
    {
        mymap.put(R.drawable.baseth0octave, "<pre>There are 12 semitones in an OCTAVE<br />Please note that when writing a musical piece, it's a convention to write all the letter of the scale (e.g. C, D, E, F, G etc.), so it's sometimes preferred to use the Flats than Sharps</pre>\n<p><strong>LIST of Semitones (half&nbsp;steps)</strong></p>\n<ul>\n<li>C - C#/Db (C# and Db are the same note on the piano keyboard)</li>\n<li>C#/Db - D</li>\n<li>D - D#/Eb</li>\n<li>D#/Eb - E</li>\n<li>E - F</li>\n<li>F - F#/Gb</li>\n<li>F#/Gb - G</li>\n<li>G - G#/Ab</li>\n<li>G#/Ab - A</li>\n<li>A - A#/Bb</li>\n<li>A#/Bb - B</li>\n<li>B - C</li>\n</ul>\n<p>&nbsp;</p>\n<p><strong>LIST OF TONES (whole steps)</strong></p>\n<ul>\n<li>C - D</li>\n<li>C#/Db - D#-Eb</li>\n<li>D - E</li>\n<li>D#/Eb - F</li>\n<li>E - F#/Gb</li>\n<li>F - G</li>\n<li>F#/Gb - G#/Ab</li>\n<li>G - A</li>\n<li>G#/Ab - A#/Bb</li>\n<li>A - B</li>\n<li>A#/Bb - C</li>\n<li>B - C#/Db</li>\n</ul>");
        mymap.put(R.drawable.baseth2, "<p><strong>STAFF</strong></p>\n<p>If you wish to learn reading the piano notes, it's must to understand the staff. Music is typicall written on a staff. There are five lines and four spaces in the staff. In Piano sheet music we have the Grand Staff divided in two sections.</p>\n<p><strong>The Treble Clef</strong></p>\n<p>&lt;p&gt;&lt;strong&gt;Treble clef spaces notation can be remembered easily if you just remember the word FACE, that's the notes on spaces in the treble clef (F-A-C-E).&lt;/strong&gt;&lt;/p&gt;</p>\n<p>For the notes on the lines, it's easier to remember if you remember a simple phrase for e.g. Every Good Boy Does Fine.</p>");
        mymap.put(R.drawable.baseth3, "<p><strong>BASS CLEF</strong></p>\n<p>Your left hand typically plays the lower notes on the keyboard, which are also called <em>bass</em> notes. The base notes are indicated by the bass clef.</p>\n<p>Mnemonic to remember note names for the lines of the bass clef is: GBDFA &ldquo;Good Boys Do Fine Always.&rdquo; And for the spaces: ACEG, &ldquo;All Cows Eat Grass.&rdquo;</p>");
        mymap.put(R.drawable.baseth4, "<h2>TIME SIGNATURE</h2>\n<p><br />4/4</p>\n<p>The first 4 means, 4 beats to each measure.<br />Second 4 means, a QUARTER NOTE <strong>\u2669</strong> gets one beat.</p>\n<p>4 Quarter notes is equal to &nbsp;8, Eighth notes.</p>\n<p>1 Quarter = 2 Eighth</p>\n<p>4 Quarter notes is equal to &nbsp;16, Sixteenth&nbsp;notes.</p>\n<p>1 Quarter = 4 Sixteenth</p>\n<p><strong>Please note:</strong></p>\n<p style=\"padding-left: 30px;\">Full 1&nbsp;</p>\n<p style=\"padding-left: 30px;\">Half 1/2</p>\n<p style=\"padding-left: 30px;\">Quarter 1/4 &nbsp; \u2669</p>\n<p style=\"padding-left: 30px;\">Eighth 1/8 \u266a OR \u266b</p>\n<p style=\"padding-left: 30px;\">Sixteenth 1/16 \u266c</p>\n<p style=\"padding-left: 30px;\">&nbsp;</p>");
        mymap.put(R.drawable.baseth5, "<h2>TIME SIGNATURE</h2>\n<p><br />4/4</p>\n<p>The first 4 means, 4 beats to each measure.<br />Second 4 means, a QUARTER NOTE <strong>?</strong> gets one beat.</p>\n<p>4 Quarter notes is equal to &nbsp;8, Eighth notes.</p>\n<p>1 Quarter = 2 Eighth</p>\n<p>4 Quarter notes is equal to &nbsp;16, Sixteenth&nbsp;notes.</p>\n<p>1 Quarter = 4 Sixteenth</p>\n<p><strong>Please note:</strong></p>\n<p style=\"padding-left: 30px;\">Full 1&nbsp;</p>\n<p style=\"padding-left: 30px;\">Half 1/2</p>\n<p style=\"padding-left: 30px;\">Quarter 1/4 &nbsp; \u2669</p>\n<p style=\"padding-left: 30px;\">Eighth 1/8 \u266a OR \u266b</p>\n<p style=\"padding-left: 30px;\">Sixteenth 1/16 \u266c</p>\n<p style=\"padding-left: 30px;\">&nbsp;</p>");
        mymap.put(R.drawable.baseth6,"<h2>The <strong>C major scale</strong> consists of the pitches <strong>C</strong>, D, E, F, G, A, and B. Its key signature has no flats and no sharps.</h2>");
        mymap.put(R.drawable.baseth1, "<p><strong>Middle</strong> C is denoted as C4. Going towards the right of C4, we would have higher sounds than C4 and going left we would have lower sounds.</p>\n<p>When using printed music to play piano, the treble and bass clefs identify the notes. A clef&nbsp;tells&nbsp;the names of the lines and spaces on the staff, which you can use to play the piano music perfectly.</p>");

    }


    }
