/*
 * Shows ByodOrgUnit items as cards, with the class name as text and an image loaded from the
 * unit's URL with Glide. setOrgUnits replaces the list and redraws every card. Each bind sets a
 * click listener that passes that card's org unit to the selection listener. The listener is
 * looked up when the card is tapped, so one set after binding still receives taps.
 */
package com.obvelor.mobile.folio.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.binding.ItemCardBinding;
import com.obvelor.mobile.folio.file.ByodOrgUnit;

import java.util.Collections;
import java.util.List;

/**
 * Cards of the user's courses (image and name). Tapping a card hands its org unit to the listener.
 */
public final class OrgUnitAdapter extends RecyclerView.Adapter<OrgUnitAdapter.OrgUnitViewHolder> {

    private final Context context;
    /**
     * Starts empty so the list can be drawn before any data arrives.
     */
    private List<ByodOrgUnit> orgUnits = Collections.emptyList();
    /**
     * Optional; while it is null, taps are ignored.
     */
    private OrgUnitSelectionListener orgUnitSelectionListener;

    public OrgUnitAdapter(Context context) {
        this.context = context;
    }

    public final void setOrgUnits(List<ByodOrgUnit> orgUnits) {
        this.orgUnits = orgUnits;
        notifyDataSetChanged();
    }

    public final void setOrgUnitSelectionListener(OrgUnitSelectionListener listener) {
        this.orgUnitSelectionListener = listener;
    }

    @Override
    public int getItemCount() {
        return orgUnits.size();
    }

    @Override
    public OrgUnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemCardBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_card_course, parent, false);
        return new OrgUnitViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(OrgUnitViewHolder holder, int position) {
        // Final so the click handler reports the unit bound here; binding the recycled view again
        // replaces the handler.
        final ByodOrgUnit orgUnit = orgUnits.get(position);
        holder.binding.titleText.setText(orgUnit.getClassName());
        // Glide cancels any earlier load into the reused image view, so a recycled card never
        // shows the previous unit's image.
        Glide.with(context).load(orgUnit.getImageUrl()).into(holder.binding.imageView);
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looked up at tap time, not at bind time.
                if (orgUnitSelectionListener != null) {
                    orgUnitSelectionListener.onOrgUnitSelected(orgUnit);
                }
            }
        });
    }

    public static final class OrgUnitViewHolder extends RecyclerView.ViewHolder {
        final ItemCardBinding binding;

        OrgUnitViewHolder(ItemCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface OrgUnitSelectionListener {
        void onOrgUnitSelected(ByodOrgUnit orgUnit);
    }
}
