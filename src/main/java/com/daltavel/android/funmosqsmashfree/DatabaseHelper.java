/*
 * Opens the "data" SQLite database at the schema version held in GameDatabase.version, and creates
 * the scores and purchases tables on first use.
 */
package com.daltavel.android.funmosqsmashfree;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	Context context;
	
	public DatabaseHelper(Context context) {
		super(context, "data", null, GameDatabase.version);
		
		this.context = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table scores (_id integer primary key autoincrement, name text not null, score integer not null);");
		db.execSQL("create table purchases (_id integer primary key autoincrement, name text not null, quantity integer not null, payload text not null);");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The branch is chosen by the target version only: moving to 2 assumes the scores table
		// already exists, adds the purchases table, and deletes the separate purchase.db database
		// through the saved context.
		switch (newVersion){
			case 2:
				// Create a brand new purchases table
				// Delete the old purchases db file
				db.execSQL("create table purchases (_id integer primary key autoincrement, name text not null, quantity integer not null, payload text not null);");
				context.deleteDatabase("purchase.db");
				break;
		}
	}
}
