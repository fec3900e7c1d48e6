/*
 * ORMLite row holding a watch-time total for one user string, linked to a streamer and,
 * optionally, to a ModuleUser.
 */
package com.obretix.streamingmodule.general.file.database;

import com.obretix.streamingmodule.external.j256.ormlite.field.DataType;
import com.obretix.streamingmodule.external.j256.ormlite.field.DatabaseField;
import com.obretix.streamingmodule.external.j256.ormlite.table.DatabaseTable;
import com.obretix.streamingmodule.general.file.streamer.Streamer;

@DatabaseTable(tableName = "WatchedTimeLog")
public class WatchedTimeLog {

    /**
     * The user string is the primary key, so each user has at most one row, which holds a single
     * streamer reference.
     */
    @DatabaseField(id = true)
    private String user;
    /**
     * Foreign fields store the referenced row's id; foreignAutoRefresh makes each load of this row
     * also query the Streamer and ModuleUser rows to fill them.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Streamer streamer;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private ModuleUser player = null;
    @DatabaseField(dataType = DataType.INTEGER)
    private int watchTime = 0;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public Streamer getStreamer() {
        return streamer;
    }

    public void setStreamer(Streamer streamer) {
        this.streamer = streamer;
    }

    public int getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(int watchTime) {
        this.watchTime = watchTime;
    }

    public ModuleUser getPlayer() {
        return player;
    }

    public void setPlayer(ModuleUser player) {
        this.player = player;
    }
}
