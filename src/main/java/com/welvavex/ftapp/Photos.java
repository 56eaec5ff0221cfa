/*
 * Shows an HTML page stored on external storage in a WebView. The page loads in onCreate and again
 * in every onResume, so changes to the file appear whenever the activity returns to the front.
 * Load failures are ignored.
 */
package com.welvavex.ftapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.webkit.WebView;

import java.io.File;

public class Photos extends Activity {
	WebView browser;
	int cnt;
	String ClientID;
	WriteSDCard read  = new WriteSDCard();
	boolean DemoMode;
	private Handler handler = new Handler();
	
	File root     = Environment.getExternalStorageDirectory();

	@Override 
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.photos);

		browser = findViewById(R.id.webkit);
		updateData();
	}

	private void updateData() {
		try{
			// The file: URL is rebuilt from the external storage root on each call, so the page is
			// read again every time.
			browser.loadUrl("file://"+root.getAbsolutePath()+"/App247/xf/fr.html");
		}catch(Exception e){
		}	
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler = null;
		}
	}
}
