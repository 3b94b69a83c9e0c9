// Stand-in for the platform's database route.
package kd.bos.db;

public class DBRoute {
    public static final DBRoute basedata = new DBRoute();
}
