/*
 * Tracks a three-step tap cycle shared across the process. A tap in NORMAL moves to UP, and
 * beginHandling moves UP to HANDLING and starts a 2-second timer. A tap during HANDLING resets to
 * NORMAL and is the only case in which onTap returns true. If no tap arrives within 2 seconds, the
 * timer returns the state to NORMAL.
 */
package com.alsadex.common.state;

import com.alsadex.background.BackgroundStyle;

import java.util.Timer;
import java.util.TimerTask;

public class TapStateMonitor {
	private static volatile TapStateMonitor instance;
	
	TapState state = TapState.STATE_NORMAL;
	private TimerTask timeoutTask;
	private Timer timer;
	
	public static TapStateMonitor getInstance(){
		if(instance == null){
			synchronized(BackgroundStyle.class){
				if(instance == null){
					instance = new TapStateMonitor();
				}
			}
		}
		return instance;
	}
	
	private TapStateMonitor(){
		// This first task is never scheduled; it only gives beginHandling and onTap a non-null
		// task to cancel.
		timeoutTask = new TimerTask() {
			@Override
			public void run() {
				state = TapState.STATE_NORMAL;
			}
		};
		timer = new Timer();
	}
	
	public synchronized void beginHandling(){
		if(state != TapState.STATE_UP){
			return;
		}
		state = TapState.STATE_HANDLING;
		timeoutTask.cancel();
		timer.purge();
		timeoutTask = new TimerTask() {
			@Override
			public void run() {
				synchronized(TapStateMonitor.this){
					// The identity check stops a task whose cancel came too late from resetting a
					// newer handling period.
					if(timeoutTask == this && state == TapState.STATE_HANDLING){
						state = TapState.STATE_NORMAL;
					}
				}
			}
		};
		timer.schedule(timeoutTask, 2000);
	}
	
	public synchronized boolean onTap(){
		if(state == TapState.STATE_NORMAL){
			state = TapState.STATE_UP;
		} else if (state == TapState.STATE_HANDLING){
			state = TapState.STATE_NORMAL;
			timeoutTask.cancel();
			return true;
		}
		// A tap while UP leaves the state unchanged and returns false.
		return false;
	}

}
