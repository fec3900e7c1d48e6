package com.obretix.streamingmodule.external.morelib.core.database;

import java.sql.SQLData;
import java.sql.SQLException;
import java.sql.SQLInput;
import java.sql.SQLOutput;

public abstract class CoreTable implements SQLData {

    private String sqlTypeName;
    protected CoreDatabaseHandler databaseHandler;

    public CoreTable(CoreDatabaseHandler databaseHandler) {
        sqlTypeName = this.getClass().getName();
        this.databaseHandler = databaseHandler;
        databaseHandler.addTable(this);
    }

    protected abstract void read();
    protected abstract void write();

    @Override
    public String getSQLTypeName() throws SQLException {
        return sqlTypeName;
    }

    @Override
    public void readSQL(SQLInput stream, String typeName) throws SQLException {
        read();
    }

    @Override
    public void writeSQL(SQLOutput stream) throws SQLException {
        write();
    }
}
