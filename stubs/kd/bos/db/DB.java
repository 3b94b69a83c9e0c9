// Stand-in for the platform's database access: runs the SQL over JDBC on the URL in the system property db.url.
package kd.bos.db;

import java.sql.*;
import java.util.List;

public class DB {
    public interface Handler<A, T> {
        T handle(A a) throws SQLException;
    }

    /**
     * This stub ignores the route in query and executeBatch, unlike the platform, which picks the
     * database by route.
     */
    public static <T> T query(DBRoute route, String sql, Object[] params, Handler<ResultSet, T> handler) {
        return execute(sql, ps -> handler.handle(bind(ps, params).executeQuery()));
    }

    public static void executeBatch(DBRoute route, String sql, List<Object[]> paramsList) {
        execute(sql, ps -> {
            for (Object[] params : paramsList) {
                bind(ps, params).addBatch();
            }
            return ps.executeBatch();
        });
    }

    private static PreparedStatement bind(PreparedStatement ps, Object[] params) throws SQLException {
        for (int i = 0; params != null && i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
        return ps;
    }

    private static <T> T execute(String sql, Handler<PreparedStatement, T> work) {
        try (Connection c = DriverManager.getConnection(System.getProperty("db.url"))) {
            return work.handle(c.prepareStatement(sql));
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
