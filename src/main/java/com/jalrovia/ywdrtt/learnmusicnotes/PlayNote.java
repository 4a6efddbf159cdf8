package com.jalrovia.ywdrtt.learnmusicnotes;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Makes a sine tone and loops it through an AudioTrack on a worker thread until running is
 * cleared or a newer note starts.
 */
public class PlayNote {
    double sampleRate = 44100;
    double targetSamples = 5000;
    byte generatedSnd[];
    int numSamples;
    volatile Boolean running = true;
    // The thread of the latest note. It alone keeps a tone going and is stopped by its own timer.
    volatile Thread lastPlayer;

    /**
     * Fills generatedSnd with 16-bit little-endian PCM and sets numSamples to the number of
     * samples that hold the tone.
     */
    void genTone(double freqOfTone){
        // clear the arrays
        int multiplyFac = 2;
        double sample[] = new double[10000];
        for (int i = 0; i < targetSamples * multiplyFac; ++i) {
            sample[i] = 0;
        }
        generatedSnd = new byte[20000];
        for (int i = 0; i < targetSamples * multiplyFac * 2; ++i) {
            generatedSnd[i] = 0;
        }
        // generate a tone
        double dnumSamples = sampleRate * ((int) (freqOfTone * targetSamples / sampleRate + 0.5));
        dnumSamples = (dnumSamples / freqOfTone);
        // At 440 Hz this gives 5011. numSamples must stay below the 10000-entry sample array. At
        // the lowest note, 65.41 Hz, it gives 4719.
        numSamples = (int) (0.5 + dnumSamples);
        // fill out the array
        for (int i = 0; i < numSamples; ++i) {
            sample[i] = Math.sin(2 * Math.PI * i / (sampleRate / freqOfTone));
        }
        // convert to 16 bit pcm sound array
        // assumes the sample buffer is normalised.
        int idx = 0;
        // Converts all 10000 entries, including the zeros after numSamples. Only the first
        // numSamples * 2 bytes are ever written to the track.
        for (double dVal : sample) {
            // scale to maximum amplitude
            double curve_scaler_x = 163835d;
            // The amplitude falls as frequency rises: 163835 / ln(440) ≈ 26917. At 65.41 Hz it is
            // ≈ 39188, which the cap below cuts to 32767.
            double curve_scaler_y = Math.log(freqOfTone);
            double curve_scaler = curve_scaler_x / curve_scaler_y;

            // The cap keeps dVal * curve_scaler inside the short range, so the cast cannot wrap.
            if(curve_scaler>32767d)curve_scaler= 32767d;
            short val = (short) ((dVal * curve_scaler));
            // in 16 bit wav PCM, first byte is the low order byte
            generatedSnd[idx++] = (byte) (val & 0x00ff);
            generatedSnd[idx++] = (byte) ((val & 0xff00) >>> 8);
        }
    }

    AudioTrack audioTrack = null;

    /**
     * Blocks the calling thread until running is false or a newer note starts. Each write in
     * MODE_STREAM waits for space in a buffer of one cycle-aligned block.
     */
    void playSound(){
        try {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    (int) sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, numSamples * 2,
                    AudioTrack.MODE_STREAM);

            // Writing one block before play() means the track starts with data queued.
            audioTrack.write(generatedSnd, 0, numSamples * 2);
            audioTrack.play();

            // play till the sound is stopped
            while(running && lastPlayer == Thread.currentThread()){
                audioTrack.write(generatedSnd, 0, numSamples * 2); // can write the buffer over and over to sustain the tone
            }

            // stop playing the sound
            audioTrack.stop();
            audioTrack.release();
            running = false;

        } catch (Exception e) {
            stopSound(); // try stopping sound
        }
    }

    /**
     * When no track has been created yet, audioTrack is null and the exception is swallowed.
     * running is still cleared.
     */
    void stopSound(){
        try {
            running = false;
            audioTrack.stop();
        } catch (Exception e) {
            // just catch
        }
    }


    /**
     * A name that is not listed keeps the default 500 Hz. A null name throws NullPointerException
     * at the switch.
     */
    public void PlayFrequency(String NoteChar){
        double freq = 500;
        switch (NoteChar) {
            case "C2":
                freq = 65.41;
                break;
            case "D2":
                freq = 73.42;
                break;
            case "E2":
                freq = 82.41;
                break;
            case "F2":
                freq = 87.31;
                break;
            case "G2":
                freq = 98;
                break;
            case "A2":
                freq = 110;
                break;
            case "B2":
                freq = 123.5;
                break;
            case "C3":
                freq = 130.8;
                break;
            case "D3":
                freq = 146.8;
                break;
            case "E3":
                freq = 164.8;
                break;
            case "F3":
                freq = 174.6;
                break;
            case "G3":
                freq = 196;
                break;
            case "A3":
                freq = 220;
                break;
            case "B3":
                freq = 246.9;
                break;
            case "C4":
                freq = 261.6;
                break;
            case "D4":
                freq = 293.7;
                break;
            case "E4":
                freq = 329.6;
                break;
            case "F4":
                freq = 349.2;
                break;
            case "G4":
                freq = 392;
                break;
            case "A4":
                freq = 440;
                break;
            case "B4":
                freq = 493.9;
                break;
            case "C5":
                freq = 523.3;
                break;
            case "D5":
                freq = 587.3;
                break;
            case "E5":
                freq = 659.3;
                break;
            case "F5":
                freq = 698.5;
                break;
            case "G5":
                freq = 784;
                break;
            case "A5":
                freq = 880;
                break;
            case "B5":
                freq = 987.8;
                break;
            case "C6":
                freq = 1047;
                break;
            case "D6":
                freq = 1175;
                break;
            case "E6":
                freq = 1319;
                break;
            case "F6":
                freq = 1397;
                break;
            case "G6":
                freq = 1568;
                break;
            case "A6":
                freq = 1760;
                break;
            case "B6":
                freq = 1976;
                break;
        }

        final double freqUpdated = freq;
        // Ends any tone still sounding before a new player thread starts.
        stopSound();

        final Thread previousPlayer = lastPlayer;
        final Thread playerThread = new Thread(new Runnable() {
            public void run() {
                // The tone before this one ends, stops and releases its own track first.
                try {
                    if (previousPlayer != null) previousPlayer.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                running = true;
                genTone(freqUpdated);
                playSound(); // this runs "forever" until the stopSound method is called
            }
        });
        lastPlayer = playerThread;
        playerThread.start();

        final Thread stopplayerThread = new Thread(new Runnable() {
            public void run() {
                try {

                    // Each call schedules its own stop 5000 ms later; a newer note cancels it.
                    Thread.sleep(5000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (lastPlayer == playerThread)
                    stopSound(); // here the tone is stopped after 5 seconds
            }
        });
        stopplayerThread.start();
    }
}
