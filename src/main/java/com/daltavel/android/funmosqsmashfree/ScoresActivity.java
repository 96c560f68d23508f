/*
 * Scores screen. It shows up to five top entries from the game database, each as a ranked name and
 * a score. The background is scaled to the screen, the text uses the launica font, and a banner ad
 * loads unless bit 8 of the "Options" extra is set. The database is opened in onResume and closed
 * in onPause, so the list is read again each time the screen returns to the front. Any touch
 * closes the screen with a fade.
 */
package com.daltavel.android.funmosqsmashfree;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class ScoresActivity extends Activity {
	
    /**
     * Option bits passed in by the caller; only bit 8 (no ads) is read here.
     */
    private int options;
	private GameDatabase database;

	private ImageView background;
	DisplayMetrics metrics = new DisplayMetrics();
	
	private TextView title;
	private TextView name1;
	private TextView score1;
	private TextView name2;
	private TextView score2;
	private TextView name3;
	private TextView score3;
	private TextView name4;
	private TextView score4;
	private TextView name5;
	private TextView score5;
	
	private AdView adView;
	private AdRequest adRequest;
	
	/* ===============================================	
	 * Scores
	 * =============================================== */
	private void showScores() {
		// Display up to the 5 best scores, each as a name and a score
		
		Cursor cursor = database.queryScores();
		// Column 1 holds the name and column 2 the score. Each nested check on getCount lets one
		// more row through, so three rows fill slots 1 to 3 and slots 4 and 5 keep their layout
		// text. Rows after the fifth are never shown. With no rows, moveToFirst fails and nothing
		// is written.
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			name1.setText("1. " + cursor.getString(1));
			score1.setText(Integer.toString(cursor.getInt(2)));
			cursor.moveToNext();
			if (cursor.getCount() > 1) {
				name2.setText("2. " + cursor.getString(1));
				score2.setText(Integer.toString(cursor.getInt(2)));
				cursor.moveToNext();
				if (cursor.getCount() > 2) {
					name3.setText("3. " + cursor.getString(1));
					score3.setText(Integer.toString(cursor.getInt(2)));
					cursor.moveToNext();
					if (cursor.getCount() > 3) {
						name4.setText("4. " + cursor.getString(1));
						score4.setText(Integer.toString(cursor.getInt(2)));
						cursor.moveToNext();
						if (cursor.getCount() > 4) {
							name5.setText("5. " + cursor.getString(1));
							score5.setText(Integer.toString(cursor.getInt(2)));
							cursor.moveToNext();
						}
					}
				}
			}
		}
		cursor.close();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The intent must carry extras. If the "Options" key is missing it reads as 0, and the ad
		// is loaded.
		options = this.getIntent().getExtras().getInt("Options");
		
		database = new GameDatabase(this);
		
		setContentView(R.layout.scores);
		
		Typeface jogarFont = Typeface.createFromAsset(this.getAssets(), "launica.ttf");
		
		title = (TextView)findViewById(R.id.scor_titulo);
		title.setTypeface(jogarFont);

		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Sized to the screen in pixels. If scaling throws IOException, the trace is printed and
		// no image is set.
		background = (ImageView)findViewById(R.id.ivFundoScores);
        
        try {
        
        	ScaledBitmap bmpDraw = new ScaledBitmap(getResources(), R.drawable.fundo_scores, metrics.widthPixels, metrics.heightPixels);
        	background.setImageBitmap(bmpDraw.getBitmap());
            
        } catch (IOException e) {
        	
        	e.printStackTrace();
        }
		
		name1 = (TextView)findViewById(R.id.sc_name1);
		name1.setTypeface(jogarFont);
		score1 = (TextView)findViewById(R.id.sc_score1);
		score1.setTypeface(jogarFont);
		name2 = (TextView)findViewById(R.id.sc_name2);
		name2.setTypeface(jogarFont);
		score2 = (TextView)findViewById(R.id.sc_score2);
		score2.setTypeface(jogarFont);
		name3 = (TextView)findViewById(R.id.sc_name3);
		name3.setTypeface(jogarFont);
		score3 = (TextView)findViewById(R.id.sc_score3);
		score3.setTypeface(jogarFont);
		name4 = (TextView)findViewById(R.id.sc_name4);
		name4.setTypeface(jogarFont);
		score4 = (TextView)findViewById(R.id.sc_score4);
		score4.setTypeface(jogarFont);
		name5 = (TextView)findViewById(R.id.sc_name5);
		name5.setTypeface(jogarFont);
		score5 = (TextView)findViewById(R.id.sc_score5);
		score5.setTypeface(jogarFont);

        adView = (AdView)this.findViewById(R.id.scores_adview);
        // Check if No Ads is purchased
        if ((options & 8) == 0) {
        	adRequest = new AdRequest.Builder().build();
	        adView.loadAd(adRequest);
        }
	}
	
    @Override
    protected void onDestroy() {
    	adView.destroy();

    	super.onDestroy();
    }


	@Override
	protected void onPause() {

    	adView.pause();

		database.close();

		super.onPause();
	}


	@Override
	protected void onResume() {

		super.onResume();
		
        adView.resume();

		// Opened here because onPause closes it. showScores needs the database open to run its
		// query.
		database.open();
		
		showScores();
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Every touch event, including the first down event, finishes the screen. Returning true
		// marks the event as handled.
		finish();
	   	overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	   	return (true);
	}

}
