// Stand-in for the ZlwAudioRecorder library (not served here): records mono 16-bit samples from
// the platform's AudioRecord on a thread, reports each buffer's level in dB (20*log10 of its RMS
// sample value, 0 for silence) and writes the samples into the record dir as
// record_yyyyMMdd_HH_mm_ss.<format>. No MP3 encoder is rebuilt: the file holds WAV data, which
// the platform's players read whatever the name says. Listeners are called on the main thread.
package com.zlw.main.recorderlib;

import android.app.Application;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper.RecordState;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;
import com.zlw.main.recorderlib.utils.FileUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordManager {
    private static final RecordManager INSTANCE = new RecordManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private RecordConfig config = new RecordConfig();
    private RecordConfig.RecordFormat format = RecordConfig.RecordFormat.MP3;
    private String recordDir;
    private volatile RecordState state = RecordState.IDLE;
    private RecordSoundSizeListener soundSizeListener;
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    /** AudioRecord needs no set-up; the library's logging is not rebuilt. */
    public void init(Application application, boolean showLog) {
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        this.format = format;
    }

    public RecordConfig getRecordConfig() {
        return config;
    }

    public void changeRecordConfig(RecordConfig config) {
        this.config = config;
    }

    public void changeRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }

    public RecordState getState() {
        return state;
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener listener) {
        soundSizeListener = listener;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        stateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    /** Does nothing unless IDLE. */
    public void start() {
        if (state != RecordState.IDLE) return;
        FileUtils.createOrExistsDir(recordDir);
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.US).format(new Date())
                + "." + format.name().toLowerCase(Locale.US);
        File file = new File(recordDir, name);
        int sampleRate = config.getSampleRate();
        setState(RecordState.RECORDING);
        new Thread(() -> record(file, sampleRate), "RecordThread").start();
    }

    /**
     * Ends a recording: STOP now, then the result, FINISH and IDLE once the file is written. A
     * failure instead reports onError, deletes the file and goes back to IDLE.
     */
    public void stop() {
        if (state != RecordState.RECORDING) return;
        setState(RecordState.STOP);
    }

    private void setState(RecordState newState) {
        state = newState;
        if (stateListener != null) stateListener.onStateChange(newState);
    }

    private void record(File file, int sampleRate) {
        short[] samples = new short[sampleRate / 10];
        AudioRecord audioRecord = null;
        String error = null;
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            int minSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, samples.length * 2));
            audioRecord.startRecording();
            out.setLength(0);
            out.write(new byte[44]);
            int dataLength = 0;
            while (state == RecordState.RECORDING) {
                int n = audioRecord.read(samples, 0, samples.length);
                if (n < 0) throw new IllegalStateException("AudioRecord.read: " + n);
                ByteBuffer bytes = ByteBuffer.allocate(n * 2).order(ByteOrder.LITTLE_ENDIAN);
                bytes.asShortBuffer().put(samples, 0, n);
                out.write(bytes.array());
                dataLength += n * 2;
                int db = decibels(samples, n);
                main.post(() -> {
                    if (soundSizeListener != null) soundSizeListener.onSoundSize(db);
                });
            }
            out.seek(0);
            out.write(wavHeader(dataLength, sampleRate));
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
            file.delete();
        } finally {
            if (audioRecord != null) audioRecord.release();
        }
        String failure = error;
        main.post(() -> {
            if (failure != null) {
                if (stateListener != null) stateListener.onError(failure);
            } else {
                if (resultListener != null) resultListener.onResult(file);
                setState(RecordState.FINISH);
            }
            setState(RecordState.IDLE);
        });
    }

    private static int decibels(short[] samples, int n) {
        double sum = 0;
        for (int i = 0; i < n; i++) {
            sum += samples[i] * (double) samples[i];
        }
        double rms = n > 0 ? Math.sqrt(sum / n) : 0;
        return rms > 1 ? (int) (20 * Math.log10(rms)) : 0;
    }

    private static byte[] wavHeader(int dataLength, int sampleRate) {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(sampleRate).putInt(sampleRate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(dataLength);
        return header.array();
    }
}
