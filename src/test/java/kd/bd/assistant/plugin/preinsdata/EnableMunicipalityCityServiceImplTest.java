/*
 * Tests the municipality-city upgrade step against named in-memory H2 databases built from a
 * classpath table script. Each case seeds or alters t_bd_admindivision, runs the service, then
 * checks the result it returns and which fids end with fiscity '1'.
 */
package kd.bd.assistant.plugin.preinsdata;

import static org.junit.Assert.*;

import java.sql.*;
import kd.bos.service.upgrade.UpgradeResult;
import org.junit.Test;

public class EnableMunicipalityCityServiceImplTest {

    /**
     * Reads db.url at call time, so it connects to whichever database the latest run selected.
     */
    private Statement connect() throws SQLException {
        return DriverManager.getConnection(System.getProperty("db.url")).createStatement();
    }

    private UpgradeResult run(String db, String sql) throws SQLException {
        // DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between separate connections,
        // so setup, service and checks share one set of data.
        System.setProperty("db.url", "jdbc:h2:mem:" + db
                + ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:t_bd_admindivision.sql'");
        connect().execute(sql);
        // Called after the setup SQL so that the service works on the rows just written.
        return new EnableMunicipalityCityServiceImpl().beforeExecuteSqlWithResult("1.0", "1", "basedata", "x.sql");
    }

    private String cities() throws SQLException {
        ResultSet rs = connect().executeQuery(
                "SELECT LISTAGG(fid) WITHIN GROUP (ORDER BY fid) FROM t_bd_admindivision WHERE fiscity = '1'");
        rs.next();
        return rs.getString(1);
    }

    @Test
    public void marksEnabledMunicipalitiesBelowDisabledIds() throws SQLException {
        UpgradeResult result = run("job", "INSERT INTO t_bd_admindivision VALUES (124,'','0','0'),(123,'北京市','1','0'),"
                + "(142,'','0','0'),(141,'重庆市','0','0'),(2676,'','0','0'),(2675,'x市','1','0'),(3134,'上海市','1','0')");
        assertTrue(result.isSuccess());
        assertEquals("Municipality City Enable Success.", result.getLog());
        assertEquals("123", cities());
        // A fresh database holding only row 123 still succeeds, but no row is left with fiscity
        // '1'.
        assertTrue(run("none", "INSERT INTO t_bd_admindivision VALUES (123,'北京市','1','0')").isSuccess());
        assertNull(cities());
    }

    @Test
    public void reportsDatabaseError() throws SQLException {
        // Dropping fenable is expected to make the service fail, and the failure must come back in
        // the result rather than as an exception.
        UpgradeResult result = run("error", "ALTER TABLE t_bd_admindivision DROP COLUMN fenable");
        assertFalse(result.isSuccess());
        assertTrue(result.getErrorInfo().startsWith("Municipality City Enable Failed: "));
    }
}
