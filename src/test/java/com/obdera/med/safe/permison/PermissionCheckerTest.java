/*
 * Checks PermissionChecker.hasDenied against permissions granted and denied through Robolectric's
 * application shadow. It returns true as soon as any one of the given permissions is denied, false
 * when all of them are granted, and false when none are given.
 */
package com.obdera.med.safe.permison;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {

    @Test
    public void anyDeniedPermissionCountsAsDenied() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        PermissionChecker checker = new PermissionChecker(app);
        assertFalse(checker.hasDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertTrue(checker.hasDenied(Manifest.permission.READ_PHONE_STATE));
        assertTrue(checker.hasDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE));
        // With no permissions passed, there is nothing that could be denied.
        assertFalse(checker.hasDenied());

        // The checker is not rebuilt, yet it sees the new grant on its next call, so it does not
        // keep its earlier answer.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertFalse(checker.hasDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE));
    }
}
