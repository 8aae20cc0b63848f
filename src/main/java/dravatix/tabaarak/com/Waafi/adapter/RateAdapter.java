/*
 * Binds a list of rates to rate_item cells in a RecyclerView, one cell per entry, each showing the
 * rate's package and amount text. The list reference is kept as given, so any filtering by company
 * must already be done, and changes to the list appear only after the adapter is notified.
 */
package dravatix.tabaarak.com.Waafi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import dravatix.tabaarak.com.Waafi.R;
import dravatix.tabaarak.com.Waafi.classes.response.GetRates;

/**
 * Shows each rate's package and amount in the home screen's grid. The list is already that of
 * company id.
 */
public class RateAdapter extends RecyclerView.Adapter<RateAdapter.ViewHolder> {
    private Context context;
    private List<GetRates.Data> rates;

    public RateAdapter(Context context, List<GetRates.Data> rates, String id) {
        this.context = context;
        this.rates = rates;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the cell itself.
        View view = LayoutInflater.from(context).inflate(R.layout.rate_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1 and indexes the same list that getItemCount
        // measures.
        GetRates.Data rate = rates.get(position);
        holder.backage.setText(rate.getBackage());
        holder.amount.setText(rate.getAmount());
    }

    @Override
    public int getItemCount() {
        return rates.size();
    }

    /**
     * Both TextViews are looked up once per inflated cell, so rebinding a recycled cell needs no
     * further lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView backage, amount;

        ViewHolder(View view) {
            super(view);
            backage = (TextView) view.findViewById(R.id.rate_package);
            amount = (TextView) view.findViewById(R.id.rate_amount);
        }
    }
}
