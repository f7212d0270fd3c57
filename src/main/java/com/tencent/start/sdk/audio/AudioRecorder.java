/*
 * The recorder moves from NONE to READY on createDefaultAudio, to START on startRecord, and to
 * STOP on stopRecord. stopRecord also nulls the recorder, so createDefaultAudio must run again
 * before the next startRecord, which returns false otherwise. The volatile status is shared with
 * the capture thread, and that thread keeps reading only while status is START. Frames and both
 * error codes reach the single receiver given at construction.
 */
package com.tencent.start.sdk.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.nio.ByteBuffer;

/**
 * Microphone capture for the game's voice input: 16-bit mono PCM read on its own thread in 20 ms
 * frames, each handed to the receiver in a direct buffer.
 */
public class AudioRecorder {
    public static final int SAMPLE_RATE = 48000;
    /**
     * 48000 / 50 = 960 samples per 20 ms frame. At 2 bytes per 16-bit sample, that is 1920 bytes.
     */
    public static final int FRAME_BYTES = SAMPLE_RATE / 50 * 2;
    public static final int ERROR_CREATE = 1;
    public static final int ERROR_READ = 2;

    public interface AudioRecordDataReceiver {
        void onAudioRecordData(ByteBuffer rawAudioFrame, int frameLength);

        void onAudioRecordError(int errorCode);
    }

    public enum Status {
        STATUS_NONE,
        STATUS_READY,
        STATUS_START,
        STATUS_STOP
    }

    private final AudioRecordDataReceiver receiver;
    private volatile Status status = Status.STATUS_NONE;
    private AudioRecord audioRecord;
    private Thread recordThread;

    public AudioRecorder(AudioRecordDataReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Creates the recorder at 48 kHz mono 16-bit; false when the device refuses it. A recorder that
     * is already created is kept.
     */
    public synchronized boolean createDefaultAudio() {
        // A non-null recorder exists only between create and stop, so a repeated create keeps the
        // live one and does not open a second.
        if (audioRecord != null) {
            return true;
        }
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            // The buffer holds at least four frames (7680 bytes), or the device minimum when that
            // is larger. getMinBufferSize reports failure as a negative value, so Math.max then
            // still yields 7680.
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, FRAME_BYTES * 4));
            // Construction can succeed and still leave the recorder uninitialised. It is released
            // at once, and the failure is reported both to the receiver and by the false result.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                receiver.onAudioRecordError(ERROR_CREATE);
                return false;
            }
            audioRecord = record;
            status = Status.STATUS_READY;
            return true;
        } catch (IllegalArgumentException | SecurityException e) {
            receiver.onAudioRecordError(ERROR_CREATE);
            return false;
        }
    }

    /**
     * Starts capture; false when there is no recorder or it did not start recording.
     */
    public synchronized boolean startRecord() {
        if (audioRecord == null) {
            return false;
        }
        // A second start while capturing is a no-op, so only one capture thread exists per
        // recorder.
        if (status == Status.STATUS_START) {
            return true;
        }
        final AudioRecord record = audioRecord;
        record.startRecording();
        // startRecording can fail to start without throwing. Status then stays READY and no thread
        // starts, so a later startRecord can try again.
        if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            return false;
        }
        status = Status.STATUS_START;
        // The one direct buffer is cleared and refilled on every read. A receiver must use or copy
        // the frame before returning, because the next read overwrites it.
        recordThread = new Thread(() -> {
            ByteBuffer frame = ByteBuffer.allocateDirect(FRAME_BYTES);
            while (status == Status.STATUS_START) {
                frame.clear();
                int read = record.read(frame, FRAME_BYTES);
                // A negative read is an error code. The thread reports ERROR_READ and ends, but
                // stopRecord is still needed to release the recorder.
                if (read < 0) {
                    receiver.onAudioRecordError(ERROR_READ);
                    break;
                }
                // Status is checked again after the blocking read, so a frame that completes after
                // stopRecord set STOP is dropped, not delivered.
                if (read > 0 && status == Status.STATUS_START) {
                    receiver.onAudioRecordData(frame, read);
                }
            }
        }, "StartAudioRecorder");
        recordThread.start();
        return true;
    }

    /**
     * Stops capture and releases the recorder; the next use creates it again.
     */
    public void stopRecord() {
        Thread thread;
        AudioRecord record;
        // Only the field swap runs under the lock. stop, the join and release run outside it, so
        // other synchronized calls are not held up for up to 500 ms.
        synchronized (this) {
            if (audioRecord == null) {
                return;
            }
            status = Status.STATUS_STOP;
            thread = recordThread;
            record = audioRecord;
            recordThread = null;
            audioRecord = null;
        }
        // A recorder left READY, because start was never called or did not take, is not recording
        // and is only released.
        if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            record.stop();
        }
        if (thread != null) {
            try {
                // The wait for the thread to see STOP and leave its loop is capped at 500 ms.
                // release comes after the join, so a thread that finishes in time never reads from
                // a released recorder.
                thread.join(500);
            } catch (InterruptedException e) {
                // The interrupt is restored for the caller, and the recorder is still released
                // below.
                Thread.currentThread().interrupt();
            }
        }
        record.release();
    }

    /**
     * status is volatile, so any thread reads the latest state: NONE before create, STOP after
     * stop.
     */
    public Status getStatus() {
        return status;
    }
}
