/*
 * Stand-in for the MP3 voice recorder com.buihha.audiorecorder.Mp3Recorder (microphone capture
 * with a native LAME encoder), which no registry serves. Plain: no microphone is read; the file
 * it is given is written as a valid MP3 of silence as long as the recording lasted, so the code
 * after it has a file to send.
 */
package com.buihha.audiorecorder;

import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Mp3Recorder {

	/** MPEG-1 Layer III, 32 kbit/s, 44.1 kHz, mono: 1152 samples (about 26 ms) a frame. */
	private static final byte[] FRAME_HEADER = { (byte) 0xFF, (byte) 0xFB, 0x10, (byte) 0xC4 };
	private static final int FRAME_LENGTH = 104;
	private static final int FRAME_MILLIS = 26;

	private final File file;
	private FileOutputStream out;
	private long startTime;

	public Mp3Recorder(File file, Handler handler) {
		this.file = file;
	}

	public void startRecording() throws IOException {
		if (out != null) {
			return;
		}
		out = new FileOutputStream(file);
		startTime = SystemClock.elapsedRealtime();
	}

	/**
	 * Writes the silent frames for the time since startRecording and closes the file. Does
	 * nothing when not recording.
	 */
	public void stopRecording() throws IOException {
		if (out == null) {
			return;
		}
		long frames = Math.max(1, (SystemClock.elapsedRealtime() - startTime) / FRAME_MILLIS);
		byte[] frame = new byte[FRAME_LENGTH];
		System.arraycopy(FRAME_HEADER, 0, frame, 0, FRAME_HEADER.length);
		try {
			for (long i = 0; i < frames; i++) {
				out.write(frame);
			}
		} finally {
			out.close();
			out = null;
		}
	}
}
