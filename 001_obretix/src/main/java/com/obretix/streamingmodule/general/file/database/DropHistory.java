/*
 * ORMLite entity for one drop command meant for a user and given by a streamer. The transferred
 * flag tells whether the command has already been run for the player.
 */
package com.obretix.streamingmodule.general.file.database;

import com.obretix.streamingmodule.external.j256.ormlite.field.DataType;
import com.obretix.streamingmodule.external.j256.ormlite.field.DatabaseField;
import com.obretix.streamingmodule.external.j256.ormlite.table.DatabaseTable;
import com.obretix.streamingmodule.general.file.streamer.Streamer;

/**
 * One drop command given to a user by a streamer. Drops for offline players stay untransferred
 * until the player is online.
 */
@DatabaseTable(tableName = "DropHistory")
public class DropHistory {

    /**
     * Generated by the database when the row is inserted.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Stored as the column user_id.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private ModuleUser user;
    /**
     * The streamer who gave the drop; foreignAutoRefresh loads the full streamer row whenever a
     * history row is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Streamer by;
    /**
     * The finished command with its placeholders already filled in, as DropService passes it.
     */
    @DatabaseField(dataType = DataType.STRING)
    private String command;
    /**
     * DropService.saveDelivered writes true for drops run at once; false marks a drop still
     * waiting for the player.
     */
    @DatabaseField(dataType = DataType.BOOLEAN)
    private boolean transferred = false;

    public int getId() {
        return id;
    }

    public ModuleUser getUser() {
        return user;
    }

    public void setUser(ModuleUser user) {
        this.user = user;
    }

    public Streamer getBy() {
        return by;
    }

    public void setBy(Streamer by) {
        this.by = by;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public boolean isTransferred() {
        return transferred;
    }

    public void setTransferred(boolean transferred) {
        this.transferred = transferred;
    }
}
