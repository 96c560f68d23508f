package com.daltavel.android.funmosqsmashfree;

class CounterAnimator implements Runnable {
	final SomaPontosActivity activity;
	
	CounterAnimator(SomaPontosActivity activity){
		this.activity = activity;
	}
	
	public void run() {
		// If still on score, continue score flow
		if (!activity.soundPlayed){
			activity.scoreText.setText(activity.resources.getString(R.string.sp_score) + ": " + Integer.toString(activity.tick));
			if (activity.tick < activity.score){
				activity.tick += activity.scoreStep;
				if (activity.tick > activity.score){
					activity.tick = activity.score;
				}
			}else{
				activity.tick = 0;
				activity.soundPlayed = true;
			}
		// If still on total mosquitos, continue total mosquitos smashed flow
		}else if (!activity.nameSaved){
			activity.mosquitosText.setText(activity.resources.getString(R.string.sp_total_mosquitos) + ": " + Integer.toString(activity.tick));
			if (activity.tick < activity.totalMosquitos){
				activity.tick += activity.mosquitoStep;
				if (activity.tick > activity.totalMosquitos){
					activity.tick = activity.totalMosquitos;
				}
			}else{
				activity.tick = 0;
				activity.nameSaved = true;
			}
			// If still on killed mosquitos, continue killed mosquitos flow
		}else if (!activity.adShown){
			activity.killedText.setText(activity.resources.getString(R.string.sp_killed) + ": " + Integer.toString(activity.tick));
			if (activity.tick < activity.killed){
				activity.tick += activity.killedStep;
				if (activity.tick > activity.killed){
					activity.tick = activity.killed;
				}
			}else{
				activity.tick = 0;
				activity.adShown = true;
			}
			// If still on accuracy, continue accuracy flow
		}else if (!activity.paused){
			activity.accuracyText.setText(activity.resources.getString(R.string.sp_accuracy) + ": " + Integer.toString(activity.tick) + "%");
			if (activity.tick < activity.accuracy){
				activity.tick += activity.accuracyStep;
				if (activity.tick > activity.accuracy){
					activity.tick = activity.accuracy;
				}
			}else{
				activity.tick = 0;
				activity.paused = true;
			}
			// If still on total score, continue total score flow
		}else if (!activity.finished){
			activity.totalText.setText(activity.resources.getString(R.string.sp_total_score) + ": " + Integer.toString(activity.tick));
			if (activity.tick < activity.totalScore){
				activity.tick += activity.totalStep;
				if (activity.tick > activity.totalScore){
					activity.tick = activity.totalScore;
				}
			}else{
				activity.tick = 0;
				activity.finished = true;
				activity.continueButton.setEnabled(true);
			}
		}
		
		if (!activity.finished){
			activity.blinkHandler.postDelayed(activity.blinker, 50);
		}
	}
}
