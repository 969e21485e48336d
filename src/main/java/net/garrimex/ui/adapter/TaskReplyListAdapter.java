/*
 * Shows a task's replies newest first in a RecyclerView and hands each row to a reply delegate.
 * The index of the first delegate that accepts a message becomes its view type. That index then
 * picks both the layout to inflate and the code that binds the row. The backing list is exposed,
 * so callers can read messages or change them in place before asking for a redraw.
 */
package net.garrimex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.garrimex.core.ui.adapter.ViewHolder;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.ui.adapter.task.BaseReplyAdapter;
import net.garrimex.ui.adapter.task.ReplyFileAdapter;
import net.garrimex.ui.adapter.task.ReplyTextAdapter;
import net.garrimex.ui.adapter.wrapper.OnAdapterEventWrapper;

public class TaskReplyListAdapter extends RecyclerView.Adapter<ViewHolder> {
    private final List<Message> dataList = new ArrayList<>();
    /**
     * Order matters: the view type is the position in this array, so text is 0 and file is 1. The
     * earlier delegate wins when both accept a message.
     */
    private final BaseReplyAdapter[] delegates;

    public TaskReplyListAdapter(Context context, Fragment fragment) {
        delegates = new BaseReplyAdapter[] {new ReplyTextAdapter(context, fragment), new ReplyFileAdapter(context, fragment)};
    }

    public void setOnAdapterEventWrapper(OnAdapterEventWrapper wrapper) {
        // Gives both delegates the same wrapper, so retry events from either row kind reach one
        // place.
        for (BaseReplyAdapter delegate : delegates) delegate.setOnAdapterEventWrapper(wrapper);
    }

    public List<Message> getDataList() {
        return dataList;
    }

    public void update(Message msg) {
        // New replies go to index 0, which is the top of the list.
        dataList.add(0, msg);
        notifyItemInserted(0);
    }

    public void update(List<Message> replies) {
        dataList.clear();
        // Inserting each reply at index 0 reverses the input. Replies [a, b, c] become [c, b, a],
        // so an oldest-first list shows newest first.
        for (Message msg : replies) dataList.add(0, msg);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < delegates.length; i++) {
            if (delegates[i].isForViewType(dataList.get(position), position)) return i;
        }
        // Reached when no delegate claims the message. The exception names the message's type to
        // show which one had no row.
        throw new IllegalStateException("no row for message type " + dataList.get(position).getMsgType());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(delegates[viewType].getItemViewLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder's view type indexes the same delegate that chose the layout in
        // onCreateViewHolder, so layout and binding always match.
        delegates[holder.getItemViewType()].convert(holder, dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
