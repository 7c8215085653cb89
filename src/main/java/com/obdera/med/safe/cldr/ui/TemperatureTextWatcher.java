/*
 * Keeps the temperature field between 34 and 42 while the user types. Whenever a value of two or
 * more characters falls outside that range, it drops the last character, puts the cursor at the
 * end and shows an error toast.
 */
package com.obdera.med.safe.cldr.ui;

import com.obdera.med.safe.R;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.obdera.frame.widget.ToastUtil;

class TemperatureTextWatcher
    implements TextWatcher
{

    final RecordTemperatureActivity activity;

    TemperatureTextWatcher(RecordTemperatureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        String text;
        try
        {
            // The text is read from the field itself rather than from the editable passed in.
            text = activity.temperatureInput.getText().toString();
            float temperature = Float.valueOf(text).floatValue();
            // Drop the last typed character when the value leaves the 34-42 range
            if (text.length() >= 2 && (temperature < 34F || temperature > 42F))
            {
                // setText fires this watcher again, so the shortened text is checked again; typing
                // "43" leaves "4", and a single character is never trimmed.
                text = text.substring(0, text.length() - 1);
                activity.temperatureInput.setText(text);
                editable = activity.temperatureInput.getText();
                Selection.setSelection(editable, editable.toString().length());
                ToastUtil.showToast(activity.getApplicationContext(), activity.getResources().getString(R.string.error_temperature_show));
            }
            return;
        }
        catch (Exception exception) { }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
