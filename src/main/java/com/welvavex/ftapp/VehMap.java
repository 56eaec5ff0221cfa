/*
 * Looks up the latest readings for one vehicle, chosen by device ID or vehicle number, and shows
 * them as text, on a map or as an HTML table. Each button click runs updateData, which sends an
 * encrypted JSON request carrying the phone's device identifier, blocks up to four seconds for the
 * reply and hands the text to getDataFromServer. That parser fills shared fields: tvDetails, mLat
 * and mLon, lastKnownLocation, and htmlData, a comma list holding six values per record. showMap
 * reads the coordinates and generateHTML turns htmlData into a table file, so both must run after
 * updateData on the same click.
 */
package com.welvavex.ftapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Results of the last lookup live in the instance fields below, and every button click resets and
 * refills them before anything reads them back.
 */
public class VehMap extends Activity {

	private Context context; 

	/**
	 * Reply records split on '#' and the ';'-separated fields of the record being parsed; both are
	 * overwritten on every parse.
	 */
	public String[] main_separated;
	public String[] separated;
		
	EditText edDeviceID, edVehicleNo;
	TextView tvDetails;
	TextView tvID,tvAlert;
	Button btnShowDetails, btnShowMap, btnShowLast; 
		
	/**
	 * Static reply slot read by updateData; it is set to empty before each request, so if nothing
	 * fills it getDataFromServer receives an empty string and changes nothing.
	 */
	public static String HTTPGetResponse = "";
	SimpleAdapter adapter;
	 
	 /**
	  * Created on the thread that builds the activity, so it is bound to the main thread's looper.
	  */
	 private Handler handler = new Handler();

	/**
	 * Phone identifier from TelephonyManager.getDeviceId, read once in onCreate, shown in tvID and
	 * sent as the IMEI in every request.
	 */
	String IMEI_ID;
		
	Boolean DemoMode;
	/**
	 * True when the Device ID box is non-empty; it picks the request field, which reply field is
	 * shown as the other identifier, and the wording for status "2".
	 */
	Boolean searchByDeviceId;
	/**
	 * Comma-joined table data, six values per record: time, speed, battery volts, fuel, RPM and
	 * coolant. It is null until a reply is parsed and empty when a reply held no usable record.
	 */
	public String htmlData;
	
	/**
	 * Base directory under which generateHTML writes fr.html.
	 */
	File root = Environment.getExternalStorageDirectory();
	WriteSDCard read = new WriteSDCard();
	WriteSDCard store = new WriteSDCard();
	/**
	 * Place name from field 5 of the first record, used as the label of the map pin.
	 */
	private String lastKnownLocation ="";
	/**
	 * Coordinates from fields 6 and 7 of the first record; null until that record parses that far,
	 * which the map button checks before calling showMap.
	 */
	Double mLat,mLon;
	int cnt3Min;
	
    /**
     * Binds the views, reads the device identifier and attaches three click handlers that share
     * one validate-and-lookup sequence and differ only in what they do after the lookup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehmap);
				      
		context = this;
		PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
		String versionName = "Unknown";
		int myVersionCode;

        try {
            versionName = packageManager.getPackageInfo(packageName, 0).versionName;
			
			// When the installed version code is non-zero it is passed to GetAppVersion, started
			// with the argument "4"; a missing package only prints the stack trace and the screen
			// still loads.
			myVersionCode = packageManager.getPackageInfo(packageName, 0).versionCode;		 
			if (myVersionCode != 0) {
				new GetAppVersion(this,myVersionCode).execute("4");
			}	
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
				
		// Views must be bound before the listeners below, which read them on every click.
		edDeviceID = findViewById(R.id.edDeviceID);
		edVehicleNo = findViewById(R.id.edVehicleNo);
		tvDetails = findViewById(R.id.tvDetails);		
		tvID = findViewById(R.id.tvID);
		tvAlert = findViewById(R.id.tvAlert);
		
		btnShowDetails = findViewById(R.id.btnShowDetails);
		btnShowMap = findViewById(R.id.btnShowMap);
		btnShowLast = findViewById(R.id.btnShowLast);
		
		// getDeviceId needs the phone-state permission; the value is stored once here and reused
		// for every request.
		TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		IMEI_ID = tm.getDeviceId();

        //Display Version on TitleBar 
         try {
	    	// Second lookup of versionName just for the title; a failure leaves the default title
	    	// in place.
	    	String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	    	setTitle("FT App Ver: " + version); 
	    	
         } catch (PackageManager.NameNotFoundException e) {}
		
		tvID.setText("ID: " + IMEI_ID);
		
		// Show-last flow: validate, refresh data synchronously, then build the HTML table from the
		// htmlData that refresh produced.
		btnShowLast.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both boxes are trimmed, so input of only spaces counts as empty and shows the
				// toast instead of sending a request.
				if(edDeviceID.getText().toString().trim().equals("") && edVehicleNo.getText().toString().trim().equals(""))
				{
					Toast toast = Toast.makeText(getApplicationContext(), "Either enter Device ID or Vehicle No",Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				}
				else{
					// The device ID wins when both boxes are filled: device ID "123" with vehicle
					// "KA01" sets searchByDeviceId to true and the vehicle number is not sent.
					if(edDeviceID.getText().toString().trim().equals("")){ searchByDeviceId = false;} else {searchByDeviceId = true;}

					// Cleared first so text from an earlier lookup never stays on screen when this
					// one shows nothing.
					tvDetails.setText("");
					updateData();
					
					try{
					// Runs only after updateData returns; the wrapper absorbs the
					// NullPointerException raised when htmlData is still null because no reply was
					// parsed.
					generateHTML();
					}
					catch(Exception e){}			
				}		
			}
		});
		
		// Details flow: the same lookup, plus hiding tvAlert and the soft keyboard so the result
		// text is visible.
		btnShowDetails.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(edDeviceID.getText().toString().trim().equals("") && edVehicleNo.getText().toString().trim().equals(""))
				{
					Toast toast = Toast.makeText(getApplicationContext(), "Either enter Device ID or Vehicle No",Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				}
				else{
					if(edDeviceID.getText().toString().trim().equals("")){ searchByDeviceId = false;} else {searchByDeviceId = true;}

					tvDetails.setText("");
					// tvAlert is hidden on this path and the map path but left as it is by the
					// show-last path.
					tvAlert.setVisibility(View.GONE);
					updateData();
																				
					try {
						InputMethodManager imm = (InputMethodManager)getSystemService(
						Context.INPUT_METHOD_SERVICE);
						// Both boxes' window tokens are passed because either one may hold focus.
						imm.hideSoftInputFromWindow(edDeviceID.getWindowToken(), 0);
						imm.hideSoftInputFromWindow(edVehicleNo.getWindowToken(), 0);
					}
					catch(Exception e){}
				}		
			}
		});	
		
		// Map flow: coordinates exist only if the first record parsed as far as fields 6 and 7,
		// otherwise the click just refreshes tvDetails.
		btnShowMap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(edDeviceID.getText().toString().trim().equals("") && edVehicleNo.getText().toString().trim().equals(""))
				{
					Toast toast = Toast.makeText(getApplicationContext(), "Either enter Device ID or Vehicle No",Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				}
				else{
					if(edDeviceID.getText().toString().trim().equals("")){ searchByDeviceId = false;} else {searchByDeviceId = true;}
					tvDetails.setText("");
					tvAlert.setVisibility(View.GONE);
					updateData();
					
					if (mLat != null && mLon != null && lastKnownLocation != null)
						showMap(Double.toString(mLat),Double.toString(mLon),lastKnownLocation);
					
				}		
			}
		});	
		
    }

	/**
	 * Builds a geo URI with the coordinates as the query and the place name in parentheses as its
	 * label, then opens it in the Google Maps app only.
	 */
	public void showMap(String lat,String lon,String locationName)
	{
		try{
	       	// Uri.encode leaves spaces and commas literal: lat "12.5", lon "77.1" and name "Main
	       	// Rd, Town" give geo:0,0?q=12.5,77.1(Main Rd, Town).
	       	String loc = "geo:0,0?q="+lat+","+lon+"("+Uri.encode(locationName, " ,")+")";

	       	// Unknown locations are opened by coordinates only
	       	if (locationName.equalsIgnoreCase("Location is unknown"))
	       	{
	       		loc = "http://maps.google.com/maps?q="+lat+","+lon;
	       	}
	       	
	       	Uri gmmIntentUri = Uri.parse(loc);
	       				
	       	Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
       		// setPackage limits the intent to Google Maps; without that app startActivity throws
       		// ActivityNotFoundException, which lands in the catch and shows the toast.
       		mapIntent.setPackage("com.google.android.apps.maps");
       		startActivity(mapIntent);
	        
		}
		catch(Exception e)
		{		
			Toast message = Toast.makeText(this, "Google map in your phone is having issue to open", Toast.LENGTH_SHORT);
            message.show();
		}
	}

    /**
     * Sends one lookup and parses the reply on the calling thread; when it returns, the shared
     * fields hold this lookup's result or the reset values.
     */
    private void updateData()
    {

        Gson gson = new Gson();
        // A fresh request object per call, carrying the IMEI and exactly one of device number or
        // vehicle number.
        FTApp request = new FTApp();
        // The post task gets this activity as its context and is executed once, then waited on
        // with get below.
        CustomHttpPost post = new CustomHttpPost(VehMap.this);
          
		request.setImeiNumber(IMEI_ID);

        try {
        	HTTPGetResponse = "";
        	// Reset before sending so values from a previous lookup can't be read as this one's if
        	// the request fails or times out.
        	mLat = null; mLon = null; htmlData = null;
        	if (searchByDeviceId)
        	{
        		request.setDeviceNumber(edDeviceID.getText().toString().trim());
        		// The body is the Gson JSON of the request passed through EncriptRequest.encrypt;
        		// both branches post to the same endpoint and differ only in the field set.
        		post.execute("http://ws.fleet-service.example/SSJS/service/user/text/lastUpdateV2",EncriptRequest.encrypt(gson.toJson(request)));
        	}
        	else
        	{
        		request.setVehicleNumber(edVehicleNo.getText().toString().trim());
        		post.execute("http://ws.fleet-service.example/SSJS/service/user/text/lastUpdateV2",EncriptRequest.encrypt(gson.toJson(request)));
        	}

	         // Writes the plain and encrypted request to standard output.
	         System.out.println(gson.toJson(request));
	         System.out.println(EncriptRequest.encrypt(gson.toJson(request)));

	         // waits for the answer, within the 5 s that Android gives a touch
	         post.get(4, TimeUnit.SECONDS);
			 
	         // Every double quote character is removed from the whole reply before it is split.
	         String response = HTTPGetResponse.replace("\"", "");	  
	         Log.i("response", response);
	         // Reached only if get returned in time; a timeout or any other exception jumps to the
	         // empty catch, leaving tvDetails blank and mLat, mLon and htmlData null.
	         getDataFromServer(response);
		}
		catch (Exception e) {}

    }
	
    /**
     * Parses a reply of '#'-separated records whose fields are separated by ';'. Only records with
     * exactly 24 fields are used: the first one fills the text view, place name and coordinates,
     * and every usable record adds six values to htmlData. An empty reply changes nothing.
     */
    public void getDataFromServer(String response)
    {        
    	if (response.length() > 0) 
    	{
	        main_separated = response.split("#");
	        // htmlData restarts empty for each non-empty reply, so a reply without any 24-field
	        // record leaves it empty and generateHTML then has no row to build.
	        htmlData="";
	        
	        // The loop stops one short of the end, so the last '#' part is never parsed: "A#B#C"
	        // reads A and B only.
	        for(int cnt = 0;cnt < main_separated.length-1;cnt++)
			{
	        	if (main_separated[cnt] != "")	          
	        	{
	        		separated = main_separated[cnt].split(";");   
		    		Log.i("cnt", "" + cnt);
		    		
			        // Records with any other field count are skipped without a message.
			        if (separated != null && separated.length==24)
					{
						// Field 0 is a status; "0", "3" and "2" end parsing at once, even on a
						// later record, though their message is shown only for the first record.
						if (separated[0].trim().equals("0"))
						{
							if (cnt == 0)
							{
								String msg = "Invalid user";
								String Details = "Invalid user";
								tvDetails.setText(Details);
								Toast toast=Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				 				toast.show();
							}
							return;
						}
						else if (separated[0].trim().equals("3"))
						{
							if (cnt == 0)
							{
								String msg = "Server Issue. Please try again.";
								String Details = "Server Issue. Please try again.";
				                tvDetails.setText(Details);
								Toast toast=Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
								toast.show();
							}
			        	 	return;	         	 				 			
						}
						else if (separated[0].trim().equals("2") && searchByDeviceId)
						{
							if (cnt == 0)
							{
								String msg = "Invalid Device ID";
								String Details = "Invalid Device ID";
								tvDetails.setText(Details);
								Toast toast=Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
								toast.show();
							}
							return;
						}
						else if (separated[0].trim().equals("2") && !searchByDeviceId)							
						{
							if (cnt == 0)
							{
								String msg = "Invalid Vehicle No";
								String Details = "Invalid Vehicle No";
								tvDetails.setText(Details);
								Toast toast=Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
								toast.show();
							}
				     		return;
				     	}
						else if (separated[1].trim().equals("No Data"))
						{
							String Details = "No Data on Server";
							tvDetails.setText(Details);
							
							htmlData="-,-,-,-,-,-,-,-,-,-,-,-,-,-,-,-,-,-,-,-,-,-,-,-,-,-,-,-,-,-,";
						}
						else	
						{
							try
							{			        	 	
								String Details = "";
								// A device ID search shows the vehicle number from field 1; a
								// vehicle search shows the device ID from field 2.
								if (searchByDeviceId) {Details = "Vehicle No: " + separated[1] + "\n"; } else {Details = "Device ID: " + separated[2] + "\n";}
								
								// Only the first record fills tvDetails, lastKnownLocation and the
								// coordinates, using fields 3 customer, 4 time, 5 place, 6 and 7
								// position, 8 battery, 9 cable flag, 10 fuel, 11 RPM, 12 sensors,
								// 13 coolant, 14 speed and 15 firmware.
								if (cnt == 0)
								{					
									Details += "Customer Name: " + separated[3] + "\n";
									Details += "Last Reported: " + separated[4] + "\n";	
									// htmlData starts from the timestamp here and the next five
									// values follow in the column order of the table header.
									htmlData=separated[4];
									
									lastKnownLocation = separated[5];
					         	 				 	
									Details += "Last Known Location: " + separated[5] + "\n";
									Details += "Speed: " + separated[14] + " KMs/Hr" + "\n";
									htmlData=htmlData+","+separated[14];		         	 				 	
	
									// Field 8 is divided by ten: "125" becomes 12.5 V. A
									// non-numeric value throws NumberFormatException, caught
									// below, so tvDetails keeps its blank text and the coordinates
									// stay null.
									Details += "Battery Voltage: " + ((Double.parseDouble(separated[8]))/10) + " V" + "\n";
									htmlData=htmlData+","+((Double.parseDouble(separated[8]))/10);
									if (separated[9].trim().equals("0"))
										Details += "Power cable disconencted: No" + "\n";
									else 
										Details += "Power cable disconencted: Yes" + "\n";
									
									// A fuel reading of exactly 0 shows as NULL in the text, while
									// htmlData still receives 0.00.
									if (Double.parseDouble(separated[10]) == 0) 
									{
										Details += "Fuel: " + "NULL" +"\n";
									}
									else
										Details += "Fuel: " + String.format("%.2f",Double.parseDouble(separated[10]))+ " Litres" + "\n";

									// Two decimals via String.format: "45.678" becomes 45.68.
									htmlData=htmlData+","+String.format("%.2f",Double.parseDouble(separated[10]));
									
									Details += "RPM: " + separated[11].trim() +"\n";
									htmlData=htmlData+","+separated[11].trim();
									
									Details += "Coolant Temperature: " + separated[13].trim() +" Celsius\n";		
									htmlData=htmlData+","+separated[13].trim();
									Details += "Sensors: " + separated[12].trim() +"\n";		
									Details += "Firmware No: " + separated[15].trim() +"\n\n";

									// Field 22 is the right-tank sensor code; the checks run in
									// the order listed and use contains, so the first listed code
									// found anywhere in the text decides, and a value matching
									// none reads as connected.
									if (separated[22].trim().contains("43690"))
					    	 				Details += "Right Fuel Tank : Sensor O/P is out of range"+ "\n";
										else if (separated[22].trim().contains("48059"))
										Details += "Right Fuel Tank : Sensor O/P is unstable"+ "\n";
										else if (separated[22].trim().contains("61166"))
										Details += "Right Fuel Tank : Sensor O/P is zero"+ "\n";
										else if (separated[22].trim().contains("65535"))
										Details += "Right Fuel Tank : Sensor is disconnected"+ "\n";
										else if (separated[22].trim().contains("null"))
								    	 		Details += "Right Fuel Tank : Sensor is not connected"+ "\n";
								    	   else
							    	 		Details += "Right Fuel Tank : Sensor is connected"+ "\n";
								   
									   // The right tank uses level field 18 and capacity field 20;
									   // the left tank below uses code 23, level 19 and capacity
									   // 21.
									   Details += " - Current Fuel level: " + separated[18].trim() +" Ltrs" + "\n";
									   Details += " - Fuel Tank Capacity: " + separated[20].trim() +" Ltrs" + "\n";
									   Details += " - Sensor Code: " + separated[22].trim() +"\n\n";
									   
									   // Same ordered contains classification, applied to the
									   // left-tank code in field 23.
									   if  (separated[23].trim().contains("43690"))
									     Details += "Left Fuel Tank : Sensor O/P is out of range"+ "\n";
										else if (separated[23].trim().contains("48059"))
										Details += "Left Fuel Tank : Sensor O/P is unstable"+ "\n";
										else if (separated[23].trim().contains("61166"))
										Details += "Left Fuel Tank : Sensor O/P is zero"+ "\n";
										else if (separated[23].trim().contains("65535"))
							    	 		Details += "Left Fuel Tank : Sensor is disconnected"+ "\n";
										else if (separated[23].trim().contains("null"))
							    	 		Details += "Left Fuel Tank : Sensor is not connected"+ "\n";
								    	   else
					    	 				Details += "Left Fuel Tank : Sensor is connected"+ "\n";

								       Details += " - Current Fuel level: " + separated[19].trim() +" Ltrs" + "\n";
									   Details += " - Fuel Tank Capacity: " + separated[21].trim() +" Ltrs" + "\n";
									   Details += " - Sensor Code: " + separated[23].trim() +"\n\n";
									   // The text is shown before the coordinates are parsed, so a
									   // bad latitude or longitude still leaves the details
									   // visible but the map button then does nothing.
									   tvDetails.setText(Details);
									   mLat = Double.parseDouble(separated[6]);
									   mLon = Double.parseDouble(separated[7]);			
								}
								else 
								{
									// Later records add only their six table values, in the same
									// order as the first record's, so htmlData grows by six
									// entries per record.
									htmlData=htmlData+","+separated[4];
									htmlData=htmlData+","+separated[14];
									htmlData=htmlData+","+((Double.parseDouble(separated[8]))/10);
									htmlData=htmlData+","+String.format("%.2f",Double.parseDouble(separated[10]));
									htmlData=htmlData+","+separated[11].trim();
									htmlData=htmlData+","+separated[13].trim();
								}						
								
							}
							catch(Exception e)
							{
								// A failure inside one record is logged and the loop moves on to
								// the next record.
								e.printStackTrace();
							}
						}		
						
					}
				}
			}
		}  
	}
	
    /**
     * Returns a new map holding the two given strings under the keys name and purpose.
     */
    private HashMap<String, String> putData(String name, String purpose) {
    	HashMap<String, String> item = new HashMap<String, String>();
    	item.put("name", name);
    	item.put("purpose", purpose);
    	return item;
    }
		
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause(); 
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(handler != null) {
			handler=null;
			}
	}	
	
	// Ad callbacks, intentionally left empty
    public void onAdClickListener() {
    }
    public void onAdExpandedListner() {
    }
    public void onAdLoadedListener() {
    }
    public void onAdLoadingListener() {
    }
    public void onCloseListener() {
    }
    public void onErrorListener(String errorMessage) {
    }
    public void noAdAvailableListener() {
    }
    
    public void onAdError(String errorMessage) {
    }

    public void onSDKIntegrationError(String errorMessage) {
    }   
    
    public void onSmartWallAdClosed() {
    }     
    public void onSmartWallAdShowing() {
    }

  // Builds an HTML table of the last readings (oldest first) and opens it in Photos
  private void generateHTML()
  {				
			// Relies on updateData having just filled htmlData; a null value throws at the split
			// and the caller's catch ends the whole method, so no file is written and Photos is
			// not started.
			Log.i("htmlData2", "" + htmlData);
			
			// Each value is escaped with TextUtils.htmlEncode so characters such as < or & in
			// server text appear as text instead of altering the table markup.
			String[] tmpData = htmlData.split(",");
			for (int k = 0; k < tmpData.length; k++) {
				tmpData[k] = TextUtils.htmlEncode(tmpData[k]);
			}
			String dataHTML = "";
			
			// Ten attempts each build a complete table with one more row than the last, reading
			// six more entries; the first attempt that indexes past the end throws and is ignored,
			// keeping the previous, shorter table. Example: 14 entries pass the one- and two-row
			// attempts and fail at the third, giving two rows.
			try {	dataHTML = "<html><head><title></title></head><body><table border=\"1\" cellpadding=\"1\" cellspacing=\"1\" style=\"width: 500px\"><tbody><tr><td>Date &amp; Time</td><td>Speed</td><td>Battery V</td><td>Fuel</td><td>RPM</td><td>Coolant temperature</td></tr><tr><td>"+tmpData[0].trim()+"</td><td>"+tmpData[1].trim()+"</td><td>"+tmpData[2].trim()+"</td><td>"+tmpData[3].trim()+"</td><td>"+tmpData[4].trim()+"</td><td>"+tmpData[5].trim()+"</td></tr></tbody></table><p>&nbsp;</p></body></html>";	
			  } catch(Exception e) {}
			
			// Rows run from the highest group of six down to entries 0 to 5, so the first record's
			// values are always the bottom row.
			try {	dataHTML = "<html><head><title></title></head><body><table border=\"1\" cellpadding=\"1\" cellspacing=\"1\" style=\"width: 500px\"><tbody><tr><td>Date &amp; Time</td><td>Speed</td><td>Battery V</td><td>Fuel</td><td>RPM</td><td>Coolant temperature</td></tr><tr><td>"+tmpData[6].trim()+"</td><td>"+tmpData[7].trim()+"</td><td>"+tmpData[8].trim()+"</td><td>"+tmpData[9].trim()+"</td><td>"+tmpData[10].trim()+"</td><td>"+tmpData[11].trim()+"</td></tr><tr><td>"+tmpData[0].trim()+"</td><td>"+tmpData[1].trim()+"</td>"+"<td>"+tmpData[2].trim()+"</td><td>"+tmpData[3].trim()+"</td><td>"+tmpData[4].trim()+"</td><td>"+tmpData[5].trim()+"</td></tr></tbody></table><p>&nbsp;</p></body></html>";									  
			  } catch(Exception e) {}
			try {	dataHTML = "<html><head><title></title></head><body><table border=\"1\" cellpadding=\"1\" cellspacing=\"1\" style=\"width: 500px\"><tbody><tr><td>Date &amp; Time</td><td>Speed</td><td>Battery V</td><td>Fuel</td><td>RPM</td><td>Coolant temperature</td></tr><tr><td>"+tmpData[12].trim()+"</td><td>"+tmpData[13].trim()+"</td><td>"+tmpData[14].trim()+"</td><td>"+tmpData[15].trim()+"</td><td>"+tmpData[16].trim()+"</td><td>"+tmpData[17].trim()+"</td></tr><tr><td>"+tmpData[6].trim()+"</td><td>"+tmpData[7].trim()+"</td><td>"+tmpData[8].trim()+"</td><td>"+tmpData[9].trim()+"</td><td>"+tmpData[10].trim()+"</td><td>"+tmpData[11].trim()+"</td></tr><tr><td>"+tmpData[0].trim()+"</td><td>"+tmpData[1].trim()+"</td><td>"+tmpData[2].trim()+"</td>"+"<td>"+tmpData[3].trim()+"</td><td>"+tmpData[4].trim()+"</td><td>"+tmpData[5].trim()+"</td></tr></tbody></table><p>&nbsp;</p></body></html>";									  
			  } catch(Exception e) {}
			try {	dataHTML = "<html><head><title></title></head><body><table border=\"1\" cellpadding=\"1\" cellspacing=\"1\" style=\"width: 500px\"><tbody><tr><td>Date &amp; Time</td><td>Speed</td><td>Battery V</td><td>Fuel</td><td>RPM</td><td>Coolant temperature</td></tr><tr><td>"+tmpData[18].trim()+"</td><td>"+tmpData[19].trim()+"</td><td>"+tmpData[20].trim()+"</td><td>"+tmpData[21].trim()+"</td><td>"+tmpData[22].trim()+"</td><td>"+tmpData[23].trim()+"</td></tr><tr><td>"+tmpData[12].trim()+"</td><td>"+tmpData[13].trim()+"</td><td>"+tmpData[14].trim()+"</td><td>"+tmpData[15].trim()+"</td><td>"+tmpData[16].trim()+"</td><td>"+tmpData[17].trim()+"</td></tr><tr><td>"+tmpData[6].trim()+"</td><td>"+tmpData[7].trim()+"</td><td>"+tmpData[8].trim()+"</td><td>"+tmpData[9].trim()+"</td><td>"+tmpData[10].trim()+"</td><td>"+tmpData[11].trim()+"</td></tr><tr><td>"+tmpData[0].trim()+"</td><td>"+tmpData[1].trim()+"</td><td>"+tmpData[2].trim()+"</td>"+"<td>"+tmpData[3].trim()+"</td><td>"+tmpData[4].trim()+"</td><td>"+tmpData[5].trim()+"</td></tr></tbody></table><p>&nbsp;</p></body></html>";									  
			  } catch(Exception e) {}
			try {	dataHTML = "<html><head><title></title></head><body><table border=\"1\" cellpadding=\"1\" cellspacing=\"1\" style=\"width: 500px\"><tbody><tr><td>Date &amp; Time</td><td>Speed</td><td>Battery V</td><td>Fuel</td><td>RPM</td><td>Coolant temperature</td></tr><tr><td>"+tmpData[24].trim()+"</td><td>"+tmpData[25].trim()+"</td><td>"+tmpData[26].trim()+"</td><td>"+tmpData[27].trim()+"</td><td>"+tmpData[28].trim()+"</td><td>"+tmpData[29].trim()+"</td></tr><tr><td>"+tmpData[18].trim()+"</td><td>"+tmpData[19].trim()+"</td><td>"+tmpData[20].trim()+"</td><td>"+tmpData[21].trim()+"</td><td>"+tmpData[22].trim()+"</td><td>"+tmpData[23].trim()+"</td></tr><tr><td>"+tmpData[12].trim()+"</td><td>"+tmpData[13].trim()+"</td><td>"+tmpData[14].trim()+"</td><td>"+tmpData[15].trim()+"</td><td>"+tmpData[16].trim()+"</td><td>"+tmpData[17].trim()+"</td></tr><tr><td>"+tmpData[6].trim()+"</td><td>"+tmpData[7].trim()+"</td><td>"+tmpData[8].trim()+"</td><td>"+tmpData[9].trim()+"</td><td>"+tmpData[10].trim()+"</td><td>"+tmpData[11].trim()+"</td></tr><tr><td>"+tmpData[0].trim()+"</td><td>"+tmpData[1].trim()+"</td><td>"+tmpData[2].trim()+"</td>"+"<td>"+tmpData[3].trim()+"</td><td>"+tmpData[4].trim()+"</td><td>"+tmpData[5].trim()+"</td></tr></tbody></table><p>&nbsp;</p></body></html>";									  
			  } catch(Exception e) {}
			try {	dataHTML = "<html><head><title></title></head><body><table border=\"1\" cellpadding=\"1\" cellspacing=\"1\" style=\"width: 500px\"><tbody><tr><td>Date &amp; Time</td><td>Speed</td><td>Battery V</td><td>Fuel</td><td>RPM</td><td>Coolant temperature</td></tr><tr><td>"+tmpData[30].trim()+"</td><td>"+tmpData[31].trim()+"</td><td>"+tmpData[32].trim()+"</td><td>"+tmpData[33].trim()+"</td><td>"+tmpData[34].trim()+"</td><td>"+tmpData[35].trim()+"</td></tr><tr><td>"+tmpData[24].trim()+"</td><td>"+tmpData[25].trim()+"</td><td>"+tmpData[26].trim()+"</td><td>"+tmpData[27].trim()+"</td><td>"+tmpData[28].trim()+"</td><td>"+tmpData[29].trim()+"</td></tr><tr><td>"+tmpData[18].trim()+"</td><td>"+tmpData[19].trim()+"</td><td>"+tmpData[20].trim()+"</td><td>"+tmpData[21].trim()+"</td><td>"+tmpData[22].trim()+"</td><td>"+tmpData[23].trim()+"</td></tr><tr><td>"+tmpData[12].trim()+"</td><td>"+tmpData[13].trim()+"</td><td>"+tmpData[14].trim()+"</td><td>"+tmpData[15].trim()+"</td><td>"+tmpData[16].trim()+"</td><td>"+tmpData[17].trim()+"</td></tr><tr><td>"+tmpData[6].trim()+"</td><td>"+tmpData[7].trim()+"</td><td>"+tmpData[8].trim()+"</td><td>"+tmpData[9].trim()+"</td><td>"+tmpData[10].trim()+"</td><td>"+tmpData[11].trim()+"</td></tr><tr><td>"+tmpData[0].trim()+"</td><td>"+tmpData[1].trim()+"</td><td>"+tmpData[2].trim()+"</td>"+"<td>"+tmpData[3].trim()+"</td><td>"+tmpData[4].trim()+"</td><td>"+tmpData[5].trim()+"</td></tr></tbody></table><p>&nbsp;</p></body></html>";									  
			  } catch(Exception e) {}
			try {	dataHTML = "<html><head><title></title></head><body><table border=\"1\" cellpadding=\"1\" cellspacing=\"1\" style=\"width: 500px\"><tbody><tr><td>Date &amp; Time</td><td>Speed</td><td>Battery V</td><td>Fuel</td><td>RPM</td><td>Coolant temperature</td></tr><tr><td>"+tmpData[36].trim()+"</td><td>"+tmpData[37].trim()+"</td><td>"+tmpData[38].trim()+"</td><td>"+tmpData[39].trim()+"</td><td>"+tmpData[40].trim()+"</td><td>"+tmpData[41].trim()+"</td></tr><tr><td>"+tmpData[30].trim()+"</td><td>"+tmpData[31].trim()+"</td><td>"+tmpData[32].trim()+"</td><td>"+tmpData[33].trim()+"</td><td>"+tmpData[34].trim()+"</td><td>"+tmpData[35].trim()+"</td></tr><tr><td>"+tmpData[24].trim()+"</td><td>"+tmpData[25].trim()+"</td><td>"+tmpData[26].trim()+"</td><td>"+tmpData[27].trim()+"</td><td>"+tmpData[28].trim()+"</td><td>"+tmpData[29].trim()+"</td></tr><tr><td>"+tmpData[18].trim()+"</td><td>"+tmpData[19].trim()+"</td><td>"+tmpData[20].trim()+"</td><td>"+tmpData[21].trim()+"</td><td>"+tmpData[22].trim()+"</td><td>"+tmpData[23].trim()+"</td></tr><tr><td>"+tmpData[12].trim()+"</td><td>"+tmpData[13].trim()+"</td><td>"+tmpData[14].trim()+"</td><td>"+tmpData[15].trim()+"</td><td>"+tmpData[16].trim()+"</td><td>"+tmpData[17].trim()+"</td></tr><tr><td>"+tmpData[6].trim()+"</td><td>"+tmpData[7].trim()+"</td><td>"+tmpData[8].trim()+"</td><td>"+tmpData[9].trim()+"</td><td>"+tmpData[10].trim()+"</td><td>"+tmpData[11].trim()+"</td></tr><tr><td>"+tmpData[0].trim()+"</td><td>"+tmpData[1].trim()+"</td><td>"+tmpData[2].trim()+"</td>"+"<td>"+tmpData[3].trim()+"</td><td>"+tmpData[4].trim()+"</td><td>"+tmpData[5].trim()+"</td></tr></tbody></table><p>&nbsp;</p></body></html>";									  
			  } catch(Exception e) {}
			try {	dataHTML = "<html><head><title></title></head><body><table border=\"1\" cellpadding=\"1\" cellspacing=\"1\" style=\"width: 500px\"><tbody><tr><td>Date &amp; Time</td><td>Speed</td><td>Battery V</td><td>Fuel</td><td>RPM</td><td>Coolant temperature</td></tr><tr><td>"+tmpData[42].trim()+"</td><td>"+tmpData[43].trim()+"</td><td>"+tmpData[44].trim()+"</td><td>"+tmpData[45].trim()+"</td><td>"+tmpData[46].trim()+"</td><td>"+tmpData[47].trim()+"</td></tr><tr><td>"+tmpData[36].trim()+"</td><td>"+tmpData[37].trim()+"</td><td>"+tmpData[38].trim()+"</td><td>"+tmpData[39].trim()+"</td><td>"+tmpData[40].trim()+"</td><td>"+tmpData[41].trim()+"</td></tr><tr><td>"+tmpData[30].trim()+"</td><td>"+tmpData[31].trim()+"</td><td>"+tmpData[32].trim()+"</td><td>"+tmpData[33].trim()+"</td><td>"+tmpData[34].trim()+"</td><td>"+tmpData[35].trim()+"</td></tr><tr><td>"+tmpData[24].trim()+"</td><td>"+tmpData[25].trim()+"</td><td>"+tmpData[26].trim()+"</td><td>"+tmpData[27].trim()+"</td><td>"+tmpData[28].trim()+"</td><td>"+tmpData[29].trim()+"</td></tr><tr><td>"+tmpData[18].trim()+"</td><td>"+tmpData[19].trim()+"</td><td>"+tmpData[20].trim()+"</td><td>"+tmpData[21].trim()+"</td><td>"+tmpData[22].trim()+"</td><td>"+tmpData[23].trim()+"</td></tr><tr><td>"+tmpData[12].trim()+"</td><td>"+tmpData[13].trim()+"</td><td>"+tmpData[14].trim()+"</td><td>"+tmpData[15].trim()+"</td><td>"+tmpData[16].trim()+"</td><td>"+tmpData[17].trim()+"</td></tr><tr><td>"+tmpData[6].trim()+"</td><td>"+tmpData[7].trim()+"</td><td>"+tmpData[8].trim()+"</td><td>"+tmpData[9].trim()+"</td><td>"+tmpData[10].trim()+"</td><td>"+tmpData[11].trim()+"</td></tr><tr><td>"+tmpData[0].trim()+"</td><td>"+tmpData[1].trim()+"</td><td>"+tmpData[2].trim()+"</td>"+"<td>"+tmpData[3].trim()+"</td><td>"+tmpData[4].trim()+"</td><td>"+tmpData[5].trim()+"</td></tr></tbody></table><p>&nbsp;</p></body></html>";									  
			  } catch(Exception e) {}
			try {	dataHTML = "<html><head><title></title></head><body><table border=\"1\" cellpadding=\"1\" cellspacing=\"1\" style=\"width: 500px\"><tbody><tr><td>Date &amp; Time</td><td>Speed</td><td>Battery V</td><td>Fuel</td><td>RPM</td><td>Coolant temperature</td></tr><tr><td>"+tmpData[48].trim()+"</td><td>"+tmpData[49].trim()+"</td><td>"+tmpData[50].trim()+"</td><td>"+tmpData[51].trim()+"</td><td>"+tmpData[52].trim()+"</td><td>"+tmpData[53].trim()+"</td></tr><tr><td>"+tmpData[42].trim()+"</td><td>"+tmpData[43].trim()+"</td><td>"+tmpData[44].trim()+"</td><td>"+tmpData[45].trim()+"</td><td>"+tmpData[46].trim()+"</td><td>"+tmpData[47].trim()+"</td></tr><tr><td>"+tmpData[36].trim()+"</td><td>"+tmpData[37].trim()+"</td><td>"+tmpData[38].trim()+"</td><td>"+tmpData[39].trim()+"</td><td>"+tmpData[40].trim()+"</td><td>"+tmpData[41].trim()+"</td></tr><tr><td>"+tmpData[30].trim()+"</td><td>"+tmpData[31].trim()+"</td><td>"+tmpData[32].trim()+"</td><td>"+tmpData[33].trim()+"</td><td>"+tmpData[34].trim()+"</td><td>"+tmpData[35].trim()+"</td></tr><tr><td>"+tmpData[24].trim()+"</td><td>"+tmpData[25].trim()+"</td><td>"+tmpData[26].trim()+"</td><td>"+tmpData[27].trim()+"</td><td>"+tmpData[28].trim()+"</td><td>"+tmpData[29].trim()+"</td></tr><tr><td>"+tmpData[18].trim()+"</td><td>"+tmpData[19].trim()+"</td><td>"+tmpData[20].trim()+"</td><td>"+tmpData[21].trim()+"</td><td>"+tmpData[22].trim()+"</td><td>"+tmpData[23].trim()+"</td></tr><tr><td>"+tmpData[12].trim()+"</td><td>"+tmpData[13].trim()+"</td><td>"+tmpData[14].trim()+"</td><td>"+tmpData[15].trim()+"</td><td>"+tmpData[16].trim()+"</td><td>"+tmpData[17].trim()+"</td></tr><tr><td>"+tmpData[6].trim()+"</td><td>"+tmpData[7].trim()+"</td><td>"+tmpData[8].trim()+"</td><td>"+tmpData[9].trim()+"</td><td>"+tmpData[10].trim()+"</td><td>"+tmpData[11].trim()+"</td></tr><tr><td>"+tmpData[0].trim()+"</td><td>"+tmpData[1].trim()+"</td><td>"+tmpData[2].trim()+"</td>"+"<td>"+tmpData[3].trim()+"</td><td>"+tmpData[4].trim()+"</td><td>"+tmpData[5].trim()+"</td></tr></tbody></table><p>&nbsp;</p></body></html>";									  
			  } catch(Exception e) {}
			// Ten rows is the ceiling: entries from index 60 on are never placed in the table.
			try {	dataHTML = "<html><head><title></title></head><body><table border=\"1\" cellpadding=\"1\" cellspacing=\"1\" style=\"width: 500px\"><tbody><tr><td>Date &amp; Time</td><td>Speed</td><td>Battery V</td><td>Fuel</td><td>RPM</td><td>Coolant temperature</td></tr><tr><td>"+tmpData[54].trim()+"</td><td>"+tmpData[55].trim()+"</td><td>"+tmpData[56].trim()+"</td><td>"+tmpData[57].trim()+"</td><td>"+tmpData[58].trim()+"</td><td>"+tmpData[59].trim()+"</td></tr><tr><td>"+tmpData[48].trim()+"</td><td>"+tmpData[49].trim()+"</td><td>"+tmpData[50].trim()+"</td><td>"+tmpData[51].trim()+"</td><td>"+tmpData[52].trim()+"</td><td>"+tmpData[53].trim()+"</td></tr><tr><td>"+tmpData[42].trim()+"</td><td>"+tmpData[43].trim()+"</td><td>"+tmpData[44].trim()+"</td><td>"+tmpData[45].trim()+"</td><td>"+tmpData[46].trim()+"</td><td>"+tmpData[47].trim()+"</td></tr><tr><td>"+tmpData[36].trim()+"</td><td>"+tmpData[37].trim()+"</td><td>"+tmpData[38].trim()+"</td><td>"+tmpData[39].trim()+"</td><td>"+tmpData[40].trim()+"</td><td>"+tmpData[41].trim()+"</td></tr><tr><td>"+tmpData[30].trim()+"</td><td>"+tmpData[31].trim()+"</td><td>"+tmpData[32].trim()+"</td><td>"+tmpData[33].trim()+"</td><td>"+tmpData[34].trim()+"</td><td>"+tmpData[35].trim()+"</td></tr><tr><td>"+tmpData[24].trim()+"</td><td>"+tmpData[25].trim()+"</td><td>"+tmpData[26].trim()+"</td><td>"+tmpData[27].trim()+"</td><td>"+tmpData[28].trim()+"</td><td>"+tmpData[29].trim()+"</td></tr><tr><td>"+tmpData[18].trim()+"</td><td>"+tmpData[19].trim()+"</td><td>"+tmpData[20].trim()+"</td><td>"+tmpData[21].trim()+"</td><td>"+tmpData[22].trim()+"</td><td>"+tmpData[23].trim()+"</td></tr><tr><td>"+tmpData[12].trim()+"</td><td>"+tmpData[13].trim()+"</td><td>"+tmpData[14].trim()+"</td><td>"+tmpData[15].trim()+"</td><td>"+tmpData[16].trim()+"</td><td>"+tmpData[17].trim()+"</td></tr><tr><td>"+tmpData[6].trim()+"</td><td>"+tmpData[7].trim()+"</td><td>"+tmpData[8].trim()+"</td><td>"+tmpData[9].trim()+"</td><td>"+tmpData[10].trim()+"</td><td>"+tmpData[11].trim()+"</td></tr><tr><td>"+tmpData[0].trim()+"</td><td>"+tmpData[1].trim()+"</td><td>"+tmpData[2].trim()+"</td>"+"<td>"+tmpData[3].trim()+"</td><td>"+tmpData[4].trim()+"</td><td>"+tmpData[5].trim()+"</td></tr></tbody></table><p>&nbsp;</p></body></html>";									  
			  } catch(Exception e) {}
			
			// With fewer than six entries every attempt fails and dataHTML stays empty, so an
			// empty fr.html is written.
			Log.i("frHTML", dataHTML);		
			// The file goes to App247/xf under the external storage root, passed as directory and
			// file name with false as the last argument.
			store.writeToSDFile(dataHTML,root.getAbsolutePath()+"/App247/xf","fr.html", false);		    
		    
			Log.i("generateHTML", "2");
			
			try {
				// Photos is started only after the write call returns; a launch failure prints the
				// stack trace and leaves this screen in place.
				Intent photos = new Intent(getApplicationContext(),Photos.class);
			    startActivity(photos);
			   } catch(Exception e) { e.printStackTrace();}
		}
}
