/*
 * ORMLite entity for one use of a chat command or reward. TwitchFunctions.isAllowed writes a row
 * on each allowed use, and the only-once check looks up rows by login, name and streamer.
 */
package com.obretix.streamingmodule.general.file.database;

import com.obretix.streamingmodule.external.j256.ormlite.field.DataType;
import com.obretix.streamingmodule.external.j256.ormlite.field.DatabaseField;
import com.obretix.streamingmodule.external.j256.ormlite.table.DatabaseTable;
import com.obretix.streamingmodule.general.file.streamer.Streamer;

/**
 * One use of a chat command by a Twitch user in a streamer's channel.
 */
@DatabaseTable(tableName = "ChatCommandLog")
public class ChatCommandLog {

    /**
     * Assigned by the database on insert; it stays 0 on a new object until it is saved.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * The viewer's Twitch login, not the display name.
     */
    @DatabaseField(dataType = DataType.STRING)
    private String user;
    /**
     * The chat command name or the reward title.
     */
    @DatabaseField(dataType = DataType.STRING)
    private String chatCommand;
    /**
     * Stored as the column streamer_id.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Streamer streamer;

    public int getId() {
        return id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getChatCommand() {
        return chatCommand;
    }

    public void setChatCommand(String chatCommand) {
        this.chatCommand = chatCommand;
    }

    public Streamer getStreamer() {
        return streamer;
    }

    public void setStreamer(Streamer streamer) {
        this.streamer = streamer;
    }
}
