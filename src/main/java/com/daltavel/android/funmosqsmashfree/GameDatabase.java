/*
 * Stores the top scores and the bought items in the SQLite database that DatabaseHelper creates.
 * open must run before any query or write, because database stays null until then and every method
 * uses it. close releases the helper and sets database back to null, which is what isOpen reports.
 * Scores are read in descending order, and addScore relies on that order to keep at most five
 * rows.
 */
package com.daltavel.android.funmosqsmashfree;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GameDatabase {
	static int version = 2;
	private DatabaseHelper helper;
	private SQLiteDatabase database = null;
	private final Context context;
	
	/**
	 * Returns the stored quantity for a product name, or 0 when no row matches, which
	 * InventoryListener takes to mean the item is not stored yet.
	 */
	public int getQuantity(final String name){
		int quantity = 0;
		Cursor cursor = database.query("purchases", new String[] {"quantity"}, "name=?", new String[] {name}, null, null, null);
		if ((cursor != null) && (cursor.getCount() > 0)){
			cursor.moveToFirst();
			quantity = cursor.getInt(cursor.getColumnIndexOrThrow("quantity"));
		}
		if (cursor != null){
			cursor.close();
		}
		
		return quantity;
	}	
	
	public GameDatabase(Context context){
		this.context = context;
	}
	
	public GameDatabase open(){
		helper = new DatabaseHelper(context);
		database = helper.getWritableDatabase();
		
		return this;
	}
	
	public boolean deleteScore(long id){
		return database.delete("scores","_id=" + id, null) > 0;		
	}
	
	/**
	 * With fewer than five rows the score is simply inserted. Otherwise the last row of the
	 * descending query holds the lowest score, and the new score replaces it only if strictly
	 * higher: with 500, 400, 300, 200, 100 stored, 150 replaces 100, while 100 is not added and
	 * false is returned.
	 */
	public boolean addScore(String name, int score){
		boolean rc = false;
		Cursor cursor;

		cursor = queryScores();
		if (cursor != null){
			// There's still space in the scores table, so just add
			// this score to the table
			if (cursor.getCount() < 5){
				rc = insertScore(name,score) >= 0;
			}else{
				// Scores table is full, try to replace the fifth score
				cursor.moveToLast();
				if (score > cursor.getInt(cursor.getColumnIndexOrThrow("score"))){
					rc = deleteScore(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
					if (rc){
						rc = insertScore(name,score) >= 0;
					}
				}
			}
			cursor.close();
		}
		
		return rc;
	}
	
	/**
	 * Inserts or updates by name, so each product keeps one row; the flag is true when a row was
	 * written.
	 */
	public boolean savePurchase(String id, int quantity, String signature){
		boolean rc = false;
		Cursor cursor;
		ContentValues content = new ContentValues();
		
		content.put("name", id);
		content.put("quantity", quantity);
		content.put("payload", signature);
		cursor = database.query("purchases", new String[] {"quantity"}, "name=?", new String[] {id}, null, null, null);
		if (cursor != null){
			if (cursor.getCount() > 0){
				cursor.moveToFirst();
				rc = database.update("purchases", content, "name=?", new String[] {id}) > 0;
			}else{
				rc = database.insert("purchases", null, content) != -1;
			}
			cursor.close();
		}
		
		return rc;
	}
	
	public long insertScore(String name, int score){
        ContentValues content = new ContentValues();
        
        content.put("name", name);
        content.put("score", score);        
        
        return database.insert("scores", null, content);
	}
	
	public void close(){
		helper.close();
		database = null;
	}
	
	public boolean isOpen(){
		return database!=null;
	}
	
	/**
	 * Returns the score on the last row of the descending query, which is the lowest one, when at
	 * least five rows exist, and 0 otherwise.
	 */
	public int getFifthScore(){
		int rc = 0;
		Cursor cursor;
			
		cursor = queryScores();
		if ((cursor != null) && (cursor.getCount() > 4)){
			cursor.moveToLast();
			Cursor last = cursor;
			cursor = database.query("scores", new String[]{"_id","name","score"}, "_id=" + cursor.getLong(cursor.getColumnIndexOrThrow("_id")) , null, null, null, null);
			last.close();
			cursor.moveToFirst();
			rc = cursor.getInt(cursor.getColumnIndexOrThrow("score"));
		}
		if (cursor != null){
			cursor.close();
		}
		
		return rc;
	}
	
	public Cursor queryScores(){
		return database.query("scores", new String[]{"_id","name","score"}, null, null, null, null, "score desc");
	}
	
	public Cursor queryPurchases(){
		return database.query("purchases", new String[]{"name","quantity","payload"}, null, null, null, null, null);
	}
}
