/*
 * Holds the title and message string resource ids and the product id for one mosquito item, along
 * with its owning activity.
 */
package com.daltavel.android.funmosqsmashfree;

class MosquitoInfo {
	final FunnyMosquitoSmasherActivity activity;
	
	int titleId;
	int messageId;
	String productId;
	public MosquitoInfo(FunnyMosquitoSmasherActivity activity, int titleId, int messageId, String productId){
		this.activity = activity;
		this.titleId = titleId;
		this.messageId = messageId;
		this.productId = productId;
	}
}
