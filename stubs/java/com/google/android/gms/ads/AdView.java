/*
 * Stand-in for AdMob's banner view (Google Mobile Ads is not served here). It is a plain empty
 * view so that the layout inflates; it loads and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plain View here that never loads ads; AdMob's is a ViewGroup.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
