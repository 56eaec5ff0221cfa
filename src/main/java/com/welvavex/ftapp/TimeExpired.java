/*
 * Shows a screen saying the trial or license has expired, with one OK button that closes it. The
 * trial text is shown first and is swapped for the license text only when the launching intent
 * carries a non-null "id" extra.
 */
package com.welvavex.ftapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

public class TimeExpired extends Activity {
	String id, SerialKey="";
	TextView msg;
	/*
	 * Define the variables for files and folder.
	 */
	File root = android.os.Environment.getExternalStorageDirectory();
	WriteSDCard read = new WriteSDCard();
	WriteSDCard store = new WriteSDCard();
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timelimit);
		msg = (TextView)findViewById(R.id.label);
		msg.setText("Trial period has expired.\nPlease buy the full version.\n"); 
		
		Bundle extras = getIntent().getExtras();
		// Without extras, id stays null and SerialKey stays empty; if extras lack "sKey",
		// SerialKey becomes null.
		if (extras != null) {
			id = extras.getString("id");
			SerialKey = extras.getString("sKey");
			if(id != null){
				msg.setText("License has expired.\nPlease buy the full version\n");
			}
		}
		Button buttonOK = (Button)findViewById(R.id.ok);
		buttonOK.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});		
	}
	/**
	 * Joins each char code plus its index with commas, so "AB" gives "65,67"; empty input makes
	 * charAt(0) throw.
	 */
	private String EncodeData(String input){
		String tmpStr="";
		tmpStr = String.valueOf(Integer.valueOf(input.charAt(0)));
		for(int cnt=1; cnt < input.length(); cnt++){
			tmpStr += "," + ((Integer.valueOf(input.charAt(cnt)))+cnt);
		}
		return tmpStr;
	}	
}
