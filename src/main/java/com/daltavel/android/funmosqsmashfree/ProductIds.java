package com.daltavel.android.funmosqsmashfree;

class ProductIds {
    // Ids of the in-app items
    public static final String[] productIds = new String[] {
        "no_ads", "one_more_life1", "two_more_lives", "charming_mosquito", "reggae_mosquito", "kids_mode"
    };
}
