/*
 * Checks WebActivity, which shows the page named by its "Url" extra under the "Title" extra. The
 * test confirms that a web address loads, that the close label finishes the screen, and that an
 * address with the file scheme is never loaded.
 */
package com.obdera.med.safe.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.ui.ModelApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Before
    public void setUp() {
        // The privacy preference is set before initApp is called, so the app is initialised with
        // privileges already allowed.
        AppPreferences.getInstance().setAllowPrivacyPrivileges(true);
        ((ModelApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    private WebActivity open(String url) {
        // The title extra is fixed, and only the address differs between calls.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("Url", url).putExtra("Title", "用户协议");
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    /** The page of the "Url" extra is shown; close ends the screen; only web addresses load. */
    @Test
    public void showsTheWebPageAndCloses() {
        WebActivity screen = open("http://m.site.example/License.html");
        WebView web = screen.findViewById(R.id.web_view);
        assertEquals("http://m.site.example/License.html", shadowOf(web).getLastLoadedUrl());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.label_close).performClick();
        assertTrue(screen.isFinishing());

        // A file: address leaves the WebView with no loaded URL at all.
        assertNull(shadowOf((WebView) open("file:///sdcard/a.html").findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
