package pt.opensoft.dbaccess;

import java.sql.Connection;

/**
 * Guarda a ligacao JDBC usada pelas tabelas. Quem cria a ligacao e responsavel por a fechar.
 */
public class DBConnect {
    protected Connection _connection;

    public DBConnect(Connection connection) {
        _connection = connection;
    }

    public Connection getConnection() {
        return _connection;
    }
}
