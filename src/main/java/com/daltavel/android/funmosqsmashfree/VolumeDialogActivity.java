package com.daltavel.android.funmosqsmashfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Toast;

public class VolumeDialogActivity extends Activity {
	
	
/**	Essa variavel eh o seekbar que controla o volume */
	SeekBar volumeBar;
	
	/**This variable counts the taps that turn on debug mode after ten taps on the top right corner*/
	int debugTaps;
	
	/**This DisplayMetrics is used to get screen dimensions*/
	private DisplayMetrics metrics = new DisplayMetrics();
	
	/** Back button of the dialog*/
	private ImageButton backButton;
	
	/** Os metodos toSquared e toSquareRoot servem para corrigir o volume 
	 * Nas configuracoes, o usuario eh exibido a um nivel de volume
	 * que corresponde ao volume real elevado ao quadrado */
	
	final int toSquaredVolume(int volume) {
		return (int)Math.round(100.0*Math.pow(volume/100.0, 2));
	}
	
	private int toSquareRootVolume(int volume) {
		return (int)Math.round(100.0*Math.pow(volume/100.0, 0.5));
	}
	
	@Override
	public void onBackPressed() {
		Intent resultadoJogo = new Intent();
		resultadoJogo.putExtra("Volume", toSquaredVolume(this.volumeBar.getProgress()));
		if(this.debugTaps>=10){
			resultadoJogo.putExtra("ModoDebug", true);
		}else{
			resultadoJogo.putExtra("ModoDebug", false);
		}
		setResult(RESULT_OK, resultadoJogo);
		super.onBackPressed();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.jogo_volume);
		this.getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
		this.volumeBar = (SeekBar) findViewById(R.id.jogo_volume);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.volumeBar.setProgress(toSquareRootVolume(extras.getInt("Volume")));
		}
		this.backButton = (ImageButton) this.findViewById(R.id.jogo_volume_volta);
		this.backButton.setOnClickListener(new VolumeDialogOkListener(this));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Debug mode: count taps on the top right corner of the screen
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			
			if((event.getX()>=this.metrics.widthPixels*5/6)&&
					(event.getY()<=(this.metrics.heightPixels/3))){
			 
			 this.debugTaps++;
			}
		}
		if(this.debugTaps>=10){		

			Toast toast = Toast.makeText(this, "Modo Debug", Toast.LENGTH_SHORT);
			toast.show();
			
		}
		return true;
	}
}
