/*
 * Background task that PUTs one local file to a URL in 4096-byte chunks and publishes the fraction
 * sent as progress. The upload counts as done only when the response ETag contains the file's hex
 * MD5. Progress goes through publishProgress/onProgressUpdate and the final Boolean through
 * doInBackground/onPostExecute to the listener. Any exception makes the result false, and the
 * listener then gets onFailure.
 */
package com.meltalin.fame.callback;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class UploadTask extends AsyncTask {

    public interface UploadListener {
        /**
         * 阿里云文件上传成功
         */
        void onSuccess();

        /**
         * 上传进度回调
         *
         * @param percent 上传进度[0-1]
         */
        void onProgress(double percent);

        /**
         * 上传出错
         */
        void onFailure();
    }


    private UploadListener listener;

    public UploadTask(UploadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] obj) {
        // execute must be given a real String[] of {url, path}; separate string arguments would
        // arrive as an Object[] and this cast would fail.
        return uploadFile((String[]) obj);
    }

    protected Boolean uploadFile(String... params) {
        Boolean result = false;
        try {
            URL url = new URL(params[0]);
            // A malformed URL, a missing file or any other exception is printed and leaves the
            // result false.
            result = uploadToUrl(url, params[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void notifyResult(Boolean result) {
        super.onPostExecute(result);

        if (result != null && result) {
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((Boolean) result);
    }

    private boolean uploadToUrl(URL url, String filePath) throws IOException {
        boolean uploadFinished = false;
        File file = new File(filePath);
        // Opened before the try, so a missing file throws straight out to uploadFile, which
        // returns false.
        InputStream inputStream = new FileInputStream(file);
        OutputStream outputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod("PUT");
            httpURLConnection.setRequestProperty("Accept-Encoding", "");
            httpURLConnection.setRequestProperty("Content-Type", "");
            // Declares the body length up front so the connection streams instead of buffering;
            // exactly file.length() bytes must then be written.
            httpURLConnection.setFixedLengthStreamingMode(file.length());
            outputStream = httpURLConnection.getOutputStream();
            int bytesRead = 0;
            long totalReadSize = 0;
            byte[] buffer = new byte[4096];
            long fileTotalSize = file.length();
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                totalReadSize += bytesRead;
                outputStream.write(buffer, 0, bytesRead);
                // Example for a 10000-byte file: reads of 4096, 4096 and 1808 bytes give fractions
                // of about 0.41, 0.82 and 1.0. An empty file never enters the loop, so no progress
                // is published.
                publishProgress(new Double[]{(double) (totalReadSize * 1.0f / fileTotalSize)});
                outputStream.flush();
            }
            outputStream.close();

            // 以服务器返回的ETag与本地文件MD5比对，确认上传完整
            String md5 = md5(file);
            String eTag = httpURLConnection.getHeaderField("ETag");
            if ((eTag != null && !eTag.equals(""))//
                    && (md5 != null && !md5.equals(""))//
                    ) {
                // Lower-casing plus contains lets an ETag wrapped in quotes or in upper case still
                // match; if either value is null or empty, the upload counts as failed.
                uploadFinished = (eTag.toLowerCase().contains(md5.toLowerCase()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            inputStream.close();
            if (outputStream != null) {
                outputStream.close();
            }
        }
        return uploadFinished;
    }

    @Override
    protected void onProgressUpdate(Object[] obj) {
        notifyProgress((Double[]) obj);
    }


    protected void notifyProgress(Double... progresses) {
        super.onProgressUpdate(progresses);
        Log.e("==========MesAliYunUploaderTask======", "progress=" + progresses[0]);
        if (listener != null) {
            listener.onProgress(progresses[0]);
        }
    }


    public static String md5(File file) throws FileNotFoundException {
        String result = null;
        // Maps the whole file read-only and digests it; any failure after opening is printed and
        // returns null.
        FileInputStream in = new FileInputStream(file);
        try {
            FileChannel ch = in.getChannel();
            MappedByteBuffer buffer = ch.map(FileChannel.MapMode.READ_ONLY, 0,
                    file.length());
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(buffer);
            byte[] output = messageDigest.digest();

            StringBuffer sb = new StringBuffer("");

            for (int i = 0; i < output.length; i++) {
                // Bytes are signed, so negatives get 256 added and values below 16 get a leading
                // zero: -1 becomes "ff" and 10 becomes "0a". The 16 digest bytes give 32 hex
                // characters.
                int val = output[i];
                if (val < 0) {
                    val += 256;
                }
                if (val < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(val));
            }
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
