package com.daltavel.android.funmosqsmashfree;

class MosquitoInfo {
	final FunnyMosquitoSmasherActivity activity;
	
	int kind;
	int count;
	String text;
	public MosquitoInfo(FunnyMosquitoSmasherActivity activity, int kind, int count, String text){
		this.activity = activity;
		this.kind = kind;
		this.count = count;
		this.text = text;
	}
}
