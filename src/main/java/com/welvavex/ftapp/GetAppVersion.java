/*
 * Asks a server for the newest published Android version of the app. When that version is newer
 * than the running build, it shows a blocking dialog that sends the user to the store or exits.
 * doInBackground appends its first argument to Constant.GET_APP_VERSION, reads the reply, strips
 * its first and last characters and parses the rest with Gson into a MobileAppVersion.
 * onPostExecute compares that object's Android version with the version code passed to the
 * constructor. Both choices in the dialog finish the calling activity.
 */
package com.welvavex.ftapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetAppVersion extends AsyncTask<String, Void, MobileAppVersion> {

    /**
     * A value of 0 turns the prompt off, because onPostExecute skips the comparison then.
     */
    private int myVersionCode;
    Activity context;

    public GetAppVersion(Activity context, int versionCode) {
        this.context = context;
        this.myVersionCode = versionCode;
    }

    @Override
    protected MobileAppVersion doInBackground(String... urls) {
        MobileAppVersion response = null;
        try {

            HttpClient client = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(Constant.GET_APP_VERSION + urls[0]);
            httpGet.setHeader("Content-type", "application/json");
            HttpResponse httpresponse = client.execute(httpGet);
            InputStream is = httpresponse.getEntity().getContent();

            StringBuilder sb = new StringBuilder();
            if (is != null) {
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                String str;
                if (rd != null) {
                        while ((str = rd.readLine()) != null) {
                        // Lines are appended without separators, so the JSON ends up as one line.
                        sb.append(str);
                    }
                }
                rd.close();
            }

            Gson gson = new Gson();
            System.out.println("Response "+ sb.toString());
            // Replies of three characters or fewer, HTML pages containing DOCTYPE and replies
            // containing Error all count as no answer and leave response null.
            if (sb != null && sb.length() > 3 && !sb.toString().contains("DOCTYPE")
                    && !sb.toString().contains("Error") ) {
                // Dropping the first and last characters reduces a one-element array such as
                // [{"a":1}] to the object {"a":1} before parsing.
                String gsonStr = sb.toString().substring(1, sb.length()-1);
                response = gson.fromJson(gsonStr, MobileAppVersion.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any network or parse error yields null, which onPostExecute treats as no update.
            return null;
        }

        return response;
    }

    @Override

    protected void onPostExecute(MobileAppVersion response) {
        super.onPostExecute(response);
        // Example: with a version code of 12 and a server value of 13 the dialog appears; a server
        // value of 12 or lower shows nothing.
        if (response != null && myVersionCode!= 0
                && response.getAndroidVersion() > myVersionCode) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Because the dialog is not cancelable, back cannot dismiss it; the user must choose
            // UPDATE or EXIT.
            builder.setMessage("This version of FT is old. Click UPDATE to get the latest version.")
                    .setCancelable(false)
                    .setPositiveButton("UPDATE",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();

                                    String my_package_name = context.getPackageName();
                                            // getPackageName() from Context or Activity object
                                    String url;
                                    try
                                    {
                                        // This lookup throws when the store app is not installed,
                                        // and the catch block then picks the web URL instead of
                                        // the market: scheme.
                                        context.getPackageManager()
                                                .getPackageInfo("com.android.vending", 0);
                                        url = "market://details?id=" + my_package_name;
                                    }
                                    catch( Exception e ) {
                                        url = "https://play.google.com/store/apps/details?id="
                                                + my_package_name;
                                    }
                                    Intent intent = new Intent( Intent.ACTION_VIEW ,Uri.parse( url ) );
                                    context.startActivity( intent );

                                    // Finishing after the store is launched keeps the outdated
                                    // build from staying open behind it.
                                    context.finish();
                                }
                            })
                    .setNegativeButton("EXIT",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    context.finish();
                                }
                            });
            builder.setTitle("Update Available !");
            builder.create().show();
        }
    }

}
