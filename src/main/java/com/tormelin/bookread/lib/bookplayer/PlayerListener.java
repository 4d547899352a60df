/*
 * Callbacks from a speech player for preparation, playback and speed changes, completion, errors
 * and buffering.
 */
package com.tormelin.bookread.lib.bookplayer;

public interface PlayerListener {
	
	void onPrepared() ;
	
	void onPlayStateChanged(boolean playing);
	
	void onStartSpeaking();

	void onPauseSpeaking();

	void onSpeedChanged(float speed);

	void onStopSpeaking();

	void onComplete();  
	
	void onError();

	void onBuffering();
	
}
