/*
 * Click handler that closes the game's sliding pane; SlidingPanelListener then resumes the game
 * when the pane reports that it is closed.
 */
package com.daltavel.android.funmosqsmashfree;

import android.view.View;

class PauseClickListener implements View.OnClickListener {
	final JogoActivity activity;
	
	PauseClickListener(JogoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.slidingPane.closePane();
	}
}
