/*
 * Base for Robolectric tests of the welfare screens: each test writes welfare records to a
 * temporary JSON file, serves them from a loopback WelfareServer, points SdkConstants.SERVER_URL
 * at it, sets a user and builds Float$TransPluginActivity. AsyncTasks go to a paused executor, so
 * nothing loads until a test calls load(). Widgets are then found by resource name through view()
 * and text().
 */
package com.norlatro.layout.fragment.welfare;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.constant.SdkConstants;
import com.norlatro.layout.data.UserManager;
import com.norlatro.server.WelfareServer;
import com.pudding.resloader.ReflectResource;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public abstract class WelfareTestBase {
    /**
     * Held across the test so that load() can run the tasks queued here.
     */
    private final PausedExecutorService executor = new PausedExecutorService();
    protected WelfareServer server;
    protected ActivityController<Float$TransPluginActivity> controller;
    protected Float$TransPluginActivity activity;

    /**
     * Records: counts[s] of status s for role r1, server s1, gear 1, and one of another role.
     */
    protected void start(int... counts) throws Exception {
        // The other-role record comes first so that each appended record can start with a comma.
        // For example, start(2, 1) adds name0-0 and name0-1 with status 0, and name1-0 with status
        // 1.
        String records = "[{\"roleId\":\"r2\",\"serverId\":\"s1\",\"gearId\":1,\"status\":1}";
        for (int status = 0; status < counts.length; status++) {
            for (int i = 0; i < counts[status]; i++) {
                records += ",{\"roleId\":\"r1\",\"serverId\":\"s1\",\"gearId\":1,\"time\":\"12-16\",\"status\":" + status
                        + ",\"name\":\"name" + status + "-" + i + "\"}";
            }
        }
        File file = File.createTempFile("records", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), (records + "]").getBytes("UTF-8"));
        start(file);
    }

    protected void start(File records) throws Exception {
        // Replaces any server left running by an earlier start in the same test.
        stopServer();
        server = new WelfareServer(records);
        // Set before the activity is built, so the URL is in place when the activity starts.
        SdkConstants.SERVER_URL = server.getAddress();
        UserManager.setUserInfo(new UserInfo("player"));
        // From here on, AsyncTasks wait in the executor instead of running.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        controller = Robolectric.buildActivity(Float$TransPluginActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    protected void load() {
        // Main-thread work runs first, because it may queue tasks. Background tasks run next, then
        // the main looper again, so results posted back to it are delivered.
        shadowOf(Looper.getMainLooper()).idle();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(View root, String name) {
        // The cast is unchecked, so a wrong T fails with ClassCastException only where the caller
        // uses the view.
        return (T) ReflectResource.getInstance(activity).getWidgetView(root, name);
    }

    protected String text(View root, String name) {
        return ((TextView) view(root, name)).getText().toString();
    }
}
