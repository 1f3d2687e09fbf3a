// Stand-in for the ZlwAudioRecorder library (not served here): the recorder's states.
package com.zlw.main.recorderlib.recorder;

public class RecordHelper {

    /** IDLE -> RECORDING -> STOP (asked to stop) -> FINISH (file written) -> IDLE. */
    public enum RecordState {
        /**
         * The library's RecordState also has PAUSE; this stub has no paused state.
         */
        IDLE, RECORDING, STOP, FINISH
    }
}
