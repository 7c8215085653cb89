package com.obdera.frame.systemnotice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obdera.frame.FrameTests;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.res.IdRes;
import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class SystemNoticeActivityTest {

    /** The notice screen of one platform source, as the app's screens subclass it. */
    public static class Notices extends SystemNoticeActivity {
        boolean loading;

        @Override
        protected String getSourceName() {
            return "1";
        }

        @Override
        protected void showLoading() {
            loading = true;
        }

        @Override
        protected void hideLoading() {
            loading = false;
        }
    }

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void clearServer() {
        FrameTests.consent();
        Store.clear();
    }

    @Test
    public void theServersNoticesAreListedAndOneOpensInTheWebView() throws Exception {
        Store.addNotice("系统维护通知", "http://m.site.example/notice/1.html", "2024-03-05 08:30:00");
        Store.addNotice("其他平台的通知", "http://m.site.example/notice/2.html", "2024-03-06 08:30:00", "2");
        Notices screen = Robolectric.buildActivity(Notices.class).setup().get();
        FrameTests.until("the notices", () -> screen.listView.getAdapter().getCount() > 0);
        assertFalse(screen.loading);
        assertEquals(1, screen.listView.getAdapter().getCount());

        View item = screen.listView.getAdapter().getView(0, null, screen.listView);
        assertEquals("系统维护通知", ((TextView) item.findViewById(IdRes.title)).getText().toString());
        assertEquals("2024年03月05日", ((TextView) item.findViewById(IdRes.time)).getText().toString());

        shadowOf(screen.webView).performSuccessfulPageLoadClientCallbacks();
        screen.listView.performItemClick(item, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://m.site.example/notice/1.html", shadowOf(screen.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, screen.webView.getVisibility());
        assertEquals(View.GONE, screen.listView.getVisibility());

        // back returns from the notice to the list, then closes the screen
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, screen.listView.getVisibility());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aServerThatIsDownIsToldAndTheListStaysEmpty() throws Exception {
        BackendServer.stop();
        try {
            Notices screen = Robolectric.buildActivity(Notices.class).setup().get();
            FrameTests.until("the failure", () -> !screen.loading);
            assertEquals("请求错误", ShadowToast.getTextOfLatestToast());
            assertEquals(0, screen.listView.getAdapter().getCount());
        } finally {
            BackendServer.start();
        }
    }
}
