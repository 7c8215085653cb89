/*
 * Tests the QQ share helper and the share sheet of the settings screen, with no QQ client present.
 * The tests check the toasts shown, that listeners are not called, how the app id is checked and
 * trimmed, and which JSON answers reach DefaultJsonListener.handleJson.
 */
package app.share.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.PopupWindow;

import com.obdera.frame.FrameTests;
import com.obdera.med.safe.R;
import com.obdera.med.safe.database.TestDb;
import com.obdera.med.safe.setting.ui.SettingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    /**
     * Records each IUiListener callback as text, so a test can assert that none were made.
     */
    static class Recorder implements IUiListener {
        final List<String> calls = new ArrayList<String>();

        public void onComplete(Object result) {
            calls.add("complete");
        }

        public void onError(UiError error) {
            calls.add("error " + error.errorCode);
        }

        public void onCancel() {
            calls.add("cancel");
        }
    }

    @Test
    public void qqShareWithoutQqToastsAndNeverReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder listener = new Recorder();
        // The id is given with surrounding spaces to show that the constructor trims it.
        QQShareHelper helper = new QQShareHelper(activity, " 1101234567 ");
        helper.shareTargetLink("经期提醒", "http://m.example.com/t/1", "摘要", null, "Med Safe", listener);
        helper.shareImage("/sdcard/result.png", listener);
        assertEquals("请先安装QQ客户端", ShadowToast.getTextOfLatestToast());
        // Each share call shows its own toast, two in all, and returns before any listener
        // callback.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(listener.calls.isEmpty());
        // appId is static, so it holds the id of the last helper constructed.
        assertEquals("1101234567", QQShareHelper.appId);
    }

    @Test
    public void qqHelperNeedsAnAppId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            // An empty id throws at construction, and the message is checked below.
            new QQShareHelper(activity, "");
            fail();
        } catch (RuntimeException e) {
            assertEquals("QQ App Id is Empty!", e.getMessage());
        }
    }

    @Test
    public void qqLoginAnswerReachesOnlyNonEmptyJsonToHandleJson() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<JSONObject> handled = new ArrayList<JSONObject>();
        DefaultJsonListener listener = new DefaultJsonListener() {
            @Override
            protected void handleJson(JSONObject json) {
                handled.add(json);
            }
        };
        // Login itself calls nothing on the listener here.
        new QQShareHelper(activity, "1101234567").login(null, listener);
        assertTrue(handled.isEmpty());
        // A null or empty JSON object is not passed to handleJson; only the object with content
        // is.
        listener.onComplete(null);
        listener.onComplete(new JSONObject());
        listener.onComplete(new JSONObject("{\"openid\":\"A1\"}"));
        assertEquals(1, handled.size());
        assertEquals("A1", handled.get(0).getString("openid"));
    }

    @Test
    public void theSettingsShareSheetGoesToTheStandInsAndTellsWhatIsMissing() {
        // The fresh database, consent and BackendServer are set up before SettingActivity is
        // built.
        TestDb.fresh();
        FrameTests.consent();
        server.BackendServer.start();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PopupWindow sheet;
        // targets and toasts are parallel arrays: the kuaikan_view choice must show the missing-QQ
        // toast, and the two WeChat choices no toast at all.
        int[] targets = {R.id.kuaikan_view, R.id.wechat_view, R.id.wechat_moments_view};
        String[] toasts = {"您还没有安装QQ", null, null};
        for (int i = 0; i < targets.length; i++) {
            // After a reset, getTextOfLatestToast returns null when no toast was shown, which is
            // how the null entries are checked.
            ShadowToast.reset();
            screen.findViewById(R.id.setting_share).performClick();
            sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(sheet.isShowing());
            sheet.getContentView().findViewById(targets[i]).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // Every choice must also close the sheet.
            assertTrue(!sheet.isShowing());
        }
        // without a network WeChat is not tried
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.findViewById(R.id.setting_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.wechat_view).performClick();
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
