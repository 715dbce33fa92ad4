/*
 * Fills the shared UserInformation and LoginManager state first, then calls each DataReportManager
 * report once with sample server and role data, prints what the manager stored, and waits for the
 * answers. The seven report calls each end in one callback, and those callbacks run on the main
 * looper only when the loop below idles it, so the method must not return before that loop ends.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.lanrato.h5gamessdk.manager.DataReportManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.model.MonitorItem;
import com.lanrato.h5gamessdk.model.UserInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Sends every report to the server that h5gamessdk.properties names, with Robolectric as the host.
 * Run: mvn test -Dtest=ReportExample (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportExample {
    @Test
    public void sendEveryReport() throws Exception {
        // Echoes android.util.Log output to the console, while ShadowLog.getLogs() still records
        // it for callbacksLogged.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // What the SDK's init and login hand in.
        UserInformation info = UserInformation.getInstance();
        info.setData_game_id("1024");
        info.setData_c_game_id("2048");
        info.setAppid("app-7");
        info.setData_platform("h5");
        info.setData_os_version("15");
        info.setData_phone_brand("Pixel");
        info.getmUser().setUid("10086");
        info.getmUser().setLogin_account("player01");
        LoginManager.getInstance().setUserActionTjWay("login");

        // What the game reports.
        Bundle game = new Bundle();
        game.putString("serverId", "9");
        game.putString("serverName", "Server Nine");
        game.putString("roleId", "r-42");
        game.putString("roleName", "Hero");
        DataReportManager reports = DataReportManager.getInstance();
        // As DataReportManagerTest checks, code 1000 here posts to /data/pre_enter_game_server and
        // 1003 posts to /data/enter_game, which also stores the server and role printed below.
        reports.reportEnterGameData(activity, game, 1000);
        reports.reportEnterGameData(activity, game, 1003);
        // Code 1001 posts to /data/enter_game_server and 1002 posts to /data/create_role; the test
        // shows that swapping codes between the two methods sends nothing.
        reports.reportEnterGameServerData(activity, game, 1001);
        reports.reportEnterGameServerData(activity, game, 1002);
        reports.reportFloatClickEvent(activity, DataReportManager.KEY_FLOAT_CLICK_EVENT_GIFT);
        Bundle custom = new Bundle();
        custom.putString("serverId", "9");
        custom.putString("extData", "{\"event_name\":\"level_up\",\"event_value\":\"12\"}");
        reports.reportCustomEvent(activity, custom);
        reports.monitorDataReport(activity, new MonitorItem("login", "enter_game", 120, "ok", "example run"));
        System.out.println("server " + reports.getServerId() + " " + reports.getServerName()
                + ", role " + reports.getRoleId() + " " + reports.getRoleName());

        // The callbacks log on the main looper once the answers arrive.
        for (int i = 0; i < 100 && callbacksLogged() < 7; i++) {
            // At most 100 rounds of 100 ms, about ten seconds, which gives the answers time to
            // arrive.
            Thread.sleep(100);
            // Robolectric runs main-looper tasks only when asked, so without this idle the
            // callbacks would never log.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Counts every captured log whose message holds success or error in any case, with (?is) also
     * letting the match span line breaks; any other log with those words counts too.
     */
    private static long callbacksLogged() {
        return ShadowLog.getLogs().stream().filter(log -> log.msg.matches("(?is).*(success|error).*")).count();
    }
}
