/*
 * Posts a string body to a URL on a background thread and hands the reply text to the VehMap
 * activity given at construction. doInBackground takes the URL as its first argument and the raw
 * request body as its second. It reads the reply line by line into one string and also stores it
 * in the static VehMap.HTTPGetResponse. Any failure returns null, and onPostExecute, which runs on
 * the UI thread, then skips the callback, so getDataFromServer only ever receives a successful
 * reply.
 */
package com.welvavex.ftapp;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class CustomHttpPost extends AsyncTask<String, ArrayList <NameValuePair>, String> {

    /**
     * Kept for the task's lifetime so onPostExecute can call back into it.
     */
    VehMap activity;

    CustomHttpPost(VehMap activity){
        this.activity = activity;
    }

    @Override
     protected String doInBackground(String... urls) {
        BufferedReader bufferedReader = null;
        String url= urls[0];
        try {
                 HttpClient client = new DefaultHttpClient();

                 HttpPost post = new HttpPost(url);
                 // The second argument is sent verbatim as the body. With fewer than two arguments
                 // this throws inside the try block, and the task yields null.
                 StringEntity entity = new StringEntity(urls[1]);
                 post.setEntity(entity);
                 HttpResponse response = client.execute(post);

                bufferedReader = new BufferedReader(
                         new InputStreamReader(response.getEntity().getContent()));

                 StringBuffer stringBuffer = new StringBuffer("");

                 String line = "";
                 String NL = System.getProperty("line.separator");
                 while ((line = bufferedReader.readLine()) != null) {
                          stringBuffer.append(line + NL);
                 }

                 bufferedReader.close();
                 String result = stringBuffer.toString();


                System.out.println("Res " + result);
                VehMap.HTTPGetResponse = result;
                return result;
        } catch (Exception e) {
                // A null result makes onPostExecute skip the activity callback.
                return null;
        } finally {
                 if (bufferedReader != null){
                          try {
                                   bufferedReader.close();
                          } catch (IOException e) {
                                   e.printStackTrace();
                          }
                 }
        }

    }

    @Override

    protected void onPostExecute(String str) {
        if(str != null){
            activity.getDataFromServer(str);
        }
    }

}
