package com.obretix.streamingmodule.external.morelib.core.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CoreDatabaseHandler {

    private Map tableMap;
    private Connection connection;
    private String connectionUrl;
    private String username;
    private String password;
    private List<SQLData> tableList;

    public CoreDatabaseHandler(String connectionUrl, String username, String password) {
        this.connectionUrl = connectionUrl;
        this.username = username;
        this.password = password;
        tableList = new ArrayList<>();
        init();
    }

    private void init() {
        try {
            connection = DriverManager.getConnection(connectionUrl, username, password);
            tableMap = connection.getTypeMap();
            setTables();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public void setTables() throws SQLException, ClassNotFoundException {
        for (SQLData table : tableList) {
            tableMap.put(table.getSQLTypeName(), Class.forName(table.getClass().getName()));
        }
    }

    public void addTable(SQLData singleTable) {
        try {
            tableList.add(singleTable);
            tableMap.put(singleTable.getSQLTypeName(), Class.forName(singleTable.getClass().getName()));
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public ResultSet execute(String statement) {
        ResultSet result = null;
        PreparedStatement preparedStatement = null;
        try {
            preparedStatement = connection.prepareStatement(statement);
            result = preparedStatement.executeQuery();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    public Map getTableMap() {
        return tableMap;
    }

    public void setTableMap(Map tableMap) {
        this.tableMap = tableMap;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public List<SQLData> getTableList() {
        return tableList;
    }

    public void setTableList(List<SQLData> tableList) {
        this.tableList = tableList;
    }
}
