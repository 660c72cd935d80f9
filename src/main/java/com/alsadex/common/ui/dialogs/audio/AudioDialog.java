/*
 * Lets the user record a short voice clip and play it back inside a CustomDialog, driving an
 * AudioRecorder and an AudioPlayer from two toggle buttons. Each click listener flips its flag
 * (isRecording, playReady), so alternating clicks start and stop; a flag is true when the next
 * click should start. The two actions share one Chronometer and one ProgressBar to show elapsed
 * seconds. The tick listener stops recording or playback by itself when its limit is reached.
 * Starting a recording sets audioSource to the recorder's file, so playback and onPositiveClick
 * then use the new clip.
 */
package com.alsadex.common.ui.dialogs.audio;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.meditalger.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioDialog extends CustomDialog {

    /**
     * Non-null only while playback runs; the tick listener and onNegativeClick check this to know
     * what to stop.
     */
    AudioPlayer player;

    /**
     * Non-null from a recording click that starts until recording is stopped by click, tick or
     * onNegativeClick.
     */
    AudioRecorder recorder;

    Button recordButton;
    Button playButton;
    ProgressBar progressBar;
    Chronometer timer;
    /**
     * True when the next record click should start recording; it is flipped after every handled
     * click and every forced stop.
     */
    boolean isRecording = true;
    /**
     * Same toggle meaning as isRecording, for the play button.
     */
    boolean playReady = true;
    /**
     * Recording limit in seconds, also used as the progress bar maximum while recording.
     */
    int maxDuration = 15;
    /**
     * Path used for playback. It starts as the path given to newInstance and is replaced by the
     * recorder's output path once recording is used.
     */
    String audioSource;
    String audioFilename;

    public AudioDialog() {

    }

    public static AudioDialog newInstance(String title, String audioFilename, String audioSource) {
        AudioDialog audioDialog = new AudioDialog();
        // The filename and source are added to the common CustomDialog arguments and read back in
        // onCreateDialog.
        Bundle args = createArguments(2, title, -1, -1, null, true);
        args.putString("key_filename", audioFilename);
        args.putString("key_source", audioSource);
        audioDialog.setArguments(args);

        return audioDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reading the arguments here sets the fields each time the dialog is built, including
        // after the fragment is recreated.
        audioSource = getArguments().getString("key_source");
        audioFilename = getArguments().getString("key_filename");
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected View createView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_audio_note, null);
        recordButton = (Button) view.findViewById(R.id.rec);
        playButton = (Button) view.findViewById(R.id.play_pause);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        timer = (Chronometer) view.findViewById(R.id.timer);

        recordButton.setOnClickListener(recordClickListener);
        playButton.setOnClickListener(playClickListener);
        timer.setOnChronometerTickListener(tickListener);
        // Until something plays, the bar is scaled for a recording of maxDuration seconds.
        progressBar.setMax(maxDuration);
        return view;
    }

    /**
     * Returns the recorded file path if recording was used, otherwise the source given at
     * creation; it may be null when neither exists.
     */
    public String onPositiveClick() {
        return audioSource;
    }

    /**
     * Stops whichever of recorder and player is active and resets the shared timer and bar. An
     * active recorder or player means its flag reads "stop", so flipping it returns the flag to
     * its start state.
     */
    public void onNegativeClick() {
        if (recorder != null) {
            isRecording = !isRecording;
            timer.stop();
            timer.setText("00:00");
            progressBar.setProgress(0);
            // Uses release() rather than setRecording(false), so the recorder is freed without an
            // explicit stop call.
            recorder.release();
            recorder = null;
            recordButton.setText(getActivity().getString(R.string.global_rec));
        }

        if (player != null) {
            playReady = !playReady;
            timer.stop();
            timer.setText("00:00");
            progressBar.setProgress(0);
            player.release();
            player = null;
            playButton.setText(getActivity().getString(R.string.global_play));
        }
    }

    public View.OnClickListener playClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            // With no clip yet, the play label stays and playReady is left untouched, so the next
            // click still tries to start.
            if (audioSource == null) {
                playButton.setText(getActivity().getString(R.string.global_play));
                return;
            }
            // Rebases the chronometer to now, so elapsed time counts from this click.
            timer.setBase(SystemClock.elapsedRealtime());
            if (player == null) {
                // The MediaPlayer built by this constructor is replaced in startPlayback, which
                // prepares a fresh one.
                player = new AudioPlayer(audioSource);
            }
            player.setPlaying(playReady);
            if (playReady) {
                // Changer le bouton et lancer la progress bar
                playButton.setText(getActivity().getString(R.string.global_stop));
                // Duration comes in milliseconds and its whole seconds become the bar maximum;
                // 7500 ms gives 7.
                progressBar.setMax(player.getDuration() / 1000);
                timer.start();
            } else {
                playButton.setText(getActivity().getString(R.string.global_play));
                timer.stop();
                timer.setText("00:00");
                progressBar.setProgress(0);
                player.release();
                player = null;
            }
            playReady = !playReady;
        }
    };

    public View.OnClickListener recordClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            if (recorder == null) {
                // Each new recorder rebuilds and creates its output file from audioFilename, so
                // recording again writes to the same path.
                recorder = new AudioRecorder(audioFilename);
            }
            timer.setBase(SystemClock.elapsedRealtime());
            // Points playback at the file being recorded, so play uses the new clip after
            // recording stops.
            audioSource = recorder.getOutputPath();
            recorder.setRecording(isRecording);
            if (isRecording) {
                // Changer le bouton et lancer la progress bar
                recordButton.setText(getActivity().getString(R.string.global_stop));
                progressBar.setMax(maxDuration);
                timer.start();
            } else {
                recordButton.setText(getActivity().getString(R.string.global_rec));
                timer.stop();
                timer.setText("00:00");
                progressBar.setProgress(0);
                recorder.release();
                recorder = null;
            }
            isRecording = !isRecording;
        }
    };
    long lastTickTime = 0;
    String elapsedText = "";
    public Chronometer.OnChronometerTickListener tickListener = new Chronometer.OnChronometerTickListener() {

        public void onChronometerTick(Chronometer chronometer) {
            // Timer
            long min = ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000) / 60;
            // Elapsed whole seconds are split into minutes and seconds; 75 s since the base gives
            // min 1 and sec 15, shown as 01:15.
            long sec = ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000) % 60;
            long totalSec = (SystemClock.elapsedRealtime() - timer.getBase()) / 1000;
            // The Date only carries the minutes and seconds, so the mm:ss pattern can zero-pad
            // them; its other fields are not shown.
            DateFormat dateFormat = new SimpleDateFormat("mm:ss");
            Date date = new Date();
            date.setMinutes((int) min);
            date.setSeconds((int) sec);
            elapsedText = dateFormat.format(date);
            chronometer.setText(elapsedText);
            // lastTickTime and elapsedText keep the time and displayed text of the most recent
            // tick.
            lastTickTime = SystemClock.elapsedRealtime();

            // Progress
            progressBar.setProgress((int) totalSec);

            // Reset si record ou play termin√©
            if (recorder != null && sec == maxDuration) {
                // This forced stop mirrors the stop branch of recordClickListener and flips
                // isRecording back, so the next click starts again. Here sec is the seconds within
                // the current minute, so with maxDuration 15 it matches on the tick showing 00:15.
                isRecording = !isRecording;
                timer.stop();
                timer.setText("00:00");
                progressBar.setProgress(0);
                recorder.release();
                recorder = null;
                recordButton.setText(getActivity().getString(R.string.global_rec));
            }

            // Playback ends on the tick where elapsed whole seconds equal the clip's whole-second
            // length, the 7th second for a 7500 ms clip. The reset matches the stop branch of the
            // play button.
            if (player != null && totalSec == (player.getDuration() / 1000)) {
                playReady = !playReady;
                timer.stop();
                timer.setText("00:00");
                progressBar.setProgress(0);
                player.release();
                player = null;
                playButton.setText(getActivity().getString(R.string.global_play));
            }
        }
    };

}
