/*
 * Handles a tap in the mood picker list: it marks the tapped row's icon as selected, returns the
 * choice to whoever started SetMoodActivity, and closes that activity.
 */
package com.obdera.med.safe.cldr.ui;

import com.obdera.med.safe.R;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MoodItemClickListener
    implements AdapterView.OnItemClickListener
{

    final SetMoodActivity activity;

    MoodItemClickListener(SetMoodActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        // Positions 0 to 5 each have a selected-state drawable; any other position leaves the icon
        // unchanged but is still returned below.
        switch (position)
        {
        default:
            break;

        case 1:
            view.findViewById(R.id.mood_item_icon).setBackgroundResource(R.drawable.mood_sel_quiet);
            break;

        case 0:
            view.findViewById(R.id.mood_item_icon).setBackgroundResource(R.drawable.mood_sel_happy);
            break;

        case 2:
            view.findViewById(R.id.mood_item_icon).setBackgroundResource(R.drawable.mood_sel_excited);
            break;

        case 3:
            view.findViewById(R.id.mood_item_icon).setBackgroundResource(R.drawable.mood_sel_depressed);
            break;

        case 4:
            view.findViewById(R.id.mood_item_icon).setBackgroundResource(R.drawable.mood_sel_angry);
            break;

        case 5:
            view.findViewById(R.id.mood_item_icon).setBackgroundResource(R.drawable.mood_sel_cry);
            break;
        }
        Intent intent = new Intent();
        // The returned mood code is one-based, so position 0 is sent as 1 and position 5 as 6.
        intent.putExtra("mood", position + 1);
        // -1 is Activity.RESULT_OK; finish runs right after, so the caller receives the result
        // once this activity closes.
        activity.setResult(-1, intent);
        activity.finish();
    }
}
