/*
 * Fetches the body of the URL given as the task's first argument on a background thread, joining
 * its lines with the platform line separator. The text is stored in its own result field and in
 * the static VehMap.HTTPGetResponse. onPostExecute does nothing, so callers read the reply from
 * that static field or from the task's get().
 */
package com.welvavex.ftapp;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CustomHttpGet extends AsyncTask<String, Void, String> {
	String url;
	/**
	 * Starts empty, so any failure before the body is read yields an empty string rather than
	 * null.
	 */
	String result="";

	@Override
	protected String doInBackground(String... urls) {
		// Only the first argument is used; any further URLs are ignored.
		url= urls[0];
		
		return makeHttpRequest();
	}

	@Override
	protected void onPostExecute(String str) {
	}

	final String makeHttpRequest() 
    {
         BufferedReader bufferedReader = null;
         try {
                  HttpClient client = new DefaultHttpClient();
                  HttpGet httpGet  = new HttpGet(url);
                  HttpResponse response = client.execute(httpGet);

                  bufferedReader = new BufferedReader(
                         new InputStreamReader(response.getEntity().getContent()));

                  StringBuffer stringBuffer = new StringBuffer("");

                  String line = "";
                  String NL = System.getProperty("line.separator");
                  while ((line = bufferedReader.readLine()) != null) {
                           // Every line, the last included, gets a trailing separator, so a
                           // non-empty result always ends with one.
                           stringBuffer.append(line + NL);
                  }

                  bufferedReader.close();
                  result = stringBuffer.toString();

                VehMap.HTTPGetResponse = result;

         } catch (Exception e) {
                  e.printStackTrace();
         } finally {
                  // Runs on the exception path as well; on success the reader was already closed
                  // inside the try block.
                  if (bufferedReader != null){
                           try {
                                    bufferedReader.close();
                           } catch (IOException e) {
                                    e.printStackTrace();
                           }
                  }
         }

         return result;
	} 
	
}
