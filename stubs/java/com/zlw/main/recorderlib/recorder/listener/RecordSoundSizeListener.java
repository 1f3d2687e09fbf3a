// Stand-in for the ZlwAudioRecorder library (not served here): the level of each buffer in dB.
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordSoundSizeListener {
    void onSoundSize(int soundSize);
}
