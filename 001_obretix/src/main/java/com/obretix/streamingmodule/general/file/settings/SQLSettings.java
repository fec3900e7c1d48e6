/*
 * Jackson-bound connection settings whose defaults point to a local MySQL server. Unknown keys in
 * the file are ignored, and missing keys keep the defaults.
 */
package com.obretix.streamingmodule.general.file.settings;

import com.obretix.streamingmodule.external.jackson.annotation.JsonIgnoreProperties;

/**
 * MySQL/MariaDB connection. ServiceHandler.reload builds the URL as
 * driver + "//" + server:port/database?user=..&password=..; SQLite is used while enable is false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SQLSettings {

    /**
     * False by default, so a fresh install uses SQLite until this is turned on.
     */
    private boolean enable = false;
    private String driver = "jdbc:mysql://";
    private String server = "localhost";
    /**
     * 3306 is the standard MySQL and MariaDB port.
     */
    private int port = 3306;
    /**
     * The database name, placed after server:port in the URL.
     */
    private String database = "streamingmodule";
    private String user = "root";
    private String password = "";
    /**
     * Schema version of the database. DatabaseManager runs the older migrations while it is 1 or
     * less and then sets it to 2.
     */
    private int version_DO_NOT_CHANGE = 1;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Jackson needs this getter and setter to read and write the version field, and it takes the
     * property name from them as it stands.
     */
    public int getVersion_DO_NOT_CHANGE() {
        return version_DO_NOT_CHANGE;
    }

    public void setVersion_DO_NOT_CHANGE(int version_DO_NOT_CHANGE) {
        this.version_DO_NOT_CHANGE = version_DO_NOT_CHANGE;
    }
}
