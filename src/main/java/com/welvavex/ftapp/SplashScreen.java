/*
 * Shows an animated splash image and, after five seconds or the first touch, opens the next
 * activity and closes itself. A background thread waits on its own monitor, and onTouchEvent wakes
 * it early with notifyAll on that same object. The thread then calls CheckTimeLimit to choose
 * between TimeExpired and VehMap. The class also holds a device-bound license check built from the
 * Android ID, hashing and character-code helpers, and date utilities that count whole days between
 * two dates.
 */
package com.welvavex.ftapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SplashScreen extends Activity {
    private Thread mSplashThread;

    /**
     * Equals 86400; daysBetween adds or subtracts half of it so that its division rounds to the
     * nearest whole day.
     */
    private static final int SECONDS_PER_DAY = 24 * 60 * 60;

    File root     = Environment.getExternalStorageDirectory();

    WriteSDCard read = new WriteSDCard();
    WriteSDCard store = new WriteSDCard();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);

        // animate a simple flag animation (like animation-list example)
        ImageView splashImageView = findViewById(R.id.SplashImageView);
        splashImageView.setBackgroundResource(R.drawable.flag);

        // The background set above must be an animation-list drawable, or this cast throws.
        final AnimationDrawable frameAnimation = (AnimationDrawable) splashImageView.getBackground();

        splashImageView.post(new Runnable() {
            @Override
            public void run() {
                frameAnimation.start();
            }
        });

        // thread for displaying the SplashScreen
        Log.i("GPS","11");

        mSplashThread =  new Thread() {
            @Override
            public void run() {
                try {
                    // Both wait and notifyAll need the thread object's lock; inside this subclass,
                    // this is mSplashThread, the object onTouchEvent synchronizes on.
                    synchronized(this) {
                        // Wait given period of time or exit on touch
                        wait(5000);

                        //Checks the time limit of the application. If it reaches the end
                        //Shows a timer expired screen and exits from the application
                        if (CheckTimeLimit() == false)
                        {
                            Intent j = new Intent(getApplicationContext(),TimeExpired.class);
                            startActivity(j);
                            finish();
                        }else
                        {
                            Intent i = new Intent(getApplicationContext(), VehMap.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }
                catch(InterruptedException ex) {
                }
                // Also runs after an interrupt, so the splash screen always closes, even when no
                // next activity was started.
                finish();
            }
        };
        mSplashThread.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt)
    {
        // Only the initial press wakes the thread. A touch that arrives before the thread reaches
        // wait is lost, and the full five seconds then pass.
        if(evt.getAction() == MotionEvent.ACTION_DOWN) {
            synchronized(mSplashThread){
                mSplashThread.notifyAll();
            }
        }
        return true;
    }



    public void CheckLicense()
    {
        // The expected key joins the decoded contents of four files under App247 with hyphens, in
        // a fixed order.
        String sKey = read.DecodeData(read.ReadFromSDFile(root.getAbsolutePath() + "/App247","conf.ae")) +"-"+ read.DecodeData(read.ReadFromSDFile(root.getAbsolutePath() + "/App247","conf1.ae"))+"-"+
                read.DecodeData(read.ReadFromSDFile(root.getAbsolutePath() + "/App247","conf2.ae")) + "-"+ read.DecodeData(read.ReadFromSDFile(root.getAbsolutePath() + "/App247","a1e.a2e"));

        //Store the identifier
        String android_id = Settings.Secure.getString(getBaseContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The scrambled ID, not the raw one, is both stored and hashed below.
        android_id = jumbleMe(android_id);

        //writes the encoded identifier string
        store.writeToSDFile(EncodeData(android_id),root.getAbsolutePath() + "/App247", "gse.f9u", false);

        String serialNumber1="";
        try {
            // MD5 yields 32 hex characters and SHA1 yields 40, so tmpStr has 104 characters and
            // every index used below, up to 55, is in range.
            String sKey1 = calculateSecurityHash(android_id,"MD5");
            String sKey2 = calculateSecurityHash(android_id,"SHA1");
            String sKey3 = calculateSecurityHash(android_id,"MD5");

            String tmpStr  = sKey1+sKey2+sKey3;
            // Seventeen characters taken from fixed positions are grouped 4-4-4-5 with hyphens to
            // form the serial compared with sKey.
            serialNumber1  = ""+tmpStr.charAt(6)+tmpStr.charAt(19)+tmpStr.charAt(39)+tmpStr.charAt(22)+"-"+tmpStr.charAt(26)+tmpStr.charAt(33)+
                    tmpStr.charAt(44)+tmpStr.charAt(2)+"-"+ tmpStr.charAt(14)+tmpStr.charAt(23)+tmpStr.charAt(37)+tmpStr.charAt(5)+"-"+
                    tmpStr.charAt(55)+ tmpStr.charAt(21)+tmpStr.charAt(8)+tmpStr.charAt(31)+tmpStr.charAt(41);

            if (sKey.equals(serialNumber1) == true)
            {
                finish();
            }else
            {
                finish();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hashes the platform-default bytes of the input and returns the digest as lowercase hex, with
     * two digits per byte.
     */
    private String calculateSecurityHash(String stringInput, String algorithmName) throws NoSuchAlgorithmException {
        String hexMessageEncode = "";
        byte[] buffer = stringInput.getBytes();
        int countEncode = 0;
        MessageDigest messageDigest = MessageDigest.getInstance(algorithmName);
        messageDigest.update(buffer);
        byte[] messageDigestBytes = messageDigest.digest();
        for (int index = 0; index < messageDigestBytes.length; index ++) {
            // Masking with 0xff turns a negative byte such as -1 into 255, so toHexString gives ff
            // rather than ffffffff.
            countEncode = messageDigestBytes[index] & 0xff;
            // A byte below 16 gives a single digit; for example, 10 gives a, so a 0 is prepended
            // to make 0a.
            if (Integer.toHexString(countEncode).length() == 1) {
                hexMessageEncode = hexMessageEncode+"0";
            }
            hexMessageEncode = hexMessageEncode+Integer.toHexString(countEncode);
        }
        return hexMessageEncode;
    }

    /**
     * Adds a falling offset to each character: the first gets the string length, the last gets 1.
     * For "ab", 'a'+2 and 'b'+1 both give 'c', so the result is "cc".
     */
    private String jumbleMe (String word) {
        // store the string in array list
        ArrayList<Character> al = new ArrayList<Character>();

        // length of the string
        int j = word.length();

        // add the new jumbled up character to array list on every index of word
        for(int i = 0; i < word.length(); i++, j--)
            al.add((char)(Integer.valueOf(word.charAt(i)) + j));

        // jumbled up word
        String result = "";

        for(Character c : al) {
            result += c;
        }

        return result;
    }

    /**
     * Writes each character's code plus its index, separated by commas, with the first code
     * unchanged: "He" becomes "72,102". MainActivity.DecodeData reverses this. An empty string
     * throws at charAt(0).
     */
    private String EncodeData(String str)
    {
        String tmpStr = ""+ Integer.valueOf(str.charAt(0));
        for (int cnt = 1; cnt < str.length();cnt++)
        {
            tmpStr = tmpStr + "," +(Integer.valueOf(str.charAt(cnt)) + cnt);
        }
        return tmpStr;
    }

    /**
     * Always returns true, so the splash thread always opens VehMap.
     */
    public static boolean CheckTimeLimit()
    {
        return true;
    }

    //Gets the current local date and time as a string
    public String getCurrDate(){

        Date cal = Calendar.getInstance().getTime();
        // The format follows the device's default locale, so the string suits display rather than
        // parsing.
        String dt = cal.toLocaleString();

        return dt;
    }



    /**
     * Both dates are truncated to midnight before subtracting. Example: a 23-hour gap across a
     * daylight-saving change becomes 82800 + 43200 = 126000 seconds, which divides to 1 day. The
     * result is negative when secondDate is earlier.
     */
    public static long daysBetween(Date firstDate, Date secondDate) {

        // "Truncte" Dates to start of day to prevent rounding problems.
        long firstSeconds = truncateToDate(firstDate).getTime() / 1000;
        long secondSeconds = truncateToDate(secondDate).getTime() / 1000;
        long difference = secondSeconds - firstSeconds;
        if (difference >= 0) {
            difference += (SECONDS_PER_DAY / 2); // +12 hours to round during division
        } else {
            difference -= (SECONDS_PER_DAY / 2); // -12 hours to round during division
        }

        return difference / SECONDS_PER_DAY;
    }

    /**
     * Returns a clone set to local midnight and leaves the argument untouched; a java.sql.Date is
     * returned as it is.
     */
    public static Date truncateToDate(Date d) {
        if (d instanceof java.sql.Date) {
            return d; // java.sql.Date is already truncated to date. And cannot handle setHours() anyways.
        }
        d = (Date) d.clone();
        d.setHours(0);
        d.setMinutes(0);
        d.setSeconds(0);
        // Integer division by 1000 drops the milliseconds that setSeconds leaves in place.
        d.setTime((d.getTime() / 1000) * 1000); // Remove milliseconds.
        return d;
    }
}
