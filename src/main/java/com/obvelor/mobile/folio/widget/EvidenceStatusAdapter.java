/*
 * Binds EvidenceStatusText items to RecyclerView rows through data binding. setItems replaces the
 * list and redraws every row, onCreateViewHolder inflates a row binding, and onBindViewHolder
 * gives that row's item to the binding as its model.
 */
package com.obvelor.mobile.folio.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.binding.EvidenceItemBinding;
import com.obvelor.mobile.folio.file.EvidenceStatusText;

import java.util.Collections;
import java.util.List;

/**
 * Rows of the evidence status list: title, upload time and status of each item.
 */
public final class EvidenceStatusAdapter extends RecyclerView.Adapter<EvidenceStatusAdapter.EvidenceViewHolder> {

    private final Context context;
    /**
     * Starts empty so getItemCount works before setItems; setItems keeps the caller's list itself,
     * not a copy.
     */
    private List<EvidenceStatusText> items = Collections.emptyList();

    public EvidenceStatusAdapter(Context context) {
        this.context = context;
    }

    public final void setItems(List<EvidenceStatusText> items) {
        this.items = items;
        // Redraws all rows, since no finer change is known.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public EvidenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EvidenceItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_evidence_status, parent, false);
        return new EvidenceViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(EvidenceViewHolder holder, int position) {
        holder.binding.setItemModel(items.get(position));
        // Applies the new model now instead of on the next frame, so the row has its content
        // before it is measured.
        holder.binding.executePendingBindings();
    }

    public static final class EvidenceViewHolder extends RecyclerView.ViewHolder {
        final EvidenceItemBinding binding;

        EvidenceViewHolder(EvidenceItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
