/*
 * Records camera frames and microphone audio into two separate files. Frames given to the
 * FrameCallback returned by start wait in a three-slot queue. An encode task paces them to about
 * 30 per second, runs them through LibyuvUtil conversions with the rotation and compress flag,
 * feeds an AVC MediaCodec encoder and appends its output to the video file. A parallel audio task
 * writes 16-bit mono 44.1 kHz PCM to the audio file. Both tasks loop on the shared recording flag;
 * after stop, the encode task drains the queue and calls release.
 */
package com.torvinor.shuimian.m.video.capture;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import com.libyuv.LibyuvUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoRecorder {
    private int width, height;
    private byte[] configBytes;
    private FileOutputStream videoOutput;
    /**
     * Holds at most three pending frames; onFrame checks the size first, so extra frames are
     * discarded instead of making add throw or blocking the delivering thread.
     */
    private ArrayBlockingQueue<byte[]> frameQueue = new ArrayBlockingQueue<>(3);
    private MediaCodec encoder;
    private AudioRecord audioRecord;
    private int bufferSize;//采样大小
    /**
     * Atomic because the caller and both background tasks read or write it; clearing it ends both
     * loops.
     */
    private AtomicBoolean recording = new AtomicBoolean(false);
    private FileOutputStream audioOutput;
    //相机旋转的角度
    private int rotation;
    private boolean compressFlag;
    private FrameCallback frameCallback = new FrameCallback() {
        @Override
        public void onFrame(byte[] frame) {
            if (frameQueue.size() < 3) {
                frameQueue.add(frame);
            }
        }
    };
    //开始的时间
    private long startTime = 0;
    //初始是0
    private int frameCount = 0;

    public VideoRecorder(String videoFile, String audioFile, int width, int height, int rotation, boolean compressFlag) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.compressFlag = compressFlag;
        try {
            configureEncoder();
            initAudio();
            File videoOutputFile = new File(videoFile);
            if (videoOutputFile.exists()) {
                videoOutputFile.delete();
            }
            videoOutputFile.createNewFile();
            videoOutput = new FileOutputStream(videoOutputFile);
            File audioOutputFile = new File(audioFile);
            if (audioOutputFile.exists()) {
                audioOutputFile.delete();
            }
            audioOutputFile.createNewFile();
            audioOutput = new FileOutputStream(audioOutputFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void configureEncoder() throws Exception {
        MediaFormat mediaFormat;
        // For 90 and 270 the encoder gets width and height swapped, since the rotated picture is
        // height wide; 640x480 at 90 becomes 480x640.
        if (rotation == 90 || rotation == 270) {
            mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, height, width);
        } else {
            mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        }
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // Bit rate is three times the pixel count in bits per second: 640x480 gives 921600.
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 3);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        encoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
    }

    private void initAudio() {
        /*
        * 使用44100hz的采样频率,16bit单声道采样
        * */
        bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // bufferSize is the platform minimum for this format and is also the length of every read
        // in the capture loop.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    public FrameCallback start() {
        // The flag is set before the tasks start because each loops only while it is true;
        // otherwise the encode task would end and release at once.
        recording.set(true);
        startAudioCapture();
        startEncodeThread();
        return frameCallback;
    }

    /*
     * 音频捕捉
     * */
    private void startAudioCapture() {
        RxTasks.run(new RxTasks.TaskCallback<Boolean>() {

            @Override
            public Boolean doInBackground() throws Throwable {
                audioRecord.startRecording();

                while (recording.get()) {
                    byte[] audioData = new byte[bufferSize];
                    int tempSize = audioRecord.read(audioData, 0, bufferSize);
                    if (tempSize != AudioRecord.ERROR_INVALID_OPERATION) {
                        audioOutput.write(audioData);
                    }
                }
                return true;
            }

            @Override
            public void onResult(Boolean result) {

            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
            }
        });

    }

    /*
     * 编码流程
     * */
    private void startEncodeThread() {
        RxTasks.run(new RxTasks.TaskCallback<Boolean>() {

            @Override
            public Boolean doInBackground() throws Throwable {
                // startTime is the base for shouldDropFrame's pacing, set just before the first
                // poll.
                startTime = System.currentTimeMillis();
                // Continues after stop until the queue is empty, so frames already accepted are
                // still encoded.
                while (recording.get() || frameQueue.size() > 0) {
                    byte[] frame = frameQueue.poll();
                    if (frame != null) {
                        encodeFrame(frame);
                    }
                }
                return true;
            }


            @Override
            public void onResult(Boolean result) {
                // release runs on the main thread whether the loop ended normally or by an error.
                release();
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                release();
            }
        });
    }

    private void encodeFrame(byte[] input) throws IOException {
        //视频帧计数
        frameCount++;

        // The count is raised first and undone on a drop, so frameCount counts only frames that go
        // on to be encoded.
        if (shouldDropFrame()) {
            //丢弃这一帧
            frameCount--;
            return;
        }
        // NV21, I420 and NV12 all take width*height*3/2 bytes, so each buffer can be as long as
        // the input.
        byte[] i420 = new byte[input.length];
        byte[] yuv = new byte[input.length];
        byte[] nv12 = new byte[input.length];
        byte[] temp = null;
        int pos = 0;
        //转换
        LibyuvUtil.convertNV21ToI420(input, i420, width, height);
        // The camera's NV21 is first turned into I420, passed through compressI420 with the
        // rotation and flag, then turned into NV12 for the encoder's semi-planar input.
        LibyuvUtil.compressI420(i420, width, height, yuv,width, height, rotation, compressFlag);
        LibyuvUtil.convertI420ToNV12(yuv, nv12, width, height);
        //指定时间内编码获取输入的缓冲区
        int inputBufferIndex = encoder.dequeueInputBuffer(10000);
        // dequeueInputBuffer waits up to 10000 microseconds. When no buffer frees in time this
        // frame is not queued, but ready output is still drained below.
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = encoder.getInputBuffer(inputBufferIndex);
            inputBuffer.clear();
            inputBuffer.put(nv12);
            //以微秒为单位的时间戳
            encoder.queueInputBuffer(inputBufferIndex, 0, nv12.length, System.nanoTime() / 1000, 0);
        }
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // Drains every output buffer that becomes ready within 10 ms of the last one before
        // returning.
        int outputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, 10000);
        while (outputBufferIndex >= 0) {
            ByteBuffer outputBuffer = encoder.getOutputBuffer(outputBufferIndex);
            byte[] outputData = new byte[bufferInfo.size];
            outputBuffer.get(outputData);
            switch (bufferInfo.flags) {
                // Codec config data, the AVC parameter sets, is held rather than written. It is
                // written ahead of each key frame so every key frame in the file carries it.
                case MediaCodec.BUFFER_FLAG_CODEC_CONFIG:
                    configBytes = new byte[bufferInfo.size];
                    configBytes = outputData;
                    break;
                case MediaCodec.BUFFER_FLAG_KEY_FRAME:
                    videoOutput.write(configBytes, 0, configBytes.length);
                    videoOutput.write(outputData, 0, outputData.length);
                    break;
                default:
                    videoOutput.write(outputData, 0, outputData.length);
                    if (temp == null) {
                        temp = new byte[bufferInfo.size];
                    }
                    System.arraycopy(outputData, 0, temp, pos, outputData.length);
                    break;
            }
            videoOutput.flush();
            encoder.releaseOutputBuffer(outputBufferIndex, false);
            outputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, 10000);
            if (temp != null && outputBufferIndex >= 0) {
                pos = temp.length;
                byte[] newBuff = new byte[temp.length + bufferInfo.size];
                System.arraycopy(temp, 0, newBuff, 0, temp.length);
                temp = newBuff;
            }
        }
    }

    /*
     * 判断是否超出帧率，需要丢帧
     * */
    private boolean shouldDropFrame() {
        // 1000 / 30 is 33 in integer math. At 500 ms after start the slot is 15, so with 15 frames
        // already encoded the next raises frameCount to 16 and is dropped.
        long targetTimeSlot = (System.currentTimeMillis() - startTime) / (1000 / 30);
        return frameCount > targetTimeSlot;
    }

    public void stop() {
        // Only clears the flag; the encode task then drains the queue and calls release itself.
        recording.set(false);
    }

    public Boolean isRecording() {
        return recording.get();
    }

    public void release() {
        // Each resource is freed in its own try, so one failure does not stop the others from
        // being freed.
        try {
            audioRecord.stop();
            audioRecord.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            encoder.stop();
            encoder.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (audioOutput != null) {
                audioOutput.close();
            }
            if (videoOutput != null) {
                videoOutput.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives one camera frame in NV21 layout, the format encodeFrame converts from.
     */
    public interface FrameCallback {
        void onFrame(byte[] frame);
    }
}
