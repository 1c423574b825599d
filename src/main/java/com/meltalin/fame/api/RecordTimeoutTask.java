/*
 * Runnable that VoiceRecorder posts with its maximum duration as the delay; when it runs, it calls
 * the recorder's timeout listener if one is set.
 */
package com.meltalin.fame.api;

class RecordTimeoutTask implements Runnable {

    final VoiceRecorder recorder;

    RecordTimeoutTask(VoiceRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {

        if (recorder.listener != null) {
            recorder.listener.onTimeout();
        }
    }

}
