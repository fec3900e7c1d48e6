/*
 * Encrypts and decrypts strings with jasypt, building a new StrongTextEncryptor with one fixed
 * password on each call.
 */
package com.obretix.streamingmodule.general.file.database;

import org.jasypt.util.text.StrongTextEncryptor;

public class EncryptionHelper {

    public static String encrypt(String data) {
        return getTextEncryptor().encrypt(data);
    }

    public static String decrypt(String encryptedData) {
        return getTextEncryptor().decrypt(encryptedData);
    }

    private static StrongTextEncryptor getTextEncryptor() {
        StrongTextEncryptor textEncryptor = new StrongTextEncryptor();
        // Values encrypted under this password decrypt only with it, so changing it leaves stored
        // columns unreadable.
        textEncryptor.setPassword("<ENCRYPTION_PASSWORD>");
        return textEncryptor;
    }

}
