/*
 * Records microphone audio into a 3GP file under the external storage directory. The constructor
 * fixes the output path and creates the directory and an empty file. setRecording(true) builds and
 * starts a new MediaRecorder writing to that path, and setRecording(false) or release() frees it.
 * getOutputPath exposes the path, so callers can play the recording back.
 */
package com.alsadex.common.ui.dialogs.audio;

import android.media.MediaRecorder;
import android.os.Environment;

import com.alsadex.logging.core.Logger;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {

    private MediaRecorder recorder = null;
    private String outputPath = null;

    public AudioRecorder(String fileNameWithoutExtension) {
        super();
        // The path becomes external storage plus /media/record/ plus the name plus .3gp, so the
        // name note1 gives .../media/record/note1.3gp.
        outputPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        outputPath += "/media/record/";
        File outputDir = new File(outputPath);
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        outputPath += fileNameWithoutExtension + ".3gp";
        File outputFile = new File(outputPath);
        // An existing file with the same name is kept, so repeated recordings reuse this one path.
        if (!outputFile.exists()) {
            try {
                outputFile.createNewFile();
            } catch (IOException e) {
                Logger.error(e, "Error while saving audio");
            }
        }
    }

    public void setRecording(boolean isRecording) {
        if (isRecording)
            startRecording();
        else
            stopRecording();
    }

    private void startRecording() {
        // A new MediaRecorder is built on every start, because stopping or releasing clears the
        // field.
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: audio source, then output format, then output file and
        // encoder, all before prepare().
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setOutputFile(outputPath);
        // OMA_AMR_NB ?
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        // If prepare or start fails, the error is logged and the recorder stays in the field, so
        // stopRecording or release still frees it.
        try {
            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException e) {
            Logger.error(e, "Error while starting recording");
        } catch (IOException e) {
            Logger.error(e, "Error while starting recording");
        }
    }

    /**
     * stop() throws a RuntimeException when nothing was captured. Either way the recorder is
     * released and the field is cleared, so a later release() does nothing.
     */
    private void stopRecording() {
        if (recorder != null)
            try {
                recorder.stop();
                recorder.release();
                recorder = null;
            } catch (RuntimeException e) {
                recorder.release();
                recorder = null;
            }
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
