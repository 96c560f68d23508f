/*
 * Counts up five result lines one after another on the score screen: score, total mosquitos,
 * killed, accuracy and total score. Each run shows the shared tick value on the current line and
 * then moves tick toward that line's target. A boolean per line marks it done, so the if/else
 * chain always picks the first unfinished line. The runnable reposts itself on counterHandler
 * every 50 ms until finished is set, and BeepRunnable checks that same flag before it beeps again.
 */
package com.daltavel.android.funmosqsmashfree;

class CounterAnimator implements Runnable {
	final SomaPontosActivity activity;
	
	CounterAnimator(SomaPontosActivity activity){
		this.activity = activity;
	}
	
	public void run() {
		// If still on score, continue score flow
		if (!activity.scoreCounted){
			// The label shows tick before it advances, so the exact target appears on the run
			// where tick has reached it; with score 100 and step 30 the label reads 0, 30, 60, 90,
			// 100, and the next run closes the line.
			activity.scoreText.setText(activity.resources.getString(R.string.sp_score) + ": " + Integer.toString(activity.tick));
			if (activity.tick < activity.score){
				activity.tick += activity.scoreStep;
				if (activity.tick > activity.score){
					activity.tick = activity.score;
				}
			}else{
				// Tick goes back to 0 so the next line starts counting from zero.
				activity.tick = 0;
				activity.scoreCounted = true;
			}
		// If still on total mosquitos, continue total mosquitos smashed flow
		}else if (!activity.mosquitosCounted){
			activity.mosquitosText.setText(activity.resources.getString(R.string.sp_total_mosquitos) + ": " + Integer.toString(activity.tick));
			if (activity.tick < activity.totalMosquitos){
				activity.tick += activity.mosquitoStep;
				if (activity.tick > activity.totalMosquitos){
					activity.tick = activity.totalMosquitos;
				}
			}else{
				activity.tick = 0;
				activity.mosquitosCounted = true;
			}
			// If still on killed mosquitos, continue killed mosquitos flow
		}else if (!activity.killedCounted){
			activity.killedText.setText(activity.resources.getString(R.string.sp_killed) + ": " + Integer.toString(activity.tick));
			if (activity.tick < activity.killed){
				activity.tick += activity.killedStep;
				if (activity.tick > activity.killed){
					activity.tick = activity.killed;
				}
			}else{
				activity.tick = 0;
				activity.killedCounted = true;
			}
			// If still on accuracy, continue accuracy flow
		}else if (!activity.accuracyCounted){
			activity.accuracyText.setText(activity.resources.getString(R.string.sp_accuracy) + ": " + Integer.toString(activity.tick) + "%");
			if (activity.tick < activity.accuracy){
				activity.tick += activity.accuracyStep;
				if (activity.tick > activity.accuracy){
					activity.tick = activity.accuracy;
				}
			}else{
				activity.tick = 0;
				activity.accuracyCounted = true;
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
			activity.counterHandler.postDelayed(activity.counter, 50);
		}
	}
}
