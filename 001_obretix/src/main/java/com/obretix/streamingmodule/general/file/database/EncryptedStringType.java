/*
 * ORMLite column type that stores Strings encrypted: javaToSqlArg encrypts on write,
 * resultToSqlArg reads the column text back unchanged, and sqlArgToJava then decrypts it. ORMLite
 * obtains custom persisters through the static getSingleton method, hence the private constructor
 * and the single shared instance.
 */
package com.obretix.streamingmodule.general.file.database;

import com.obretix.streamingmodule.external.j256.ormlite.field.FieldType;
import com.obretix.streamingmodule.external.j256.ormlite.field.SqlType;
import com.obretix.streamingmodule.external.j256.ormlite.field.types.StringType;
import com.obretix.streamingmodule.external.j256.ormlite.support.DatabaseResults;

import java.sql.SQLException;

public class EncryptedStringType extends StringType {
    private static final EncryptedStringType singleTon = new EncryptedStringType();

    public static EncryptedStringType getSingleton() {
        return singleTon;
    }

    private EncryptedStringType() {
        super(SqlType.STRING, new Class[]{String.class});
    }

    @Override
    public Object parseDefaultString(FieldType fieldType, String defaultStr) {
        // Defaults from the field annotation are returned as plain text, not encrypted.
        return defaultStr;
    }

    @Override
    public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException {
        // The column value stays encrypted here; the library hands it to sqlArgToJava, which
        // decrypts it once.
        return results.getString(columnPos);
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject) throws SQLException {
        String plainText = (String) javaObject;
        // jasypt salts each encryption at random, so writing the same value twice stores different
        // text, and comparing this column against a freshly encrypted argument will not match.
        return EncryptionHelper.encrypt(plainText);
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) throws SQLException {
        String encryptedValue = (String) sqlArg;
        return EncryptionHelper.decrypt(encryptedValue);
    }
}
