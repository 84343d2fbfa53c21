/*
 * Encrypts and decrypts text with Triple DES in CBC mode with PKCS5 padding, using a fixed key and
 * IV held in static fields, and carries the ciphertext as Base64 text. encode and decode rebuild
 * the key and cipher on every call and share no mutable state, so either can be called alone;
 * decode only reverses output made with the same key and IV.
 */
package com.tencent.RxRetrofitHttp.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DES3Utils {

    //密钥 长度不得小于24
    private final static String secretKey = "REPLACE_WITH_24_BYTE_SECRET_KEY";
    //向量
    private final static String iv = "01234567";
    //加解密统一使用的编码方式
    private final static String encoding = "utf-8";

    /**
     * 3DES加密
     */
    public static String encode(String plainText) throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes());
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
        SecretKey deskey = keyfactory.generateSecret(spec);

        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, deskey, ips);
        // PKCS5 pads to 8-byte blocks: "{leixing:2}" is 11 UTF-8 bytes, padded to 16, which
        // Base64.DEFAULT turns into 24 characters plus a trailing line break.
        byte[] encryptData = cipher.doFinal(plainText.getBytes(encoding));
        return new String(Base64.encode(encryptData, Base64.DEFAULT));
    }


    /**
     * 3DES解密
     */
    public static String decode(String encryptText) throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes());
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
        SecretKey deskey = keyfactory.generateSecret(spec);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, deskey, ips);
        byte[] decryptData = cipher.doFinal(Base64.decode(encryptText, Base64.DEFAULT));
        return new String(decryptData, encoding);
    }

    public static void main(String[] args) {
        try {
            String encode = encode("{leixing:2}");
            System.out.println("加密："+encode);
            String decode = decode(encode);
            System.out.println(decode);
        } catch (Exception e) {
        }
    }
}
