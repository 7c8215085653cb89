/*
 * Robolectric shadow that swaps ShadowAbsSpinner's setSelection for the real AbsSpinner code, so
 * the listener fires when the spinner next lays out; tests opt in through @Config shadows.
 */
package com.obdera.med.safe.cldr;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's AbsSpinner reports setSelection to the listener at once; a device reports it after
 * the next layout. The record screen sets its day before its list exists, so its tests use the
 * device's order.
 */
@Implements(AbsSpinner.class)
public class LayoutTimeSelection extends ShadowAbsSpinner {

    @RealObject
    private AbsSpinner realSpinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        // Calls AbsSpinner's own setSelection through the reflector, skipping the shadow's
        // immediate callback.
        reflector(SpinnerReflector.class, realSpinner).setSelection(position);
    }

    @ForType(AbsSpinner.class)
    interface SpinnerReflector {
        @Direct
        void setSelection(int position);
    }
}
