/*
 * RecyclerView adapter that nests a ListView in each room card. onCreateViewHolder inflates the
 * card, and onBindViewHolder sets the room name and feeds the room's HouseDeviceEntity list to a
 * PublicSceneItemAdapter kept on the holder. Rebinding a holder for another room reuses that inner
 * adapter, so each card's ListView gets exactly one adapter for its whole life.
 */
package com.ixneno.yunjikong.modular.jikong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jikong.entity.SceneHouseEntity;

import java.util.List;

/**
 * Cards of a public scene's detail, one per room: the room name and, below it, the room's devices
 * with the state the scene sets (PublicSceneItemAdapter). The list is held by reference; the
 * swipe callback removes cards from this same list.
 */
public class SceneHouseAdapter extends RecyclerView.Adapter<SceneHouseAdapter.ViewHolder> {
    private Context context;
    private List<SceneHouseEntity> list;

    public SceneHouseAdapter(Context context, List<SceneHouseEntity> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the card the RecyclerView's layout
        // params without adding it; the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.jikong_item_changjing_fangjian, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SceneHouseEntity entity = list.get(position);
        // A null room entry skips binding entirely, so a recycled holder keeps the name and
        // devices of the room it showed before.
        if (entity != null) {
            holder.nameTV.setText(entity.getHousename());
            // The first bind creates and sets the inner adapter; later binds of the same holder
            // only swap its list through updateList instead of setting a new adapter on the
            // ListView.
            if (holder.adapter == null) {
                holder.adapter = new PublicSceneItemAdapter(context, entity.getHouseDeviceEntityList());
                holder.listView.setAdapter(holder.adapter);
            } else {
                holder.adapter.updateList(entity.getHouseDeviceEntityList());
            }
        }
    }

    @Override
    public int getItemCount() {
        if (list == null) return 0;
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTV;
        public ListView listView;
        /**
         * Null until the holder's first bind, then kept across every rebind of this holder.
         */
        public PublicSceneItemAdapter adapter;

        ViewHolder(View itemView) {
            super(itemView);
            nameTV = itemView.findViewById(R.id.nameTV);
            listView = itemView.findViewById(R.id.listView);
        }
    }
}
