/*
 * Click handler that ends the running game at once by calling the game view's endGame with 0.
 */
package com.daltavel.android.funmosqsmashfree;

import android.view.View;

class GameActionClickListener implements View.OnClickListener {
	final JogoActivity activity;
	
	GameActionClickListener(JogoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.gameView.endGame(0);
	}
}
