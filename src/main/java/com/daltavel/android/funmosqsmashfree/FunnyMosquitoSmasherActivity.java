/*
 * Main menu screen. In onCreate it opens the game database, scales the background to the screen,
 * wires the four buttons to their click listeners and loads a banner ad unless bit 8 of
 * purchaseFlags is set. On every resume it reopens the database and runs loadPurchases, which
 * turns stored purchase rows into purchaseFlags bits and a lives count. At most once per calendar
 * day it also posts delayedTask to run two seconds later. onPause cancels that post and closes the
 * database, so the lifecycle keeps the database open only while the screen is in front.
 * offerRandomItem collects the products not yet owned and offers one of them, picked at random, in
 * a dialog.
 */
package com.daltavel.android.funmosqsmashfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class FunnyMosquitoSmasherActivity extends Activity {
    // Static reference to the running instance
    private static FunnyMosquitoSmasherActivity instance;
	
    private ImageView backgroundView;
    private ImageButton playNormalButton;
    private ImageButton playKidsButton;
    private ImageButton recordsButton;
    private ImageButton shopButton;
    private TextView playNormalLabel;
    private TextView playKidsLabel;
    
    private SharedPreferences prefs;
    private AdView adView;
    AdRequest adRequest;
    
    DisplayMetrics metrics = new DisplayMetrics();
    
    private Handler handler;
    
    /**
     * Starting lives. loadPurchases raises it to 4, 5 or 6 depending on which life packs are
     * owned.
     */
    int lives = 3;
    /**
     * Bit mask of owned items: 1 charming_mosquito, 2 reggae_mosquito, 4 kids_mode, 8 no_ads.
     * offerRandomItem reads bits 1, 2 and 4, and onCreate reads bit 8.
     */
    int purchaseFlags = 0;
    private boolean oneMoreLifeBought = false, twoMoreLivesBought = false;
    
    private GameDatabase database;
	
    /**
     * Walks every row of the purchases query and counts a row as bought when its quantity is above
     * zero. Names it does not match are ignored. Bits are only ORed in and the booleans only set
     * to true, so a row with quantity 0 never clears a purchase that is already recorded.
     */
    private void loadPurchases() {
    	Cursor cursor = database.queryPurchases();
		try {
		    if (cursor != null) {
		    	int nameIndex = cursor.getColumnIndexOrThrow("name");
		        int quantityIndex = cursor.getColumnIndexOrThrow("quantity");
		        while (cursor.moveToNext()) {
		            String name = cursor.getString(nameIndex);
		            boolean purchased = cursor.getInt(quantityIndex) > 0;
	            	if (name.equals("no_ads")) {
						if (purchased)
							purchaseFlags |= 8;
					} else if (name.equals("one_more_life1")) {
						if (purchased) {
							oneMoreLifeBought = true;
							// Lives are rebuilt from both booleans rather than incremented, so the
							// order of the rows does not matter and a repeated row does not stack.
							// one_more_life1 alone gives 3+1 = 4; with two_more_lives as well it
							// gives 3+1+2 = 6.
							lives = 3 + (oneMoreLifeBought ? 1 : 0) + ((twoMoreLivesBought ? 2 : 0));
						}
					} else if (name.equals("two_more_lives")) {
						if (purchased) {
							twoMoreLivesBought = true;
							lives = 3 + (oneMoreLifeBought ? 1 : 0) + ((twoMoreLivesBought ? 2 : 0));
						}
					} else if (name.equals("charming_mosquito")) {
						if (purchased)
							purchaseFlags |= 1;
					} else if (name.equals("reggae_mosquito")) {
						if (purchased)
							purchaseFlags |= 2;
					} else if (name.equals("kids_mode")) {
						if (purchased)
							purchaseFlags |= 4;
					}
		        }
		    }
		} finally {
		    // Closing in finally releases the cursor even when getColumnIndexOrThrow throws
		    // because a column is missing.
		    cursor.close();
		}
    }
    
    /**
     * A single shared instance, so the removeCallbacks call in onPause cancels exactly what
     * onResume posted.
     */
    final Runnable delayedTask = new DelayedActionRunnable(this);
    
    /**
     * Each product enters the list only while its boolean or flag bit shows it as not owned. When
     * everything is owned the list is empty and no dialog appears.
     */
    final void offerRandomItem() {
    	Random r = new Random();
    	
    	// The Array with the possible items to be shown to the player at this time,
		// together with a title and a message
    	MosquitoList offers = new MosquitoList(this);

    	// If a particular item has not been bought yet, we add it to the list
    	
    	// One more life
    	if (!oneMoreLifeBought)
    		offers.add(R.string.bill_one_more_life, R.string.sell_one_more_life, "one_more_life1");
    	// Two more lives
    	if (!twoMoreLivesBought)
    		offers.add(R.string.bill_two_more_lives, R.string.sell_two_more_lives, "two_more_lives");
    	// Charming mosquito appearance
    	if ((purchaseFlags & 1) == 0)
    		offers.add(R.string.bill_charming_mosquito, R.string.sell_extra_mosquitos, "charming_mosquito");
    	// Reggae mosquito appearance
    	if ((purchaseFlags & 2) == 0)
    		offers.add(R.string.bill_reggae_mosquito, R.string.sell_extra_mosquitos, "reggae_mosquito");
    	// Kids Mode
		if ((purchaseFlags & 4) == 0)
			offers.add(R.string.bill_kids_mode, R.string.sell_kids_mode, "kids_mode");

		// Pick a random item from the list
    	if (offers.size() > 0) {
			// nextInt(size) returns a value from 0 to size-1. With three offers left, the index is
			// 0, 1 or 2, each equally likely.
			int randomNr = r.nextInt(offers.size());
		
			final int titleId = offers.get(randomNr).titleId;
			final int messageId = offers.get(randomNr).messageId;
			final String productId = offers.get(randomNr).productId;

			// The title reads as the sell_items_title text, then the product title in quotes, then
			// " ?". OK hands the productId to PurchaseDialogListener, and Cancel goes to
			// DismissDialogListener.
			new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.sell_items_title) + " \"" + getResources().getString(titleId) + "\" ?").setMessage(messageId).setIcon(android.R.drawable.ic_menu_help)
					.setPositiveButton(R.string.ok, new PurchaseDialogListener(this, productId)).setNegativeButton(R.string.cancel, new DismissDialogListener(this)).create().show();
		}
    	
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	super.onActivityResult(requestCode, resultCode, data);
    	
    }
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);        
        database = new GameDatabase(this);
        if (!database.isOpen()) {
        	database.open();
        }

		setContentView(R.layout.main);

		// The font is loaded from assets once and applied to both play labels.
		Typeface jogarFont = Typeface.createFromAsset(this.getAssets(), "launica.ttf");
        
        instance = this;
        
        // The screen size in pixels is the target size for the scaled background. If scaling
        // throws IOException, the trace is printed and the view is left without an image.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        prefs = getSharedPreferences("Config", MODE_PRIVATE);
        
        backgroundView = (ImageView)findViewById(R.id.ivFundoPrincipal);
        
        try {
        
        	ScaledBitmap bmpDraw = new ScaledBitmap(getResources(), R.drawable.fundo_principal, metrics.widthPixels, metrics.heightPixels);
            backgroundView.setImageBitmap(bmpDraw.getBitmap());
            
        } catch (IOException e) {
        	
        	e.printStackTrace();
        } 
        
        playNormalLabel = (TextView)findViewById(R.id.main_jogarnormal);
        playNormalLabel.setTypeface(jogarFont);
        playKidsLabel = (TextView)findViewById(R.id.main_jogarkids);
        playKidsLabel.setTypeface(jogarFont);
        
        playNormalButton = (ImageButton)findViewById(R.id.jogar_normal);
        playNormalButton.setOnClickListener(new StartGameClickListener(this));
        playKidsButton = (ImageButton)findViewById(R.id.jogar_kids);
        playKidsButton.setOnClickListener(new PlayClickListener(this));
        recordsButton = (ImageButton)findViewById(R.id.recordes);
        recordsButton.setOnClickListener(new ScoresClickListener(this));
        shopButton = (ImageButton)findViewById(R.id.shop_button);
        shopButton.setOnClickListener(new ShopClickListener(this));
        
        // Bits 1 and 2 (charming and reggae) are set here. Because loadPurchases only ORs bits in,
        // these two stay set afterwards.
        purchaseFlags = 3;
        
        handler = new Handler();
        
        adView = (AdView)this.findViewById(R.id.main_adView);
        // Check if No Ads is purchased
        if ((purchaseFlags & 8) == 0) {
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
    	
    	// Any post of delayedTask still pending is dropped, so it cannot fire while the screen is
    	// in the background.
    	handler.removeCallbacks(delayedTask);
    	
    	database.close();
    	
    	super.onPause();
    }
    
    @Override
	protected void onResume() {

    	super.onResume();     
        
        adView.resume();

        // onPause closed the database, so it must be open again before loadPurchases queries it.
        if (!database.isOpen()) {
        	database.open();
        }
        
        loadPurchases();
        
        // Run the delayed task at most once per day
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");        
        String currentDate = dateFormat.format(new Date());
        String previousDate = prefs.getString("DATA", "");
        // The stored value is the last day the task was posted, in yyyy-MM-dd form. An empty value
        // (never run) or any other day, earlier or later, causes a post. The new date is committed
        // first, so a second resume on the same day posts nothing.
        if (previousDate.compareTo("") == 0 || previousDate.compareTo(currentDate) != 0) {
        	prefs.edit().putString("DATA", currentDate).commit();
        	// Post the delayed task after 2 seconds
        	handler.postDelayed(delayedTask, 2000);
        }
        
	}
}
