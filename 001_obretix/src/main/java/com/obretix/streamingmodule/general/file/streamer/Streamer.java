/*
 * Represents a streamer record in an ORMLite table keyed by name. Besides the name, the only
 * persisted value is an encrypted metadata string. The constructor first sets the password on a
 * jasypt StrongTextEncryptor. It then serializes a new StreamerContainer with Gson and passes the
 * JSON through setMetaData, so the field holds ciphertext while getMetaData returns decrypted
 * text. Settings and the bot name are marked transient and non-persisted.
 */
package com.obretix.streamingmodule.general.file.streamer;

import com.google.gson.Gson;
import com.obretix.streamingmodule.external.j256.ormlite.field.DataType;
import com.obretix.streamingmodule.external.j256.ormlite.field.DatabaseField;
import com.obretix.streamingmodule.external.jackson.annotation.JsonIgnore;
import com.obretix.streamingmodule.external.jackson.annotation.JsonIgnoreProperties;
import com.obretix.streamingmodule.general.file.database.EncryptedStringType;
import com.obretix.streamingmodule.general.file.streamer.streamercontainer.StreamerContainer;

import org.jasypt.util.text.StrongTextEncryptor;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Streamer {
    @DatabaseField(id = true)
    private String name = "";

    @JsonIgnore
    @DatabaseField(dataType = DataType.SERIALIZABLE, persisterClass = EncryptedStringType.class, canBeNull = false)
    private String metaData = "";

    @DatabaseField(persisted = false)
    transient private StreamerSettings settings = new StreamerSettings();

    @DatabaseField(persisted = false)
    @JsonIgnore
    transient private String twitchBotName_Premium = "StreamingModule";

    @JsonIgnore
    @DatabaseField(persisted = false)
    transient private StrongTextEncryptor textEncryptor = new StrongTextEncryptor();

    public Streamer() {
        // This must run before the setMetaData call below, because encrypt and decrypt both depend
        // on this password.
        textEncryptor.setPassword("ENCRYPTOR_PASSWORD_PLACEHOLDER");

        // Field initializers run before the constructor body, so metaData is still empty here and
        // each new instance starts with a freshly generated container.
        if (this.metaData.equalsIgnoreCase("")) {
            Gson gson = new Gson();
            setMetaData(gson.toJson(new StreamerContainer()));
        }
    }

    /**
     * Like the no-argument constructor, with the name set.
     */
    public Streamer(String name) {
        this();
        // this() has already generated and encrypted the metadata, so only the id changes here.
        this.name = name;
    }

    public StreamerSettings getSettings() {
        return settings;
    }

    public void setSettings(StreamerSettings settings) {
        this.settings = settings;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTwitchBotName_Premium() {
        return twitchBotName_Premium;
    }

    public void setTwitchBotName_Premium(String twitchBotName_Premium) {
        this.twitchBotName_Premium = twitchBotName_Premium;
    }

    public String getMetaData() {
        return textEncryptor.decrypt(metaData);
    }

    public void setMetaData(String metaData) {
        this.metaData = textEncryptor.encrypt(metaData);
    }
}
