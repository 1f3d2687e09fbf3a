// Stand-in for the ZlwAudioRecorder library (not served here): recording settings.
package com.zlw.main.recorderlib.recorder;

public class RecordConfig {

    /** The file extension is the lower-case name. */
    public enum RecordFormat {
        /**
         * The library's RecordFormat also has WAV and PCM; only MP3 exists here.
         */
        MP3
    }

    private int sampleRate = 16000;

    public int getSampleRate() {
        return sampleRate;
    }

    public RecordConfig setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    /** MP3 (the only format here) is made from 16-bit samples whatever this says. */
    public RecordConfig setEncodingConfig(int encodingConfig) {
        return this;
    }
}
