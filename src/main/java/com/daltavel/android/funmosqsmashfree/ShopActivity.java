/*
 * Shows the in-app shop, with one buy button and one owned-item image for each product. onCreate
 * wires the views to this activity as their click listener, opens the purchase database and starts
 * the billing helper's setup. Each onResume reopens the database and hands its purchase cursor to
 * applyPurchases, which swaps a product's button for its image when a row shows a positive
 * quantity. A button click launches the billing purchase flow with ShopPurchaseListener, and
 * onActivityResult lets the helper handle the result first.
 */
package com.daltavel.android.funmosqsmashfree;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltavel.android.funmosqsmashfree.billing.BillingHelper;
import com.daltavel.android.funmosqsmashfree.billing.Inventory;
import com.daltavel.android.funmosqsmashfree.billing.PurchaseFinishedListener;

import java.io.IOException;

public class ShopActivity extends Activity implements View.OnClickListener {
	
	/** Purchase payload */
	private String payload = null;

	/** Purchase variable */
	String purchase;
	
	/** Textos customizados com a fonte customizada **/
	private TextView saleTitle;
	private TextView myItemsTitle;
	
	/** Essas variaveis sao usadas para diminuir a imagem do background */
	DisplayMetrics metrics;
	private ImageView background;
	
	private LinearLayout shopLayout;
    
    GameDatabase purchaseDatabase;
    BillingHelper billingHelper;
    Inventory inventory;
    /**
     * Built at field initialisation with this activity; when a purchase finishes it reads
     * billingHelper and purchaseDatabase from here.
     */
    PurchaseFinishedListener purchaseListener = new ShopPurchaseListener(this);
	
	/** Os botoes sao das compras disponiveis, os imageview sao os das compras ja efetuadas */
	
	ImageButton noAdsButton;
	ImageButton oneLifeButton;
	ImageButton twoLivesButton;
	ImageButton elvisButton;
	ImageButton bobMarleyButton;
	ImageButton kidsButton;
	
	private ImageView noAdsImage;
	private ImageView oneLifeImage;
	private ImageView twoLivesImage;
	private ImageView elvisImage;
	private ImageView bobMarleyImage;
	private ImageView kidsImage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping);
        
        // recuperando a compra pedida
        Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.purchase = extras.getString("purchase");
		}
		else {
			this.purchase = null;
		}
		
		// carregando os textos customizados com a fonte customizada
		Typeface customFont = Typeface.createFromAsset(getAssets(), "launica.ttf");
		this.saleTitle = (TextView) this.findViewById(R.id.shop_itemsavenda);
		this.saleTitle.setTypeface(customFont);
		this.myItemsTitle = (TextView) this.findViewById(R.id.shop_meusitems);
		this.myItemsTitle.setTypeface(customFont);
		

		// Screen size in pixels, used below as the target size for the background bitmap.
		metrics = new DisplayMetrics();		
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		/** Abrindo o banco de dados das compras */  
        this.purchaseDatabase = new GameDatabase(this);
        // The database is opened here and again in onResume, because onPause closes it.
        if (!purchaseDatabase.isOpen()) {
            this.purchaseDatabase.open();
        }
        
        shopLayout = (LinearLayout) this.findViewById(R.id.llShopping);
        noAdsButton = (ImageButton) findViewById(R.id.button_buy_no_ads);
        // Each buy button is disabled here. The owned-item images also get this activity as their
        // click listener, but onClick starts nothing for them.
        noAdsButton.setEnabled(false);
        noAdsButton.setOnClickListener(this);
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        oneLifeButton = (ImageButton) findViewById(R.id.button_buy_one_more_life);
        oneLifeButton.setEnabled(false);
        oneLifeButton.setOnClickListener(this);
        twoLivesButton = (ImageButton) findViewById(R.id.button_buy_two_more_lives);
        twoLivesButton.setEnabled(false);
        twoLivesButton.setOnClickListener(this);
        elvisButton = (ImageButton) findViewById(R.id.button_buy_pern_elvis);
        elvisButton.setEnabled(false);
        elvisButton.setOnClickListener(this);
        bobMarleyButton = (ImageButton) findViewById(R.id.button_buy_pern_bob_marley);
        bobMarleyButton.setEnabled(false);
        bobMarleyButton.setOnClickListener(this);
        kidsButton = (ImageButton) findViewById(R.id.button_buy_kids_mode);
        kidsButton.setEnabled(false);
        kidsButton.setOnClickListener(this);
        noAdsImage = (ImageView) findViewById(R.id.image_buy_no_ads);
        noAdsImage.setOnClickListener(this);
        oneLifeImage = (ImageView) findViewById(R.id.image_buy_one_more_life);
        oneLifeImage.setOnClickListener(this);
        twoLivesImage = (ImageView) findViewById(R.id.image_buy_two_more_lives);
        twoLivesImage.setOnClickListener(this);
        elvisImage = (ImageView) findViewById(R.id.image_buy_pern_elvis);
        elvisImage.setOnClickListener(this);
        bobMarleyImage = (ImageView) findViewById(R.id.image_buy_pern_bob_marley);
        bobMarleyImage.setOnClickListener(this);
        kidsImage = (ImageView) findViewById(R.id.image_buy_kids_mode);
        kidsImage.setOnClickListener(this);
        
        // Setup results go to ShopSetupListener, which is given this activity.
        billingHelper = new BillingHelper(this, base64EncodedPublicKey);
        billingHelper.enableDebugLogging(false);
        billingHelper.startSetup(new ShopSetupListener(this));

        background = (ImageView) this.findViewById(R.id.ivFundoShop);
        // The background is decoded at the exact screen size so a large drawable is not held at
        // full resolution; an IOException is only printed.
        try {
			ScaledBitmap bitmap = new ScaledBitmap(this.getResources(), 
					R.drawable.fundo_shop, this.metrics.widthPixels, this.metrics.heightPixels);
	        background.setImageBitmap(bitmap.getBitmap());
		} catch (IOException e) {
			e.printStackTrace();
		}
        
	}

    /**
     * Takes over the cursor and closes it at the end. Every button is first made visible and every
     * image invisible, so a product without an owning row keeps its buy button.
     */
    final void applyPurchases(Cursor purchases) {
        noAdsButton.setVisibility(View.VISIBLE);
        oneLifeButton.setVisibility(View.VISIBLE);
        twoLivesButton.setVisibility(View.VISIBLE);
        elvisButton.setVisibility(View.VISIBLE);
        bobMarleyButton.setVisibility(View.VISIBLE);
        kidsButton.setVisibility(View.VISIBLE);
        noAdsImage.setVisibility(View.INVISIBLE);
        oneLifeImage.setVisibility(View.INVISIBLE);
        twoLivesImage.setVisibility(View.INVISIBLE);
        elvisImage.setVisibility(View.INVISIBLE);
        bobMarleyImage.setVisibility(View.INVISIBLE);
        kidsImage.setVisibility(View.INVISIBLE);
        noAdsButton.setVisibility(View.INVISIBLE);
        noAdsImage.setVisibility(View.VISIBLE);
        elvisButton.setVisibility(View.INVISIBLE);
        elvisImage.setVisibility(View.VISIBLE);
        bobMarleyButton.setVisibility(View.INVISIBLE);
        bobMarleyImage.setVisibility(View.VISIBLE);
        // Rewinds before the loop so rows are read from the first one even if the cursor was moved
        // earlier.
        purchases.moveToPosition(-1);
        while (purchases.moveToNext()) {
            // Rows are matched on the "name" column. A quantity above zero counts as owned, so a
            // row with quantity 0 leaves the buy button showing.
            String productId = purchases.getString(purchases.getColumnIndexOrThrow("name"));
            boolean ownsProduct = purchases.getInt(purchases.getColumnIndexOrThrow("quantity")) > 0;
            if (productId.equals("no_ads") && ownsProduct) {
                noAdsButton.setVisibility(View.INVISIBLE);
                noAdsImage.setVisibility(View.VISIBLE);
            }
            else if (productId.equals("one_more_life1") && ownsProduct) {
                oneLifeButton.setVisibility(View.INVISIBLE);
                oneLifeImage.setVisibility(View.VISIBLE);
            }
            else if (productId.equals("two_more_lives") && ownsProduct) {
                twoLivesButton.setVisibility(View.INVISIBLE);
                twoLivesImage.setVisibility(View.VISIBLE);
            }
            else if (productId.equals("charming_mosquito") && ownsProduct) {
                elvisButton.setVisibility(View.INVISIBLE);
                elvisImage.setVisibility(View.VISIBLE);
            }
            else if (productId.equals("reggae_mosquito") && ownsProduct) {
                bobMarleyButton.setVisibility(View.INVISIBLE);
                bobMarleyImage.setVisibility(View.VISIBLE);
            }
            else if (productId.equals("kids_mode") && ownsProduct) {
                kidsButton.setVisibility(View.INVISIBLE); 
                kidsImage.setVisibility(View.VISIBLE);
            }
        }
        purchases.close();
        // Redraws the layout after the visibility changes.
        shopLayout.invalidate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper sees the result first. The default handling gets only the results the helper
        // reports as unhandled, or all of them once the helper has been disposed.
        if (billingHelper != null && !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
    
    @Override
    public void onClick(View v) {
        // The index picks the product id from ProductIds.productIds, so the order here must match
        // that array: no ads 0, one life 1, two lives 2, Elvis 3, Bob Marley 4, kids 5. Any other
        // view, such as an owned-item image, keeps -1 and starts no purchase.
        int purchaseIdx = -1;
        if (v == noAdsButton) {
            purchaseIdx = 0;
        }
        else if (v == oneLifeButton) {
            purchaseIdx = 1;
        }
        else if (v == twoLivesButton) {
            purchaseIdx = 2;
        }
        else if (v == elvisButton) {
            purchaseIdx = 3;
        }
        else if (v == bobMarleyButton) {
            purchaseIdx = 4;
        }
        else if (v == kidsButton) {
            purchaseIdx = 5;
        }

        if (purchaseIdx >= 0) {
            billingHelper.launchPurchaseFlow(this, ProductIds.productIds[purchaseIdx],1,purchaseListener,payload);
        }
    }

    @Override
    protected void onDestroy() {
        // Setting the helper to null sends later activity results to the default handling and
        // makes ShopPurchaseListener drop late purchase results.
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
        super.onDestroy();
    }
    
	@Override
	protected void onPause() {
        // Closed on every pause; onResume and ShopPurchaseListener reopen it when they need it.
        this.purchaseDatabase.close();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        if (!this.purchaseDatabase.isOpen()) {
            this.purchaseDatabase.open();
        }
        // Reading the purchases again on every resume shows any rows saved since the last resume.
        Cursor purchases = purchaseDatabase.queryPurchases();
        applyPurchases(purchases);	        
       
	}
}
