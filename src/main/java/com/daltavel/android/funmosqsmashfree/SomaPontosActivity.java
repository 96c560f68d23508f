/*
 * Shows the end-of-game score screen. onCreate reads the game's results from the intent extras,
 * works out accuracy and a bonus for the total, sets every counter text to zero and computes each
 * counter's step. It also decides whether to ask for a player name by comparing the total with the
 * database's fifth score. onResume posts the counter and beep runnables to their handlers and
 * onPause removes them and closes the database. The runnables and SaveScoreClickListener are given
 * this activity and use its package-visible fields.
 */
package com.daltavel.android.funmosqsmashfree;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class SomaPontosActivity extends Activity {

	/**
	 * Set to the newest instance in onCreate.
	 */
	private static SomaPontosActivity instance;
	
	/** Score, Total de mosquitos e mosquitos mortos **/
	int score;
	int tick;
	int scoreStep;
	int totalMosquitos;
	int mosquitoStep;
	int killed;
	int killedStep;
	int accuracy;
	int accuracyStep;
	int totalScore;
	int totalStep;
	private int lives;
	int options;
	private int displayTouched;
	
	/** Resources para carregar textos independente do idioma **/
	Resources resources;
	
	/** O imageview e o id do fundo da tela */
	private int backgroundResId;
	private ImageView background;
	
	/** Textos da tela de pontuacao */
	TextView scoreText;
	TextView mosquitosText;
	TextView killedText;
	TextView accuracyText;
	TextView totalText;
	private TextView gameOverText;
	private TextView nameLabel;
	EditText nameInput;
	
	ImageButton continueButton;
	private AdRequest adRequest;
	private AdView adView;
	
	/**
	 * These flags start false in onCreate; onResume does not reset them.
	 */
	boolean scoreCounted;
	boolean mosquitosCounted;
	boolean killedCounted;
	boolean accuracyCounted;
	boolean finished;
		
	/** Usado para diminuir imagem de background */
	private DisplayMetrics metrics;
	
	// Banco de dados contendo high scores
	GameDatabase database;
	
	// Sons
	SoundPool soundPool;
	int plimSoundId;
	float volume;
	
	// Handlers para animar pontuacao e total
	Handler counterHandler;
	Handler tickHandler;
	
	// Runnables para animar pontuacao e total
	final Runnable ticker = new BeepRunnable(this);
	final Runnable counter = new CounterAnimator(this);
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.soma_pontos);
        
        Typeface customFont = Typeface.createFromAsset(getAssets(), "launica.ttf");
        // Every result field is zeroed first, so a missing extras bundle gives all-zero results.
        instance = this;
        this.score = 0;
        this.totalMosquitos = 0;
        this.killed = 0;
        this.totalScore = 0;
        this.accuracy = 0;
        this.backgroundResId = 0;
        this.lives = 0;
        this.options = 0;
        this.displayTouched = 0;
        this.scoreCounted = false;
        this.mosquitosCounted = false;
        this.killedCounted = false;
        this.accuracyCounted = false;
        this.finished = false;
        
        // Recuperando extras do jogo
        Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.score = extras.getInt("Score");
			this.totalScore = extras.getInt("TotalScore");
			this.totalMosquitos = extras.getInt("Total Mosquitos");
			this.killed = extras.getInt("Killed");
			this.backgroundResId = extras.getInt("ResIdFundo");
			this.lives = extras.getInt("Lives");
			this.options = extras.getInt("Options");
			this.displayTouched = extras.getInt("DisplayTouched");
			// With no recorded touches the division is skipped and accuracy stays 0. For 8 killed
			// from 10 touches, accuracy is 80, and with a score of 500 the total gains 500*8/10 =
			// 400. Integer division truncates, so 2 from 3 gives 66.
			if (this.displayTouched > 0) {
				this.accuracy = (100 * this.killed) / (this.displayTouched);
				this.totalScore += (this.score * this.killed) / (this.displayTouched);
			}
		}
		
		// Som
    	this.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    	// plimSoundId keeps the id of the loaded sound for later playback through this one-stream
    	// pool.
    	this.plimSoundId = this.soundPool.load(this, R.raw.plim, 1);
		
		// Dimensoes da tela
		this.metrics = new DisplayMetrics();		
		getWindowManager().getDefaultDisplay().getMetrics(this.metrics);

        this.database = new GameDatabase(this);
        this.database.open();
        
        // Recuperando textos para exibicao independente da lingua
        this.resources = getResources();
		
		// Carregando controles da tela
		this.scoreText = (TextView) findViewById(R.id.sp_score);
		this.scoreText.setTypeface(customFont);
		this.mosquitosText = (TextView) findViewById(R.id.sp_total_mosquitos);
		this.mosquitosText.setTypeface(customFont);
		this.killedText = (TextView) findViewById(R.id.sp_killed);
		this.killedText.setTypeface(customFont);
		this.accuracyText = (TextView) findViewById(R.id.sp_accuracy);
		this.accuracyText.setTypeface(customFont);
		this.totalText = (TextView) findViewById(R.id.sp_total_score);
		this.totalText.setTypeface(customFont);
		this.continueButton = (ImageButton) findViewById(R.id.sp_botao_cont);
		this.continueButton.setEnabled(false);
		this.nameLabel = (TextView) findViewById(R.id.sp_gamer_name_text);
		this.nameLabel.setTypeface(customFont);
		this.nameInput = (EditText) findViewById(R.id.sp_gamer_name_edit);
		this.nameInput.setTypeface(customFont);
		this.gameOverText = (TextView) findViewById(R.id.sp_game_over);
		this.gameOverText.setTypeface(customFont);
		
		// Carregando fundo customizado
        background = (ImageView) this.findViewById(R.id.sp_fundo);
        // Uses the background drawable id passed by the game, decoded at the screen size.
        try {
			ScaledBitmap bitmap = new ScaledBitmap(this.getResources(), 
					this.backgroundResId, this.metrics.widthPixels, this.metrics.heightPixels);
	        background.setImageBitmap(bitmap.getBitmap());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Colocando listener para os eventos de botao
		this.continueButton.setOnClickListener(new SaveScoreClickListener(this));

        // Animar pontuacoes
        this.scoreText.setText(resources.getString(R.string.sp_score) + ": " + 0);
		this.mosquitosText.setText(resources.getString(R.string.sp_total_mosquitos) + ": " + 0);
		this.killedText.setText(resources.getString(R.string.sp_killed) + ": " + 0);
		this.accuracyText.setText(resources.getString(R.string.sp_accuracy)+ ": "+0+"%");
		this.totalText.setText(resources.getString(R.string.sp_total_score) + ": " + 0);
		// Each step is a tenth of its final value, with a minimum of 1, so a counter reaches its
		// value in about ten increments. A score of 500 steps by 50; a score of 7 steps by 1.
		this.scoreStep = ((this.score/10) > 0) ? (this.score/10) : 1;
		this.mosquitoStep = ((this.totalMosquitos/10) > 0) ? (this.totalMosquitos/10) : 1;
		this.killedStep = ((this.killed/10) > 0) ? (this.killed/10) : 1;
		this.accuracyStep = ((this.accuracy/10) > 0) ? (this.accuracy/10) : 1;
		this.totalStep = ((this.totalScore/10) > 0) ? (this.totalScore/10) : 1;
		this.counterHandler = new Handler();
		this.tickHandler = new Handler();
		this.gameOverText.setVisibility(View.VISIBLE);
		Animation blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
		this.gameOverText.startAnimation(blinkAnimation);
		
		// Verificando se deve pedir nome do jogador
		if (this.totalScore > this.database.getFifthScore()) {
			this.nameInput.setText(R.string.sp_name_default);
			this.nameInput.setFocusable(true);
		}
		else {
			this.nameLabel.setVisibility(View.GONE);
			this.nameInput.setVisibility(View.GONE);
		}
		
		// Recuperando volume do jogo
		int jogoVolume = getSharedPreferences("Config", 0).getInt("Volume", 100);
		this.volume = 0.6f*jogoVolume/100.0f;

		// Exibindo ads
		this.adView = (AdView)this.findViewById(R.id.soma_pontos_adview);
		// Ads are requested only when the bit with value 8 in the Options extra is clear.
		if ((this.options & 8) == 0) {
			this.adRequest = new AdRequest.Builder().build();
			this.adView.loadAd(this.adRequest);
		}
	}
	
    @Override
    protected void onPause() {
    	// Pending callbacks are removed so the counters stop while the screen is paused and the
    	// database is closed.
    	this.counterHandler.removeCallbacks(this.counter); 
    	this.tickHandler.removeCallbacks(this.ticker);
    	this.database.close();
    	this.adView.pause();
    	super.onPause();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	this.adView.resume();
        if (!this.database.isOpen()) {
            this.database.open();
        }
		// Iniciar animacao do score
		this.tick = 0;
    	this.counterHandler.post(this.counter); 
    	this.tickHandler.post(this.ticker);

    }
    
    @Override
    protected void onDestroy() {
    	this.adView.destroy();
    	// The sound pool is released here because it is created only in onCreate.
    	this.soundPool.release();
    	super.onDestroy();
    }
}
