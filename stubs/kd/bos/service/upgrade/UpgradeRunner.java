// Stand-in for the platform's start: loads the service named by args[0] and calls it with args[1..4].
package kd.bos.service.upgrade;

public class UpgradeRunner {
    public static void main(String[] args) throws Exception {
        IUpgradeService service = (IUpgradeService) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        UpgradeResult result = service.beforeExecuteSqlWithResult(args[1], args[2], args[3], args[4]);
        System.out.println(result.isSuccess() ? result.getLog() : result.getErrorInfo());
    }
}
