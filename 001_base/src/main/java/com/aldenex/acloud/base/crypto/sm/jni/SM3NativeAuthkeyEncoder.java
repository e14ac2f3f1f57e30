/*
 * Encodes auth keys with a native SM3TextEncryptor; matches is inherited but calls this encode, so
 * comparisons use the native path too.
 */
package com.aldenex.acloud.base.crypto.sm.jni;

import com.aldenex.acloud.base.crypto.sm.SM3AuthkeyEncoder;
import com.aldenex.acloud.base.crypto.sm.SMTextEncryptor;

public class SM3NativeAuthkeyEncoder extends SM3AuthkeyEncoder {

    private SMTextEncryptor textEncryptor  = new SM3NativeTextEncryptor();
    
    @Override
    public String encode(CharSequence rawAuthkey) {
        if (rawAuthkey == null) {
            return null;
        }

        return textEncryptor.encrypt(rawAuthkey.toString());
    }

}
