/*
 * Supplies a list of PushMessage objects to an AdapterView. getView reuses row views through a
 * ViewHolder kept in each view's tag, then binds the unread marker, category label, title, date
 * and HTML content. A row prints its date only when that date differs from the previous row's, so
 * the list must already be ordered by date for the grouping to look right. Clicks on a row's go
 * area reach the OnPositionClickListener set on this adapter, by way of ItemClickListener.
 */
package app.pushlist;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.LayoutRes;
import app.res.IdRes;
import com.obdera.med.safe.R;
import app.push.PushMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Package-private so ItemClickListener can read it at click time. It must be set before any go
     * area is clicked, or the click throws a NullPointerException.
     */
    OnPositionClickListener listener;
    private ArrayList<PushMessage> items;
    private LayoutInflater inflater;

    public MessageAdapter(Context context, ArrayList<PushMessage> items) {
        this.context = context;
        this.items = items;

        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : (items.size());
    }

    @Override
    public Object getItem(int position) {
        // Negative positions give null, but a position at or past the end still throws from
        // ArrayList.get.
        return position >= 0 ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder item = null;
        View view = convertView;
        if (view == null) {
            item = new ViewHolder();
            view = inflater.inflate(LayoutRes.jpush_msg_list_item, null);
            item.icon = (ImageView) view.findViewById(IdRes.jpush_msg_remind);
            item.typeView = (TextView) view.findViewById(IdRes.jpush_msg_type);
            item.titleView = (TextView) view.findViewById(IdRes.jpush_msg_title);
            item.dateView = (TextView) view.findViewById(R.id.tv_push_date);
            item.contentView = (TextView) view.findViewById(R.id.tv_push_content);
            item.seeLayout = (RelativeLayout) view.findViewById(R.id.rl_see_content);
            item.goLayout = (LinearLayout) view.findViewById(R.id.ll_msg_go);
            view.setTag(item);
        } else {
            item = (ViewHolder) view.getTag();
        }

        final PushMessage pushMsg = items.get(position);

        // The unread marker is visible only while the message is unread. Setting visibility both
        // ways keeps a recycled row from showing the previous message's state.
        if (!TextUtils.isEmpty(pushMsg.getPushDate())) {
            if (pushMsg.isRead()) {
                item.icon.setVisibility(View.INVISIBLE);
            } else {
                item.icon.setVisibility(View.VISIBLE);
            }
        } else {
            if (pushMsg.isRead()) {
                item.icon.setVisibility(View.INVISIBLE);
            } else {
                item.icon.setVisibility(View.VISIBLE);
            }
        }

        // The type label is hidden when the category name is missing and shown again otherwise,
        // so a reused row carries no stale label.
        if (!TextUtils.isEmpty(pushMsg.getPushCategory())) {
            String categoryName = pushMsg.getCategoryName();
            // The literal text "null" is treated the same as a missing name.
            if (TextUtils.isEmpty(categoryName) || "null".equals(categoryName)) {
                item.typeView.setVisibility(View.INVISIBLE);
            } else {
                item.typeView.setVisibility(View.VISIBLE);
                item.typeView.setText("[" + categoryName + "]");
            }
        } else {
            item.typeView.setText("");
        }

        item.titleView.setText(pushMsg.getPushTitle());

        // only the first message of each date shows the date
        if (position > 0) {
            PushMessage preMsg = items.get(position - 1);
            // Dates are compared as raw strings before formatting, so two rows share a heading
            // only when their source text matches exactly; a difference in zero padding alone
            // prints the date twice.
            if (preMsg.getPushDate().equals(pushMsg.getPushDate())) {
                item.dateView.setText("");
            } else {
                item.dateView.setText(formatDate(pushMsg.getPushDate()));
            }
        } else {
            item.dateView.setText(formatDate(pushMsg.getPushDate()));
        }

        // Content is rendered as HTML, so tags in the pushed text become styling instead of
        // showing literally.
        item.contentView.setText(Html.fromHtml(pushMsg.getPushContent()));

        // A new listener on every bind ties the click to the position this view shows now, not the
        // one it showed before it was recycled.
        item.goLayout.setOnClickListener(new ItemClickListener(this, position));

        return view;
    }

    /**
     * Reads the text as yyyy-MM-dd and rewrites it with Chinese year, month and day markers. Input
     * that does not parse is returned unchanged after its stack trace is printed, and null becomes
     * an empty string.
     */
    public static String formatDate(String sourceDate) {
        if (sourceDate == null)
            return "";
        String targetDate = sourceDate;
        try {
            SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date oldDate = oldFormat.parse(targetDate);
            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy年MM月dd日");
            targetDate = newFormat.format(oldDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return targetDate;
    }

    /**
     * Replaces only the list reference; the caller must call notifyDataSetChanged for the view to
     * refresh.
     */
    public void setItems(ArrayList<PushMessage> items) {
        this.items = items;
    }

    public void setOnPositionClickListener(OnPositionClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder {
        private ImageView icon;
        private TextView typeView;
        private TextView titleView;
        private TextView dateView;
        private TextView contentView;
        private RelativeLayout seeLayout;
        private LinearLayout goLayout;
    }

    public interface OnPositionClickListener {
        void onPositionClick(int position);
    }
}
