/*
 * Checks under Robolectric that string ids written as numbers resolve to the app's text. The id
 * StringRes gives must equal its pinned value and read the same text as the generated R id. A
 * support library string must keep the id the generated R class gives it.
 */
package com.obdera.med.safe;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.StringRes;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void pinnedStringIdsReadTheirText() {
        Context context = RuntimeEnvironment.getApplication();
        // app.res.StringRes gives the id in numbers; public.xml pins it.
        assertEquals(0x7f0c002d, StringRes.app_name);
        assertEquals(context.getString(R.string.app_name), context.getString(StringRes.app_name));
        assertEquals("Med Safe", context.getString(StringRes.app_name));
        // a support library string keeps the id that R$string.java gives it
        assertEquals(R.string.abc_action_bar_home_description, 0x7f0c0008);
    }
}
