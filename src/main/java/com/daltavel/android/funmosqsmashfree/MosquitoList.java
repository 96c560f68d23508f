/*
 * Ordered list of MosquitoInfo entries built by add; get returns null for an index at or past the
 * end instead of throwing, though a negative index still throws.
 */
package com.daltavel.android.funmosqsmashfree;

import java.util.ArrayList;

class MosquitoList {
	final FunnyMosquitoSmasherActivity activity;
	ArrayList items;
	
	public MosquitoList(FunnyMosquitoSmasherActivity activity){
		this.activity = activity;
		items = new ArrayList();
	}
	
	public int size(){
		return items.size();
	}
	
	public MosquitoInfo get(int id){
		return (id < items.size()) ? (MosquitoInfo)items.get(id) : null;
	}
	
	public void add(int titleId, int messageId, String productId){
		items.add(new MosquitoInfo(activity, titleId, messageId, productId));
	}
}
