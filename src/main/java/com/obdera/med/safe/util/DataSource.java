/*
 * Declares load, typed to return a Callback over a BooleanHolder.
 */
package com.obdera.med.safe.util;

import com.obdera.med.safe.callback.Callback;

public class DataSource {

    public Callback<BooleanHolder> load() {
        throw null;
    }

}
