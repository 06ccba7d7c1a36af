package pt.opensoft.dbaccess;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Ligacao dos testes ao PostgreSQL: propriedades db.url, db.user e db.password, por defeito o servidor local
 * (pg_ctlcluster 15 main start) com o utilizador postgres de password postgres.
 */
class TestDatabase {

    static Connection connect() throws SQLException {
        return DriverManager.getConnection(
                System.getProperty("db.url", "jdbc:postgresql://127.0.0.1:5432/postgres"),
                System.getProperty("db.user", "postgres"),
                System.getProperty("db.password", "postgres"));
    }
}
