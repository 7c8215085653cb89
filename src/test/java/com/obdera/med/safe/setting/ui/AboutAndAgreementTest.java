/*
 * Checks two simple settings screens: the About screen's version and tagline labels and its back
 * button, and the agreement screen, which loads the user agreement page into its WebView under a
 * fixed title and finishes on close.
 */
package com.obdera.med.safe.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.obdera.med.safe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutAndAgreementTest {

    @Test
    public void aboutShowsTheInstalledVersion() {
        SettingAbout a = Robolectric.buildActivity(SettingAbout.class).setup().get();
        // The version is compared with fixed text, so this assertion must change whenever the
        // shown version changes.
        assertEquals("V1.0", ((TextView) a.findViewById(R.id.about_version)).getText().toString());
        assertEquals("经期、孕期健康助手", ((TextView) a.findViewById(R.id.about_explain)).getText().toString());
        a.findViewById(R.id.backButton).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void agreementPageIsLoadedInTheWebView() {
        AgreementContentActivity a = Robolectric.buildActivity(AgreementContentActivity.class).setup().get();
        assertEquals("用户协议", ((TextView) a.findViewById(R.id.title)).getText().toString());
        WebView web = (WebView) a.findViewById(R.id.agreement_web_view);
        // Unlike WebActivity, the agreement screen is given no address extra, so the page it loads
        // comes from the activity itself.
        assertEquals("http://m.safe-app.example/License.html", shadowOf(web).getLastLoadedUrl());
        a.findViewById(R.id.label_close).performClick();
        assertTrue(a.isFinishing());
    }
}
