/*
 * Keeps one ORMLite JDBC connection source for a database URL and wraps DAOs for drop history,
 * module users, streamers, watched-time logs and chat-command logs. The constructor runs init
 * once: it connects, applies the schema upgrade tracked in the SQL settings, builds the DAOs, then
 * creates any missing tables. The data methods call connect before any DAO access; connect reopens
 * the source only when it is missing or closed. The public methods catch SQL failures and print
 * them or pass them to the service's debug output, so callers get empty lists, defaults or null
 * instead of exceptions.
 */
package com.obretix.streamingmodule.general.function;

import com.obretix.streamingmodule.external.j256.ormlite.dao.Dao;
import com.obretix.streamingmodule.external.j256.ormlite.dao.DaoManager;
import com.obretix.streamingmodule.external.j256.ormlite.field.SqlType;
import com.obretix.streamingmodule.external.j256.ormlite.jdbc.JdbcConnectionSource;
import com.obretix.streamingmodule.external.j256.ormlite.stmt.QueryBuilder;
import com.obretix.streamingmodule.external.j256.ormlite.stmt.SelectArg;
import com.obretix.streamingmodule.external.j256.ormlite.support.ConnectionSource;
import com.obretix.streamingmodule.external.j256.ormlite.support.DatabaseConnection;
import com.obretix.streamingmodule.external.j256.ormlite.table.TableUtils;
import com.obretix.streamingmodule.general.file.database.ChatCommandLog;
import com.obretix.streamingmodule.general.file.database.DropHistory;
import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.file.database.WatchedTimeLog;
import com.obretix.streamingmodule.general.file.streamer.Streamer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DatabaseManager {

    private final ServiceHandler service;
    /**
     * Used both to open the connection source and as the argument to isOpen when checking whether
     * it is still open.
     */
    private final String databaseURL;
    /**
     * These DAOs stay null if init fails before creating them; getHistoryData, getModuleUserData
     * and getStreamerData check for that and return empty lists.
     */
    private Dao<DropHistory, Integer> dropHistoryDao;
    private Dao<ModuleUser, UUID> moduleUserDao;
    private Dao<Streamer, String> streamerDao;
    private Dao<WatchedTimeLog, String> watchedTimeLogsDao;
    private Dao<ChatCommandLog, Integer> chatCommandLogsDao;
    /**
     * Null until connect succeeds, and set back to null by disconnect.
     */
    private ConnectionSource connectionSource;

    public DatabaseManager(ServiceHandler service, String databaseURL) {
        this.service = service;
        this.databaseURL = databaseURL;
        this.init();
    }

    /**
     * The upgrade runs before createTableIfNotExists, so on a new database the streamer table does
     * not exist yet and the ALTER is skipped; the table created afterwards is built from the
     * Streamer class.
     */
    private void init() {
        try {
            this.connect();
            this.updateDatabase();
            this.dropHistoryDao = DaoManager.createDao(this.connectionSource, DropHistory.class);
            this.moduleUserDao = DaoManager.createDao(this.connectionSource, ModuleUser.class);
            this.streamerDao = DaoManager.createDao(this.connectionSource, Streamer.class);
            this.watchedTimeLogsDao = DaoManager.createDao(this.connectionSource, WatchedTimeLog.class);
            this.chatCommandLogsDao = DaoManager.createDao(this.connectionSource, ChatCommandLog.class);

            TableUtils.createTableIfNotExists(this.connectionSource, DropHistory.class);
            TableUtils.createTableIfNotExists(this.connectionSource, ModuleUser.class);
            TableUtils.createTableIfNotExists(this.connectionSource, Streamer.class);
            TableUtils.createTableIfNotExists(this.connectionSource, WatchedTimeLog.class);
            TableUtils.createTableIfNotExists(this.connectionSource, ChatCommandLog.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A stored version of 0 or 1 runs the version 2 upgrade; the version is then written as 2 and
     * saved in every case, so a stored 2 skips the upgrade on later starts.
     */
    private void updateDatabase() {
        if(this.service.getSettings().getSqlSettings().getVersion_DO_NOT_CHANGE() <= 1) {
            this.updateVersion2();
        }

        this.service.getSettings().getSqlSettings().setVersion_DO_NOT_CHANGE(2);
        this.service.saveSettings();
    }

    /**
     * A failure here is rethrown as a RuntimeException, which init's SQLException handler does not
     * catch, so it propagates out of the constructor.
     */
    private void updateVersion2() {
        ///add metadata field to streamer table
        try {
            DatabaseConnection databaseConnection = this.connectionSource.getReadWriteConnection("");
            try {
                if (databaseConnection.isTableExists("streamer")) {
                    databaseConnection.executeStatement("ALTER TABLE streamer ADD COLUMN metaData blob", DatabaseConnection.DEFAULT_RESULT_FLAGS);
                }
            } finally {
                // Releasing in finally returns the connection even when the existence check or the
                // ALTER fails.
                this.connectionSource.releaseConnection(databaseConnection);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    //Method to connect to the Database
    public void connect() {
        try {
            // An open source for this URL is reused; if constructing a new one throws, the field
            // keeps its previous value and the error is printed.
            if ((this.connectionSource == null) || (!this.connectionSource.isOpen(this.databaseURL))) {
                this.connectionSource = new JdbcConnectionSource(this.databaseURL);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //Method to disconnect from the Database
    public void disconnect() {
        try {
            if (this.connectionSource.isOpen(this.databaseURL)) {
                this.connectionSource.close();
                // Clearing the field makes the next connect build a fresh source.
                this.connectionSource = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //returns a List with all the History Data from the DropHistory table
    public List<DropHistory> getHistoryData() {
        List<DropHistory> dropHistories = new ArrayList<>();
        // A null DAO means init did not get far enough, so an empty list is returned without
        // touching the database.
        if(this.dropHistoryDao == null) {
            return dropHistories;
        }
        try {
            this.connect();
            dropHistories = this.dropHistoryDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dropHistories;
    }

    //returns a List with all the ModuleUser data from the ModuleUser table
    public List<ModuleUser> getModuleUserData() {
        List<ModuleUser> moduleUsers = new ArrayList<>();
        if(this.moduleUserDao == null) {
            return moduleUsers;
        }
        try {
            this.connect();
            moduleUsers = this.moduleUserDao.queryForAll();

            // Each loaded user is given the shared service reference before the list is returned.
            for(ModuleUser user : moduleUsers) {
                user.setService(this.service);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return moduleUsers;
    }


    //updates the DropHistory data in the DropHistory table
    public void updateHistoryData() {
        // Each entry is written on its own: createOrUpdate inserts when the id is not found and
        // updates otherwise, and a failing row is reported through debug while the remaining rows
        // are still written.
        this.connect();
        if (this.service.getDropHistory() != null) {
            for (DropHistory history : this.service.getDropHistory()) {
                try {
                    this.dropHistoryDao.createOrUpdate(history);
                } catch (SQLException e) {
                    this.service.debug(e.getMessage());
                }
            }
        }
    }

    //updates every ModuleUser data in the ModuleUser table
    public void updateModuleUserData() {
        if (this.service.getUserList() != null) {
            this.connect();
            for (ModuleUser user : this.service.getUserList()) {
                try {
                    this.moduleUserDao.createOrUpdate(user);
                } catch (SQLException e) {
                    this.service.debug(e.getMessage());
                }
            }
        }
    }

    //updates specific DropHistory data from the DropHistory table
    public void updateHistoryData(DropHistory ... dropHistories) {
        // A null array writes nothing; an empty array passes the check but the loop runs zero
        // times.
        if (dropHistories != null) {
            this.connect();
            for (DropHistory history : dropHistories) {
                try {
                    this.dropHistoryDao.createOrUpdate(history);
                } catch (SQLException e) {
                    this.service.debug(e.getMessage());
                }
            }
        }
    }

    //updates specific ModuleUser data from the ModuleUser table
    public void updateModuleUserData(ModuleUser ... moduleUsers) {
        if (moduleUsers != null) {
            this.connect();
            for (ModuleUser user : moduleUsers) {
                try {
                    this.moduleUserDao.createOrUpdate(user);
                } catch (SQLException e) {
                    this.service.debug(e.getMessage());
                }
            }
        }
    }

    //creates or updates the given ModuleUser in the ModuleUser table
    public void createModuleUser(ModuleUser user) {
        // Despite the name this also updates an existing row with the same id, because it uses
        // createOrUpdate.
        this.connect();
        try {
            this.moduleUserDao.createOrUpdate(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<DropHistory> getDropsAmount(ModuleUser user){
        List<DropHistory> dropsAmount = new ArrayList<>();

        // A user without a UUID gets an empty list without any query.
        if(user.getUuid() == null) {
            return dropsAmount;
        }

        this.connect();
        QueryBuilder<DropHistory, Integer> queryBuilder = this.dropHistoryDao.queryBuilder();

        try {

            // Comparing user_id with the user object matches on the user's id; only rows with
            // transferred set to true are returned.
            queryBuilder.where().eq("user_id", user).and().eq("transferred", true);
            dropsAmount = queryBuilder.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return dropsAmount;

    }

    public List<DropHistory> getOpenDropsForUser(ModuleUser user) {
        List<DropHistory> openDrops = new ArrayList<>();

        if(user.getUuid() == null){
            return openDrops;
        }

        this.connect();
        QueryBuilder<DropHistory, Integer> queryBuilder = this.dropHistoryDao.queryBuilder();

        try {
            // The counterpart of getDropsAmount: the same user filter, but only rows with
            // transferred false.
            queryBuilder.where().eq("user_id", user).and().eq("transferred", false);
            openDrops = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return openDrops;
    }

    public List<WatchedTimeLog> getAllWatchedTimeLogs(){
        List<WatchedTimeLog> watchedTimeLogs = new ArrayList<>();
        this.connect();

        try{
            watchedTimeLogs = this.watchedTimeLogsDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return watchedTimeLogs;
    }

    //get the WatchedTimeLog entity from the Database by the given Streamer and the username
    public WatchedTimeLog getUsersWatchTime(String user, Streamer streamer){
        // This zero-time log is returned when no row matches or the query fails; it is not saved,
        // so a caller must pass it to createOrUpdateWatchTime to persist it.
        WatchedTimeLog userWatchTime = new WatchedTimeLog();
        userWatchTime.setUser(user);
        userWatchTime.setStreamer(streamer);
        userWatchTime.setWatchTime(0);

        this.connect();

        QueryBuilder<WatchedTimeLog, String> queryBuilder = this.watchedTimeLogsDao.queryBuilder();

        try{
            // The name is matched through the escaped LIKE, so "a_b" matches only a stored "a_b"
            // and not "axb"; the streamer is matched through its streamer_id foreign column.
            queryBuilder.where().raw(likeLiteral("user"), literal(user)).and().eq("streamer_id", streamer);
            List<WatchedTimeLog> logList = queryBuilder.query();

            if(!logList.isEmpty()){
                // When several rows match, only the first one returned by the query is used.
                userWatchTime = logList.get(0);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return userWatchTime;
    }

    //get all WatchedTimeLog entities from the Database by the given username
    public List<WatchedTimeLog> getUsersWatchTimeAll(String user){
        List<WatchedTimeLog> userWatchTime = new ArrayList<>();

        this.connect();

        QueryBuilder<WatchedTimeLog, String> queryBuilder = this.watchedTimeLogsDao.queryBuilder();

        try {
            // Without a streamer filter this returns the user's logs for every streamer.
            queryBuilder.where().raw(likeLiteral("user"), literal(user));
            userWatchTime = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return userWatchTime;
    }

    //add the given ChatCommandLog to the Database OR update an old entry
    public void createOrUpdateCommandLog(ChatCommandLog commandLog){
        this.connect();
        try {
            // Inserts when no row has the log's Integer id, otherwise overwrites that row.
            this.chatCommandLogsDao.createOrUpdate(commandLog);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //update/add the given WatchedTimeLog to/in the Database
    public void createOrUpdateWatchTime(WatchedTimeLog userWatchTime){
        this.connect();
        try {
            this.watchedTimeLogsDao.createOrUpdate(userWatchTime);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //returns all ChatCommandLogs for the given username and command
    public List<ChatCommandLog> getChatCommandLogs(String user, String chatCommand){
        List<ChatCommandLog> chatCommandLogList = new ArrayList<>();

        this.connect();
        QueryBuilder<ChatCommandLog, Integer> queryBuilder = this.chatCommandLogsDao.queryBuilder();
        try {
            // Both the user name and the command are matched with the escaped LIKE, so wildcard
            // characters in either value are taken literally.
            queryBuilder.where().raw(likeLiteral("user"), literal(user)).and().raw(likeLiteral("chatCommand"), literal(chatCommand));
            chatCommandLogList = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return chatCommandLogList;
    }

    //returns all ChatCommandLogs for the given username and command for a specific streamer
    public List<ChatCommandLog> getChatCommandLogs(String user, String chatCommand, Streamer streamer){
        List<ChatCommandLog> chatCommandLogList = new ArrayList<>();

        this.connect();
        QueryBuilder<ChatCommandLog, Integer> queryBuilder = this.chatCommandLogsDao.queryBuilder();
        try {
            // Same as the two-argument version, further restricted to rows whose streamer_id
            // refers to the given streamer.
            queryBuilder.where().raw(likeLiteral("user"), literal(user)).and().raw(likeLiteral("chatCommand"), literal(chatCommand)).and().eq("streamer_id", streamer);
            chatCommandLogList = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return chatCommandLogList;
    }

    //update/add the given Streamer to/in the Database
    public void createOrUpdateStreamer(Streamer streamer){
        this.connect();
        try {
            this.streamerDao.createOrUpdate(streamer);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //update the given Streamer in the Database
    public void updateStreamer(Streamer streamer){
        this.connect();
        try {
            // Unlike createOrUpdateStreamer this only changes an existing row with the same id and
            // never inserts one.
            this.streamerDao.update(streamer);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //returns all Streamers from the Database Table
    public List<Streamer> getStreamerData() {
        List<Streamer> streamers = new ArrayList<>();
        // Returns an empty list when init did not create the streamer DAO.
        if(this.streamerDao == null) {
            return streamers;
        }

        try {
            this.connect();
            streamers = this.streamerDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return streamers;
    }

    //returns the Streamer from the Database by the given Name
    public Streamer getStreamerFromDB(String name) {
        List<Streamer> streamerList = new ArrayList<>();

        this.connect();
        QueryBuilder<Streamer, String> queryBuilder = this.streamerDao.queryBuilder();
        try {
            queryBuilder.where().raw(likeLiteral("name"), literal(name));
            streamerList = queryBuilder.query();

            // Null signals no match here, and the catch below also returns null, so callers cannot
            // tell a missing streamer from a failed query.
            if(streamerList.isEmpty()) {
                return null;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }

        // When several names match, the first row returned by the query is used.
        return streamerList.get(0);
    }

    /**
     * A LIKE on the column that ignores letter case but, bound to literal(value), takes '_' and '%'
     * in the value as themselves.
     */
    private static String likeLiteral(String column) {
        // Only the value is bound as a parameter; the column name goes into the SQL text inside
        // backticks.
        return "`" + column + "` LIKE ? ESCAPE '!'";
    }

    /**
     * The value for likeLiteral: '!', '_' and '%' escaped with '!'.
     */
    private static SelectArg literal(String value) {
        // '!' is doubled first so the escapes added for '_' and '%' are not escaped again: "a_b%"
        // becomes "a!_b!%", and "x!_" becomes "x!!" then "x!!!_", which LIKE reads as the literal
        // text "x!_".
        return new SelectArg(SqlType.STRING, value.replace("!", "!!").replace("_", "!_").replace("%", "!%"));
    }

}
