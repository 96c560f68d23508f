package com.daltavel.android.funmosqsmashfree;

import android.graphics.Canvas;

class GameThread extends Thread {
	final JogoActivity activity; // the activity that owns this thread
	
	/** Reference to the actual view area. */
	private GameView view;
	
	/** Flag to tell the rendering thread to keep running or shut down. */
	private volatile boolean running = true;
	
	/** Flag to tell the animation thread to keep running or pause. */
	private boolean paused = false;
	
	/** Flag to tell the drawing thread to keep going or pause. */
	private boolean suspended = false;
	
	GameThread(JogoActivity activity) {
		super();
		this.activity = activity;
	}

	/** Set the view. */
	public void setView(GameView view) { this.view = view; }

	/** Pause the animation thread. */
	public void setPaused(boolean paused) { this.paused = paused; }

	/** Get the paused flag to determine whether the animation loop should be executed. */
	public boolean isPaused() { return this.paused; }

	/** Pause the drawing thread. */
	public void pauseDrawing() { this.suspended = true; }

	/** Resume the drawing thread. */
	public void resumeDrawing() { this.suspended = false; }

	/** Finish the rendering thread. */
	public void shutdown() {
		boolean retry = true;
		running = false;
		while (retry) {
			try {
				join();
				retry = false;
			}
			catch (InterruptedException ex) {}
		}
	}
	
	/** The method called right after the thread is started. */
	@Override
	public void run() {
		while (running) {
			if (view.surfaceReady && !this.suspended) {
				Canvas canvas = null;
				
				try { 
					canvas = view.getHolder().lockCanvas(null);
					synchronized (view.getHolder()) {
						if (!this.paused) view.update();
						if (view.surfaceReady) view.draw(canvas);
					}
				}
				finally {
					if (canvas != null) {
						view.getHolder().unlockCanvasAndPost(canvas);
					}
				}
			}
		}
	}
}
