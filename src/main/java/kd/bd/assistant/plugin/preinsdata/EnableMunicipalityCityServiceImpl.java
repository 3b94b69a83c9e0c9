/*
 * Runs as an upgrade hook before a SQL script and sets the prefecture-level-city flag on four
 * administrative divisions named as the municipalities. It reads which of four fixed division ids
 * are disabled and derives a candidate id from each. It then re-reads the candidates, keeps
 * enabled ones with a matching name and an unset flag, and batch-updates them. Any exception is
 * reported through the returned UpgradeResult instead of being thrown.
 */
package kd.bd.assistant.plugin.preinsdata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;

/**
 * 开启四大直辖市是地级城市参数
 */
public class EnableMunicipalityCityServiceImpl implements IUpgradeService {

    private static final String BD_ADMINDIVISION = "bd_admindivision";
    private static final String IS_CITY = "iscity";

    @Override
    public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        UpgradeResult result = new UpgradeResult();
        try {
            // 开启四大直辖市是地级城市参数
            updateCitySwitch();
            result.setLog("Municipality City Enable Success.");
            result.setSuccess(true);
        } catch (Exception e) {
            // 捕获到异常，设置升级结果
            result.setErrorInfo("Municipality City Enable Failed: " + e.getMessage());
            result.setSuccess(false);
        }
        return result;
    }

    public void updateCitySwitch() {
        // 原直辖市区域名称
        List<String> citys = Arrays.asList("北京市", "重庆市", "天津市", "上海市");
        // 更新条件
        List<Object[]> paramsList = new ArrayList<>();

        // 未启用记录的fid减1后作为待检查的fid
        List<String> pkIds = new ArrayList<>();
        String sql = "select fid from t_bd_admindivision where fid in (124, 142, 2676, 3135) and fenable = '0'";
        DB.query(DBRoute.basedata, sql, null, rs -> {
            while (rs.next()) {
                // Each disabled fixed id yields the id one below it as a candidate; for example,
                // disabled 124 makes 123 a candidate.
                pkIds.add(String.valueOf(rs.getLong("fid") - 1L));
            }
            return pkIds;
        });
        // Returning here when there are no candidates also avoids building an empty "in ()" list
        // in the next query.
        if (pkIds.isEmpty()) {
            return;
        }

        String sql2 =
                "select fid,fname,fenable,fiscity from t_bd_admindivision where fid in (" + String.join(",", pkIds) + ")";

        // 根据行政区域名称进行过滤
        DB.query(DBRoute.basedata, sql2, null, rs -> {
            while (rs.next()) {
                // A candidate qualifies only if its name matches, it is not yet a city, and it is
                // enabled.
                if (citys.contains(rs.getString("fname"))
                    && rs.getBoolean("fiscity") == false) {
                    if(rs.getBoolean("fenable")) {
                        paramsList.add(new Object[] {rs.getLong("fid")});
                    }
                }
            }
            return paramsList;
        });

        if (!paramsList.isEmpty()) {
            // 定义更新SQL语句 fiscity是地级城市参数 为1时候是地级城市
            String updateSql = "UPDATE t_bd_admindivision SET fiscity = '1' WHERE fid= ?;";
            // 执行更新
            DB.executeBatch(DBRoute.basedata, updateSql, paramsList);
        }
    }

}
