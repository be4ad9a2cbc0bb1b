/*
 * Derives a 128-bit AES key at construction from a SHA1PRNG SecureRandom seeded with a constant
 * string, and keeps it as a SecretKeySpec.
 */
package com.zendalio.mypos.helper;

import android.util.Log;

import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class EncryptDecryptController {

    private SecretKeySpec secretKey = null;


    public EncryptDecryptController(){
        try {
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            random.setSeed("any data used as random seed".getBytes());
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            kgen.init(128, random);
            secretKey = new SecretKeySpec((kgen.generateKey()).getEncoded(), "AES");
        } catch (Exception e) {
            // If the algorithm or generator is unavailable, the error is only logged and secretKey
            // stays null.
            Log.e("EncryptDecryptControlle", "AES secret key spec error");
        }
    }

}
