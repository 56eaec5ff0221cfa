/*
 * One static call turns request text into the body the fleet service decrypts: UTF-8 bytes, then
 * AES with PKCS5 padding, then Base64.
 */
package com.welvavex.ftapp;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

//Encrypts a request for the fleet service: AES with the service's key, as Base64 text
public class EncriptRequest {

    private static final String KEY = "FtAppFleetKey247";

    public static String encrypt(String request) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
        // NO_WRAP keeps the output on a single line with no line breaks.
        return Base64.encodeToString(cipher.doFinal(request.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
