/*
 * Runs the main menu. The four menu panels and the sound and rate buttons all route to the
 * activity's own onClick. That method either toggles the shared mute flag, calls AppRater, or
 * picks an activity to start. A separate listener steps the top notation button through five
 * labels and stores each chosen label in MyApplication. Every onCreate also shows a hint toast and
 * calls AppRater.app_launched.
 */
package com.jalrovia.ywdrtt.learnmusicnotes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class Start extends Activity  implements View.OnClickListener{
    ImageButton soundButton;
    ImageButton rateButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        RelativeLayout menuPanel = findViewById(R.id.rladvth);
        menuPanel.setOnClickListener(this);

        menuPanel = findViewById(R.id.rlbaseclef);
        menuPanel.setOnClickListener(this);

        menuPanel = findViewById(R.id.rlbasetheory);
        menuPanel.setOnClickListener(this);

        menuPanel = findViewById(R.id.rltreble);
        menuPanel.setOnClickListener(this);

        soundButton =  findViewById(R.id.sound);
        soundButton.setOnClickListener(this);

        rateButton =  findViewById(R.id.rate);
        rateButton.setOnClickListener(this);

        // The cycle runs Common, Traditional, Dutch, Hindustani, Psaltic, then back to Common. For
        // example, a label containing "Common C, D, E, F, G, A, B" matches index 4 first and
        // becomes the Traditional label on red. Matching uses contains, so a label that matches
        // none of the five is left unchanged but is still stored.
        final String[] NoteType = new String[]{"Traditional Do–Re–Mi–Fa–Sol–La–Si", "Dutch A, B, C, D, E, F, G","Hindustani Sa-Ri-Ga-Ma-Pa-Da-Ni-Sa", "Psaltic Ni Pa Vu Ga Di Ke Zo", "Common C, D, E, F, G, A, B"};
        final Button button = findViewById(R.id.NoteType);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String currentText = button.getText().toString();
                if(currentText.contains(NoteType[4])){
                    currentText = NoteType[0];
                    button.setBackgroundColor(Color.RED);
                }else if(currentText.contains(NoteType[0])){
                    currentText = NoteType[1];
                    button.setBackgroundColor(Color.YELLOW);
                }else if(currentText.contains(NoteType[1])){
                    currentText = NoteType[2];
                    button.setBackgroundColor(Color.GREEN);
                }else if(currentText.contains(NoteType[2])){
                    currentText = NoteType[3];
                    button.setBackgroundColor(Color.MAGENTA);
                }else if(currentText.contains(NoteType[3])){
                    currentText = NoteType[4];
                    button.setBackgroundColor(Color.CYAN);
                }
                ((MyApplication) getApplication()).setNoteType(currentText);
                button.setText(currentText);
            }
        });

        // This toast appears each time onCreate runs, not just on the first launch.
        Toast.makeText(this, "Please change notation by the top button",
                Toast.LENGTH_LONG).show();

        // Rater
        AppRater.app_launched(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("****************", "OnRESUME");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("****************", "OnPAUSEe");
    }


    @Override
    public void onClick(View v) {
        // The intent stays null for sound, rate and advanced theory, so only the three panel cases
        // reach startActivity.
        Intent intent = null;
        switch (v.getId()){
            case R.id.sound:
                // The unboxing is safe because muted starts false. The icon changes only on a
                // click, so it follows the flag only through this toggle.
                if (((MyApplication) this.getApplication()).Muted()){
                    ((MyApplication) this.getApplication()).setMuted(false);
                    soundButton.setImageResource(R.drawable.sound);
                }else{
                    ((MyApplication) this.getApplication()).setMuted(true);
                    soundButton.setImageResource(R.drawable.mut);
                }
                break;
            case R.id.rate:
                AppRater.directAppRater(this);
                break;
            case R.id.rlbaseclef:
                intent = new Intent(this, BaseClef.class);
                break;
            case R.id.rltreble:
                intent = new Intent(this, TrebleClef.class);
                break;
            case R.id.rlbasetheory:
                intent = new Intent(this, BasicTheory.class);
                break;
            // This panel opens nothing and only reports that the section is unavailable.
            case R.id.rladvth:
                Toast.makeText(this, "Advanced Theory not available",
                        Toast.LENGTH_LONG).show();
                break;
        }
        if(intent != null)
            startActivity(intent);
    }

}
