/*
 * Binds a list of notices to list rows showing title and time. Rows are recycled through a
 * ViewHolder stored as the view tag, so each row looks up its two TextViews only once.
 */
package app.notice.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.notice.model.SystemNotice;
import app.res.IdRes;
import app.res.LayoutRes;

import java.util.List;

/**
 * 通知adapter
 */
public class NoticeAdapter extends BaseAdapter {
    private Context context;
    private List<SystemNotice> notices;

    public NoticeAdapter(Context context, List<SystemNotice> notices) {
        this.context = context;
        // The caller's list is kept by reference, not copied; getCount and getView read it
        // directly each time.
        this.notices = notices;
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no row is available for reuse, so one is inflated and its
        // holder attached.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent, so the layout params of the root in the item layout are
            // not applied.
            convertView = inflater.inflate(LayoutRes.systemnotice_item, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(IdRes.title);
            holder.timeView = (TextView) convertView.findViewById(IdRes.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, because a recycled row still shows the previous
        // notice's values.
        holder.titleView.setText(notices.get(position).getTitle());
        holder.timeView.setText(notices.get(position).getTime());
        return convertView;
    }

    class ViewHolder {
        TextView titleView;
        TextView timeView;
    }
}
