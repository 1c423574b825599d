/*
 * Records voice to an MP3 file in the cache directory through Mp3Recorder and enforces a maximum
 * length with a delayed timeout task. startRecording builds the file name from the caller's prefix
 * and the current time, starts the recorder, and posts a RecordTimeoutTask that calls the listener
 * after maxDuration. stopRecording and stopAndGetSeconds stop the recorder and remove that task.
 * The Handler passed to the constructor goes to Mp3Recorder, while the timeout uses its own
 * Handler created on the thread that starts recording.
 */
package com.meltalin.fame.api;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.format.Time;

import com.buihha.audiorecorder.Mp3Recorder;
import com.easemob.util.EMLog;
import com.meltalin.fame.util.CacheDirs;

import java.io.File;
import java.io.IOException;
import java.util.Date;


public class VoiceRecorder {
    
    private boolean recording=false;
    private Mp3Recorder recorder=null;
    private String filePath=null;
    private String fileName=null;
    /**
     * Wall-clock milliseconds taken once recording has started; stopAndGetSeconds measures from
     * here.
     */
    private long startTime;
    private Handler handler;
    private int maxDuration;
    private Handler timeoutHandler;
    /**
     * Kept so a pending timeout can be cancelled on restart, stop or finalisation.
     */
    private Runnable timeoutTask;
    
    private File outputFile;
    
    public interface RecordingTimeoutListener {
        void onTimeout();
    }
    
    /**
     * Package-private so RecordTimeoutTask can read it.
     */
    RecordingTimeoutListener listener;
    
    public VoiceRecorder(Handler handler) {
        this.handler = handler;
        // maximum recording length in milliseconds
        this.maxDuration = 90000;
    }
    
    /**
     * Returns the absolute path of the new MP3 file. Any failure, including a thread without a
     * Looper for the timeout Handler, is rethrown as IllegalStateException.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public String startRecording(String filename, Context appContext) {
        
        try
        {
            outputFile = null;
            fileName = buildFileName(filename);
            // Must follow buildFileName, because buildFilePath reads the fileName field.
            filePath = buildFilePath(appContext);
            outputFile = new File(filePath);
            recorder = new Mp3Recorder(outputFile, handler);
            recorder.startRecording();

            // Cancels a timeout left from a previous recording, so it cannot fire during this one.
            if (this.timeoutHandler != null && this.timeoutTask != null) {
                this.timeoutHandler.removeCallbacks(this.timeoutTask);
            }

            // Handler creation needs a Looper on the calling thread, so startRecording must run on
            // such a thread.
            this.timeoutHandler = new Handler();
            this.timeoutTask = new RecordTimeoutTask(this);

            // With maxDuration 90000, the listener fires 90 seconds after this point unless a stop
            // method removes the task first.
            timeoutHandler.postDelayed(this.timeoutTask, this.maxDuration);

            prepareSession();
            // Taken after the recorder has started, so startup time is not counted.
            startTime = new Date().getTime();
        } catch (Exception e)
        {
            e.printStackTrace();
            // The caller's catch tells the user that recording failed.
            throw new IllegalStateException(e);
        }
        // Once no exception has occurred, outputFile is set, so the path is returned.
        return outputFile!=null? outputFile.getAbsolutePath() :null;
    }
    
         public void stopRecording()
    {
        try
        {
            // Does nothing to the recorder if none was started. An IOException from stopping is
            // logged and swallowed.
            if (recorder != null) {
                recorder.stopRecording();
            }

            // Removing the task keeps the listener from firing after the recording has ended.
            if (this.timeoutHandler != null && this.timeoutTask != null) {
                this.timeoutHandler.removeCallbacks(this.timeoutTask);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
       
    }

         /**
          * Returns the whole seconds elapsed since startRecording, or 0 if there is no recorder or
          * stopping throws.
          */
         public int stopAndGetSeconds() {
            try {
                if (recorder != null) {

                    // Here the timeout is cancelled before the recorder stops, the reverse of
                    // stopRecording's order.
                    if (this.timeoutHandler != null && this.timeoutTask != null) {
                        this.timeoutHandler.removeCallbacks(this.timeoutTask);
                    }
                	
                	recorder.stopRecording();
                	
                	long ms=new Date().getTime()-startTime;
                	// The division truncates: 4999 ms gives 4 seconds.
                	int seconds=(int) ms/1000;
                	// Logs the file size read from filePath after the stop.
                	EMLog.d("voice", "voice recording finished. seconds:"+seconds +" file length:"+new File(filePath).length());
                	return seconds;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
           return 0;
        }

	
	/**
	 * Garbage-collection fallback: if a recorder was ever created, it cancels the timeout and
	 * stops the recorder.
	 */
	@Override
        protected void finalize() throws Throwable {
        	super.finalize();
        	if(recorder!=null){

                if (this.timeoutHandler != null && this.timeoutTask != null) {
                    this.timeoutHandler.removeCallbacks(this.timeoutTask);
                }

        		recorder.stopRecording();
        	}
        }
        
        
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
        public String buildFileName(String userName) {
            Time time = new Time();
            time.setToNow();
            // The first 15 characters of Time.toString are the local date and time as
            // yyyyMMddTHHmmss. A prefix u gives u plus those 15 characters plus .mp3, so two
            // recordings in the same second get the same name.
            return userName + time.toString().substring(0, 15) + ".mp3";
        }
        
        public String buildFilePath(Context context) {
            // Uses the fileName field, so buildFileName must run first, as startRecording does.
            return CacheDirs.getCacheRoot(context) + "/" + fileName;
        }
    
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
        private void prepareSession() {
        }
}
