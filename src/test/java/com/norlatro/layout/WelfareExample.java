/*
 * Runs in Robolectric and opens the service-name list, then the 发放详情 screen, with settings read
 * from system properties. After each screen it renders the window into a PNG and prints its
 * visible texts. describe flattens the view tree into one string, putting each list row or pager
 * page on its own line.
 */
package com.norlatro.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatro.layout.fragment.welfare.FafangDetailFragment;
import com.norlatro.layout.fragment.welfare.ServiceNameApplyListFragment;
import com.norlatro.layout.fragment.welfare.WelfareTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (see README): both screens against the stub welfare server, printed and saved as PNGs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelfareExample extends WelfareTestBase {
    @Test
    public void run() throws Exception {
        // Set before any screen opens, so the host activity reads landscape in onCreate.
        if (Boolean.getBoolean("welfare.land")) {
            RuntimeEnvironment.setQualifiers("+land");
        }
        // Each property has a default, and Integer.getInteger also gives 3 when the value is not
        // an integer.
        String roleId = System.getProperty("welfare.roleId", "1001");
        String serverId = System.getProperty("welfare.serverId", "2");
        int gearId = Integer.getInteger("welfare.gearId", 3);
        // The records file path goes to start and can be swapped by property.
        start(new File(System.getProperty("welfare.records", "stubs/welfare-records.json")));
        ServiceNameApplyListFragment.open(activity, gearId, roleId, serverId);
        show("service-name-list");
        // The trailing 1, 1, true give the 发放中 and 发放失败 dot counts and show the 待发放 tab, as
        // WelfareScreensTest checks.
        FafangDetailFragment.open(activity, roleId, gearId, serverId, 1, 1, true);
        show("fafang-detail");
    }

    private void show(String name) throws Exception {
        load();
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out with a nonzero size, since createBitmap rejects
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Example: name fafang-detail gives target/welfare-fafang-detail.png, relative to the
        // working directory, and the target directory must exist for FileOutputStream.
        String path = "target/welfare-" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + describe(root) + "\nsaved " + path);
    }

    private static String describe(View view) {
        if (view instanceof TextView) {
            // A hidden text gives nothing, and a shown one gives its text and two spaces.
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "  " : "";
        }
        String text = "";
        // The instanceof test in the loop condition makes a plain View give an empty string; each
        // child of a ListView or ViewPager starts a new indented line.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += (view instanceof ListView || view instanceof ViewPager ? "\n    " : "") + describe(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }
}
