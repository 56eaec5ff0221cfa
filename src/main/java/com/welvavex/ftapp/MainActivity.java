/*
 * Hosts a single tab, labelled Mapping, whose content is the VehMap activity, and puts the
 * installed version name in the window title. On creation it reads a marker file from external
 * storage to set DemoMode: any non-empty content turns it on. It also has helpers that decode
 * comma-separated character codes, turn semicolon-separated records into display strings for a
 * ListView, and open a portal login page in a browser. ProcessData chains PrepareList into a new
 * ArrayAdapter backed by lv_arr.
 */
package com.welvavex.ftapp;

import android.app.ActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity {

    /**
     * Static, so it is shared across instances; it is assigned in onCreate and is null before
     * that.
     */
    public static TabHost mTabHost;

    private Handler handler = new Handler();

    WriteSDCard store = new WriteSDCard();

    WriteSDCard read  = new WriteSDCard();

    boolean DemoMode;

    File root     = Environment.getExternalStorageDirectory();

    FrameLayout mFrameLayout;

    public ArrayAdapter<String> dataAdapter;
    private ArrayList<String> lv_arr = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** Sets the layout file **/
        setContentView(R.layout.main);

        //Checks the running services
        ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> rs = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo r:rs) {
        }

        //Retrieves the app version
        try {
            // versionName comes from the installed package; if the lookup fails, the title is left
            // unchanged.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            setTitle("Vehicle-Device ID mapping            Ver: " + version);
        } catch (PackageManager.NameNotFoundException e) {

        }

        // Any non-empty content enables DemoMode; only an empty string leaves it off.
        String DemoModeStatus = read.ReadFromSDFile(root.getAbsolutePath()+"/App247/od","js.sd");
        if (DemoModeStatus.equals("")){
            DemoMode = false;
        }else{
            DemoMode = true;
        }

        mTabHost = getTabHost();

        Context ctx = getApplicationContext();
        Intent vehMap = new Intent(ctx, VehMap.class);

        TabHost.TabSpec tabSpec = mTabHost.newTabSpec("tab_test1");
        tabSpec.setIndicator("Mapping", getResources().getDrawable(R.drawable.track));
        tabSpec.setContent(vehMap);
        mTabHost.addTab(tabSpec);

        // Each tab's title text is coloured green; with the single tab added above, only index 0
        // is visited.
        for (int i1 = 0; i1 < mTabHost.getTabWidget().getChildCount(); i1++)
        {
            TextView tv = mTabHost.getTabWidget().getChildAt(i1).findViewById(android.R.id.title);
            if (i1 == 0){
                tv.setTextColor(Color.GREEN);
            }else if (i1 == 1){
                tv.setTextColor(Color.GREEN);
            }else if (i1 == 2){
                tv.setTextColor(Color.GREEN);
            }else if (i1 == 3){
                tv.setTextColor(Color.GREEN);
            }else if (i1 == 4){
                tv.setTextColor(Color.GREEN);
            }
        }

        mTabHost.setCurrentTab(0);

    }//onCreate


    //function receives encoded string and returns decoded string
    private String DecodeData(String str)
    {
        String tmpStr ="";

        // Line breaks are stripped first so that trailing newlines from a file read do not reach
        // parseInt.
        String s = str.replace("\r", "").replace("\n", "");
        if (!s.equals(""))
        {
            String splt[] = s.split(",");
            for (int cnt=0;cnt<=splt.length-1;cnt++)
            {
                // Each number minus its position gives one character code: "72,102" becomes 'H'
                // (72-0) then 'e' (102-1), giving "He". A non-numeric field throws
                // NumberFormatException to the caller.
                tmpStr = tmpStr + new Character((char)(Integer.parseInt(splt[cnt])-cnt)).toString();
            }
        }else
        {
            tmpStr = "";
        }
        return tmpStr;
    }

    //Function parses the data and prepares it to display in list
    private  ArrayList<String>PrepareList()
    {
        String item;
        ArrayList<String>todoItems = new ArrayList<String>();
        String response = null;
        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

        // prepare the parameters
        postParameters.add(new BasicNameValuePair("clientId", "1"));

        String[] separated = response.toString().split(";");

        for (int cnt = 0; cnt < separated.length;cnt++) {
            if (separated[cnt] !="")
            {
                String[] tmpSeparated  = separated[cnt].split(",");
                try
                {
                    // A record needs at least 15 comma-separated fields. Fields 3, 5, 8, 9 and 12
                    // to 14 form a multi-line entry numbered from 1, and a shorter record throws
                    // and is skipped.
                    item = "(" + (cnt+1) +") " +  tmpSeparated[3] + "\n" + tmpSeparated[5]+ "   " + tmpSeparated[8] + "\n" + tmpSeparated[9] + "\n" +
                            tmpSeparated[12] + "," + tmpSeparated[13]+ "," + tmpSeparated[14] + "\n";
                    todoItems.add(item);
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        return todoItems;
    }

    //Opens the portal login page in a browser
    public void onClickAbout(View v) {
        String url = "http://203.0.113.10/unifiedApp/login.html";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    public void ProcessData()
    {
        ArrayList<String>listTODO = PrepareList();
        ListView listView = findViewById(R.id.mylist);

        // Assigning the new list of data
        lv_arr.addAll(Arrays.asList(listTODO.toArray(new String[listTODO.size()])));
        // Populating list from Array.
        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lv_arr);

        // A new adapter is attached on every call, always backed by the same lv_arr list.
        listView.setAdapter(dataAdapter);
    }
}//MainActivity
