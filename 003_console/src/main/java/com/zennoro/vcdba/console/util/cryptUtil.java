/*
 * Encrypts and decrypts strings with AES using the padding mode in the AES constant, and turns the
 * ciphertext into hex text. Both directions build their key from the static sKey, so a change to
 * sKey before a decrypt makes the text unreadable if it was encrypted under the old value.
 * Plaintext bytes come from the platform default charset in both directions, so the two calls must
 * run with the same charset.
 */
package com.zennoro.vcdba.console.util;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class provide basic encryption purpose.
 * 
 * Please note: the value provide by the "sKey" is the default key used.
 * 
 */
public class cryptUtil {

    public static final String AES = "AES/ECB/ISO10126Padding";
    /**
     * Public and mutable. Its bytes in the default charset are the AES key, so they must come to
     * 16, 24 or 32 bytes or cipher init fails.
     */
    public static String sKey = "CHANGE_ME_KEY_16";

    /**
     * 
     * @param value
     *            The String needs to be encrypted.
     * @return Encrypted String
     */
    public static String encrypt(String value) throws GeneralSecurityException,
            IOException {

        SecretKeySpec sks = getSecretKeySpec();

        // encrypt the given String
        Cipher aes = Cipher.getInstance(AES);
        // Passes the cipher's own parameters back into init, so no extra parameters are supplied.
        aes.init(Cipher.ENCRYPT_MODE, sks, aes.getParameters());
        byte[] encrypted = aes.doFinal(value.getBytes());

        // Output is uppercase hex, two digits per ciphertext byte.
        return byteArrayToHexString(encrypted);
    }

    /**
     * 
     * @param message
     *            The String to be decrypted
     * @return Decrypted String
     */
    public static String decrypt(String message)
            throws GeneralSecurityException, IOException {

        SecretKeySpec sks = getSecretKeySpec();

        // decrypt the given hex encoded String
        Cipher aes = Cipher.getInstance(AES);
        // The hex input may be upper- or lowercase, because parsing is done in base 16 either way.
        aes.init(Cipher.DECRYPT_MODE, sks);

        byte[] decrypted = aes.doFinal(hexStringToByteArray(message));
        String result = new String(decrypted);
        return result;
    }

    /**
     * Gets the SecretKeySpec
     * 
     * @return SecretKeySpec
     * @throws NoSuchAlgorithmException
     */
    private static SecretKeySpec getSecretKeySpec()
            throws NoSuchAlgorithmException, IOException {

        // Encodes sKey to hex and decodes it straight back, so the key bytes equal
        // sKey.getBytes().
        byte[] bKey = hexStringToByteArray(encodeHexString(sKey));
        SecretKeySpec sks = new SecretKeySpec(bKey, "AES");
        return sks;
    }

    /**
     * Convert a string to its hexadecimal ASCII
     * 
     * @param s
     *            the string to convert
     * @return String of text-based hex digits
     */
    public static String encodeHexString(String s) {
        byte[] bytes = s.getBytes();
        StringBuffer sb = new StringBuffer();
        String hexVal = null;

        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF keeps negative bytes in the range 0 to 255; the loop below pads
            // single digits, for example 0x0A gives "0a".
            hexVal = Integer.toHexString(0xFF & bytes[i]);

            int maxL = hexVal.length();
            while (maxL++ < 2)
                sb.append("0");

            sb.append(hexVal);
        }

        return sb.toString();
    }

    /**
     * Converts a byte array to a hex encoded string
     * 
     * @param b
     *            array of bytes to convert
     * @return String of text-based hex digits
     */
    private static String byteArrayToHexString(byte b[]) {
        StringBuffer sb = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            int v = b[i] & 0xff;
            // Values below 16 get a leading zero, so 10 becomes "0A" and each byte always takes
            // two characters.
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Convert a hex encoded string to byte array
     * 
     * @param hex
     *            the hex encoded string
     * @return the decoded bytes
     */
    private static byte[] hexStringToByteArray(String hex) {
        // Pairs of characters become bytes, so an odd trailing character is dropped. A non-hex
        // pair throws NumberFormatException.
        byte[] data = new byte[hex.length() / 2];
        int value = 0;

        for (int i = 0; i < data.length; i++) {
            value = Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            data[i] = (byte) value;
        }

        return data;
    }

}
