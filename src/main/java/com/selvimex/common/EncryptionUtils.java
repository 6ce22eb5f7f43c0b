/*
 * Stores and reads string values in device preferences in encrypted form, using keys held in the
 * Android Keystore. On API M and later it uses an AES/CBC key generated under a fixed alias,
 * saving the Base64 ciphertext under the given key and the Base64 IV under key+'iv'; below M it
 * uses an RSA key pair under the same alias and saves only the ciphertext. Callers first create
 * the key with createKey or createKeyPairGenerator and pass it to saveEncryptedValue;
 * getDecryptedValue then reads the preference entries and decrypts. Failures are printed and
 * result in a null value or in nothing being written.
 */
package com.selvimex.common;

import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.CommonUtilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.security.auth.x500.X500Principal;

public class EncryptionUtils {
    private static final String TAG = "EncryptionUtils";
    final String KEYGENERATORPRVDR = "AndroidKeyStore";
    final String KEYGENERATORKEYALIAS = "SampleKeyAlias";
    final String RSA_MODE = "RSA/ECB/PKCS1Padding";
    final String RSAKEYGENERATORPRVDR = "AndroidOpenSSL";

    /**
     * Set only by createKeyPairGenerator, which also returns it.
     */
    private KeyStore keyStore = null;
    /**
     * Eagerly created single instance; the private constructor makes getInstance the only way to
     * obtain it.
     */
    private static EncryptionUtils encryptionUtils = new EncryptionUtils();

    private EncryptionUtils(){


    }

    public static EncryptionUtils getInstance(){
        return encryptionUtils;
    }

    /**
     * Chooses the scheme by API level; a null secKey on M and later, or a null store below M,
     * means nothing is written.
     */
    public void saveEncryptedValue(SecretKey secKey, KeyStore store, AppCompatActivity activity, String key, String value){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(secKey != null) {
                storepassword(secKey, activity, key, value);
            }
        }else{
            if(store!= null) {
                rsaEncrypt(store, activity, key, value);
            }
        }
    }

    /**
     * Reads must run on the same API level as the write: AES values need both the ciphertext and
     * the IV entry, RSA values only the ciphertext. The store argument is used only below M.
     */
    public String getDecryptedValue(KeyStore store, AppCompatActivity activity, String key){

        String decryptedVal = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            String encryptedValue = CommonUtilities.getInstance().getDevicePreferenceValues(activity, key);
            String ivValue = CommonUtilities.getInstance().getDevicePreferenceValues(activity, key+"iv");
            decryptedVal = retrievePassword(encryptedValue, ivValue);
        }else{
            String encryptedData = CommonUtilities.getInstance().getDevicePreferenceValues(activity, key);
            decryptedVal = rsaDecrypt(encryptedData, store);
        }

        return decryptedVal;
    }



    @RequiresApi(api = Build.VERSION_CODES.M)
    public String retrievePassword(String pass, String iv){
        try {
            byte[] ivBytes = Base64.decode(iv, Base64.DEFAULT);
            byte[] encryptedDataBytes = Base64.decode(pass, Base64.DEFAULT);

            KeyStore keyStore = KeyStore.getInstance(KEYGENERATORPRVDR);
            keyStore.load(null);
            SecretKey secretKey = (SecretKey) keyStore.getKey(
                    KEYGENERATORKEYALIAS,
                    null);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(ivBytes));
            byte[] decryptedDataBytes = cipher.doFinal(encryptedDataBytes);
            return new String(decryptedDataBytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void storepassword(SecretKey key, AppCompatActivity activity, String encKey, String value){
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // Initialising without an IV lets the provider choose a random one, read back with
            // getIV; it is saved because decryption cannot work without it.
            cipher.init(Cipher.ENCRYPT_MODE, key);

            byte[] ivBytes = cipher.getIV();
            byte[] encryptedBytes = cipher.doFinal(value.getBytes("UTF-8"));

            String encodedEncryptedData = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
            CommonUtilities.getInstance().saveDevicePreferenceValues(activity, encKey, encodedEncryptedData);
            CommonUtilities.getInstance().saveDevicePreferenceValues(activity, encKey+"iv", Base64.encodeToString(ivBytes, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public SecretKey createKey() {

        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", KEYGENERATORPRVDR);
            keyGenerator.init(new KeyGenParameterSpec.Builder(
                    KEYGENERATORKEYALIAS,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(false)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            return keyGenerator.generateKey();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates the RSA key pair only when the alias is absent, so repeated calls reuse the same
     * pair; its certificate runs from now for 100 years with serial number ten. On failure the
     * exception is printed and the field is returned as it was left.
     */
    public KeyStore createKeyPairGenerator(AppCompatActivity activity){
        try {
            keyStore = KeyStore.getInstance(KEYGENERATORPRVDR);
            keyStore.load(null);
            if (!keyStore.containsAlias(KEYGENERATORKEYALIAS)) {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                end.add(Calendar.YEAR, 100);
                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(activity)
                        .setAlias(KEYGENERATORKEYALIAS)
                        .setSubject(new X500Principal("CN=" + KEYGENERATORKEYALIAS ))
                        .setSerialNumber(BigInteger.TEN)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();

                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", KEYGENERATORPRVDR);
                generator.initialize(spec);
                generator.generateKeyPair();
                keyStore.aliases();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keyStore;
    }

    /**
     * Encrypts with the certificate's public key, Base64-encodes the result, saves it under encKey
     * and also returns it; a null input, encKey or store, or any error, returns null without
     * saving.
     */
    private String rsaEncrypt(KeyStore keyStore, AppCompatActivity activity, String encKey, String inputStr) {
        try {
            if (keyStore != null) {

                if(inputStr != null && encKey != null) {
                    KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)
                            keyStore.getEntry(KEYGENERATORKEYALIAS, null);
                    PublicKey publicKey = privateKeyEntry.getCertificate().getPublicKey();

                    // Encrypt the text
                    Cipher input = Cipher.getInstance(RSA_MODE, RSAKEYGENERATORPRVDR);
                    input.init(Cipher.ENCRYPT_MODE, publicKey);

                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    CipherOutputStream cipherOutputStream = new CipherOutputStream(
                            outputStream, input);
                    cipherOutputStream.write(inputStr.getBytes("UTF-8"));
                    // Closing finishes the cipher, which is when the RSA output is written to
                    // outputStream, so it must come before toByteArray.
                    cipherOutputStream.close();

                    byte[] vals = outputStream.toByteArray();
                    String encryptedString = Base64.encodeToString(vals, Base64.DEFAULT);
                    CommonUtilities.getInstance().saveDevicePreferenceValues(activity, encKey, encryptedString);
                    return encryptedString;
                }else{
                    return null;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }



    /**
     * Decrypts with the private key of the same alias, reading the plaintext byte by byte and
     * copying it into an array before decoding it as UTF-8; returns null if the input or store is
     * null or on any error.
     */
    private String rsaDecrypt(String encStr, KeyStore keyStore) {
        String decryptedString = null;
        try {
            if (encStr != null && keyStore != null) {

                KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)
                        keyStore.getEntry(KEYGENERATORKEYALIAS, null);
                PrivateKey privateKey = privateKeyEntry.getPrivateKey();

                Cipher cipher = Cipher.getInstance(RSA_MODE, RSAKEYGENERATORPRVDR);
                cipher.init(Cipher.DECRYPT_MODE, privateKey);

                CipherInputStream cipherInputStream = new CipherInputStream(
                        new ByteArrayInputStream(Base64.decode(encStr, Base64.DEFAULT)), cipher);
                ArrayList<Byte> values = new ArrayList<>();
                int nextByte;
                while ((nextByte = cipherInputStream.read()) != -1) {
                    values.add((byte) nextByte);
                }

                byte[] bytes = new byte[values.size()];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = values.get(i).byteValue();
                }

                decryptedString = new String(bytes, 0, bytes.length, "UTF-8");
                return decryptedString;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedString;
    }

}
