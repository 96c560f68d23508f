/*
 * Game screen. The run state (score, stage, lives, options) comes from the saved instance state,
 * together with the last level parameters placed into a Bounds. Without saved state it comes from
 * the launching intent extras, and without extras it falls back to score 0, stage 1. A GameThread
 * and GameView are built, linked to each other, started and placed in the game pane. The back key
 * toggles the sliding pane instead of leaving. The volume percentage is kept in the "Config"
 * preferences and turned into five per-sound scale factors. Lifecycle calls pause and resume the
 * thread's drawing, and a screen that returns from pause comes back with the pane open and the
 * game paused.
 */
package com.daltavel.android.funmosqsmashfree;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SlidingPaneLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class JogoActivity extends Activity {

    /**
     * Filled only when restoring from saved state. It carries the fly count, generation time and
     * max speed of the stage that was being played.
     */
    private Bounds stageState;
    private boolean paused;
    private int score, stage, lives, options;
    private ImageButton continueButton;
    private ImageButton endButton;
    private ImageButton volumeButton;
    SlidingPaneLayout slidingPane;
    GameView gameView;
    GameThread gameThread;
    private SharedPreferences prefs;
    int volume;

	// Derives the scale factors from the volume percentage
	public void applyVolume(int volume) {
	    // Float arithmetic, so nothing truncates. Volume 50 gives touch 0.05, boing 0.5, kill A
	    // 0.25, kill B 0.25 and escape 0.15. The default of 100 gives the base constants.
	    touchVolume = 0.1f * volume / 100;
	    boingVolume = 1.0f * volume / 100;
	    killAVolume = 0.5f * volume / 100;
	    killBVolume = 0.5f * volume / 100;
	    escapeVolume = 0.3f * volume / 100;
	}

	float touchVolume, boingVolume, killAVolume, killBVolume, escapeVolume;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	super.onActivityResult(requestCode, resultCode, data);
    	
        // Request code 0 is read as a result carrying a "Volume" int and a "ModoDebug" boolean.
        // The volume is stored under the same key that onCreate reads, so it is kept across
        // launches.
        switch (requestCode) {
        case 0:

        	volume = data.getExtras().getInt("Volume");

	    	prefs.edit().putInt("Volume", volume).commit();
	    	
	    	applyVolume(volume);

	    	gameView.showDebug = data.getExtras().getBoolean("ModoDebug");

        }
    }

    @Override
	public void onBackPressed() {
    	// Back opens or closes the sliding pane and never finishes the activity.
    	if( slidingPane.isOpen() ) {
    		slidingPane.closePane();
    	} else {
    		slidingPane.openPane();
    	}
	}
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        stageState = new Bounds();

        // On restore, every value comes from the keys written in onSaveInstanceState, including
        // whether the screen was paused.
        if (savedInstanceState != null) {
            paused = savedInstanceState.getBoolean("activityPaused");
        	score = savedInstanceState.getInt("Score");
        	stage = savedInstanceState.getInt("Stage");
        	lives = savedInstanceState.getInt("Lives");
    		options = savedInstanceState.getInt("Options");
            stageState.flyCount = savedInstanceState.getInt("LastNumPerns");
            stageState.timeGen = savedInstanceState.getInt("LastTimeGen");
            stageState.maxSpeed = savedInstanceState.getInt("LastMaxSpeed");
        } else {
        	paused = false;
        	Bundle extras = this.getIntent().getExtras();
        	if (extras != null) {
	        	score = extras.getInt("Score");
	        	stage = extras.getInt("Stage");
	        	lives = extras.getInt("Lives");
	    		options = extras.getInt("Options");
        	} else {
        		score = 0;
        		stage = 1;
                // With no extras at all, the run starts at stage 1 with 0 lives and no option
                // bits.
                lives = 0;
                options = 0;
        	}
        }

        setContentView(R.layout.jogo);

	    // Order matters here. The view receives the thread in its constructor, setView gives the
	    // thread its view, and only then is the thread started, so it has a view from its first
	    // pass.
	    gameThread = new GameThread(this);
        gameView = new GameView(this, this, score, stage, lives, options, gameThread, stageState);
        gameThread.setView(gameView);
        
        gameThread.start();
        
        RelativeLayout gamePane = (RelativeLayout) findViewById(R.id.jogo_pane2);
        gamePane.addView(gameView);
        // Puts the view's surface above the rest of the window.
        gameView.setZOrderOnTop(true);
        
        slidingPane = (SlidingPaneLayout) findViewById(R.id.sliding_pane_layout);
        slidingPane.setPanelSlideListener(new SlidingPanelListener(this));
        
        continueButton = (ImageButton)findViewById(R.id.jogo_continuar);
        continueButton.setOnClickListener(new PauseClickListener(this));
        
        endButton = (ImageButton)findViewById(R.id.jogo_terminar);
        endButton.setOnClickListener(new GameActionClickListener(this));

	    prefs = getSharedPreferences("Config", MODE_PRIVATE);
	    // Defaults to 100 when nothing is saved, which makes applyVolume give the base constants.
	    volume = prefs.getInt("Volume", 100);
	    applyVolume(volume);
        
        volumeButton = (ImageButton)findViewById(R.id.jogo_volume);
        volumeButton.setOnClickListener(new VolumeClickListener(this));
    }
    
    @Override
    public void onDestroy() {

    	// The view's sound pool is released before the thread is shut down.
    	gameView.soundPool.release();
    	gameThread.shutdown();

    	super.onDestroy();
    }
    
    @Override
	protected void onPause() {

    	gameThread.pauseDrawing();
    	
    	paused = true;
    	
    	super.onPause();
    }
    
    @Override
	protected void onResume() {
        super.onResume();
        
        // paused is true after onPause, or after a restore that saved it as true. In that case the
        // game comes back with the pane open and the thread set paused, rather than running
        // immediately.
        if (paused) {
        	slidingPane.openPane();
    		gameThread.setPaused(true);
        }

    	gameThread.resumeDrawing();
    	
    	paused = false;
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {

	    outState.putBoolean("activityPaused", paused);
	    outState.putInt("Score", gameView.score);
	    outState.putInt("Stage", gameView.stage);
	    outState.putInt("Lives", gameView.lives);
	    outState.putInt("Options", gameView.options);
	    // The stage's level parameters come from the levelSet entry for the current stage.
	    // onCreate reads them back into stageState.
	    outState.putInt("LastNumPerns", gameView.levelSet.getSprite(gameView.stage).getFlyCount());
	    outState.putInt("LastTimeGen", gameView.levelSet.getSprite(gameView.stage).getTimeGen());
	    outState.putInt("LastMaxSpeed", gameView.levelSet.getSprite(gameView.stage).getMaxSpeed());

	    super.onSaveInstanceState(outState);
	}
}
