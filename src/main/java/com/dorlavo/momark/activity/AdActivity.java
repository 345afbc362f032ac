package com.dorlavo.momark.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorlavo.momark.view.view.AdvertiseListLayout;
import com.dorlavo.momark.view.view.DownloadLayout;
import com.dorlavo.momark.view.view.WebLayout;

import java.util.List;

/**
 * One activity hosts three screens chosen by the "myActivity" extra: "CircleViewFlowExample" for
 * the list, "DownActivity" for download and "WebActivity" for web.
 */
public class AdActivity extends Activity {
    /**
     * Static so that startCircleViewActivity can hand the list to the new instance without putting
     * it in the Intent. All instances share it until it is replaced.
     */
    private static List adList;

    private static LinearLayout linearLayout;
    
    private static RelativeLayout rootLayout;

    private LinearLayout.LayoutParams linearParams;
    
    private RelativeLayout.LayoutParams rootParams;
    
    private String url; 
	
    /**
     * Types 1, 2 and 3 give the list, download and web views. Any other type returns null.
     */
    public View getViewActivity(int type) {
		View view = null;
		switch (type) {
		case 1:
			AdvertiseListLayout listLayout = new AdvertiseListLayout(this, adList);
			view = listLayout.getRoot();
			break;
		case 2:
			// isDowFile arrives as the string "true" or "false", not as a boolean.
			DownloadLayout download = new DownloadLayout(this, getIntent().getStringExtra("isDowFile"), getIntent().getBooleanExtra("isBack", false), getIntent().getStringExtra("urlDown"));
			view = download.getRoot();
			break;
		case 3:
			url = getIntent().getExtras().getString("url");
			WebLayout webLayout = new WebLayout(this, url);
			view = webLayout.getRoot();
			break;
		}
		return view;
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        rootLayout = new RelativeLayout(this);
        linearLayout = new LinearLayout(this);
        rootParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // A missing "myActivity" extra throws here. An unknown value leaves the activity with no
        // content view.
        String myAct = getIntent().getStringExtra("myActivity");
        if(myAct.equals("CircleViewFlowExample")){
        	// requestWindowFeature must run before setContentView, or Android throws.
        	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        	linearLayout.addView(getViewActivity(1), linearParams);
        	linearParams = new LinearLayout.LayoutParams(
        			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        	setContentView(linearLayout, linearParams);
        } else if(myAct.equals("DownActivity")){
        	rootLayout.addView(getViewActivity(2));
        	this.setContentView(rootLayout, rootParams); 
        } else if(myAct.equals("WebActivity")){
        	rootLayout.addView(getViewActivity(3));
        	this.setContentView(rootLayout, rootParams);
        }
    }

	/**
	 * These starters use only the given context and the static adList, not this instance.
	 */
	public void startCircleViewActivity(Context context, List adList) {
		Intent it = new Intent(context, AdActivity.class);
		AdActivity.adList = adList;
		it.putExtra("myActivity", "CircleViewFlowExample");
		context.startActivity(it);
	}

    public void startDownActivity(Context context, boolean isFile, String urlDown){
		
    	// When isFile is false, the context must be an AdActivity. It is finished first, then
    	// replaced by a download screen with isBack set to true.
    	if(isFile){
    		Intent intent = new Intent(context, AdActivity.class);
    		intent.putExtra("myActivity", "DownActivity");
    		intent.putExtra("isDowFile", "true");
    		intent.putExtra("isBack", false);
    		intent.putExtra("urlDown", urlDown);
    		context.startActivity(intent);
    	} else {
    		((AdActivity) context).finish();
    		Intent it = new Intent(context, AdActivity.class);
    		it.putExtra("myActivity", "DownActivity");
    		it.putExtra("isDowFile", "false");
    		it.putExtra("urlDown", urlDown);
    		it.putExtra("isBack", true);
    		context.startActivity(it);
    	}
    }
    
    public void startWebActivity(Context context, String url) {
		Intent intent = new Intent(context, AdActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("myActivity", "WebActivity");
		context.startActivity(intent);
	}
}
