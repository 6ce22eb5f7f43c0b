/*
 * Binds a list of call responses to rows that show the case number and a join button. A button
 * click stores the row's response in the clicked view's tag and then forwards the view to the
 * listener given by the activity, which reads the tag back. The list is held by the reference it
 * was given and is not changed here.
 */
package com.selvimex.agco.lanmezo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvimex.agco.R;
import com.selvimex.domain.lanmezo.LanmeZoResponse;

import java.util.List;

public class LanmeZoAdapter extends RecyclerView.Adapter<LanmeZoAdapter.ViewHolder> {


    private List<LanmeZoResponse> lanmeZoList;
    private View.OnClickListener joinClickListener;

    public LanmeZoAdapter(List<LanmeZoResponse> lanmeZoList, View.OnClickListener joinClickListener) {
        this.lanmeZoList = lanmeZoList;
        this.joinClickListener = joinClickListener;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_sight_call_item, parent, false);
        return new ViewHolder(view);

    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Position indexes straight into the list; a null list gives a count of zero, so no bind
        // is requested for it.
        final LanmeZoResponse lanmeZo = lanmeZoList.get(position);

        // A null entry, or a null case number, clears the recycled row's text; a null entry also
        // removes the row's click listener.
        if (lanmeZoList.get(position) != null) {

            if (lanmeZoList.get(position).getCaseNumber() != null) {
                holder.caseNumber.setText(lanmeZoList.get(position).getCaseNumber());
            } else {
                holder.caseNumber.setText("");
            }
            // A new listener is set on every bind so a recycled row never keeps the previous row's
            // response.
            holder.btnJoinLanmeZo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set just before the callback because the activity reads the
                    // response from it.
                    v.setTag(lanmeZo);
                    joinClickListener.onClick(v);
                }
            });
        } else {
            holder.caseNumber.setText("");
            holder.btnJoinLanmeZo.setOnClickListener(null);
        }


    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (lanmeZoList != null) {
            return lanmeZoList.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView caseNumber;
        Button btnJoinLanmeZo;


        /**
         * Child views are looked up once per holder and reused on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            caseNumber = itemView.findViewById(R.id.caseNumber);
            btnJoinLanmeZo = itemView.findViewById(R.id.btnJoinLanmeZo);
        }

    }


}
