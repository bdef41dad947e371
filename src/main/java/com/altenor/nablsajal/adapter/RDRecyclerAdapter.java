/*
 * Generic RecyclerView adapter that inflates one layout for every row and hands each row's view,
 * item and position to an RDRecyclerRowCreator callback to fill in. The list it shows is the list
 * passed to the constructor itself, held by reference. Filtering draws on searchItems, a copy made
 * by setItems, and publishes its result by clearing and refilling the shown list. setItems must
 * therefore have run before filtering starts.
 */
package com.altenor.nablsajal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.altenor.nablsajal.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RDRecyclerAdapter extends RecyclerView.Adapter<RDRecyclerAdapter.ViewHolder> implements Filterable {
    /**
     * listItems is what the rows show; searchItems is the full source the filter draws from.
     */
    private List<?> listItems, searchItems;
    private RDRecyclerRowCreator _recyclerItemCreator;
    private RecyclerFilter recyclerViewFilter;
    // Layout resouce id for each row/grid.
    private int _rowResId;
    private Context context;
    
    public <T> RDRecyclerAdapter(Context context, List<T> list, int rowResId, RDRecyclerRowCreator recyclerItemCreator) {
        this.context = context;
        this.listItems = list;
        _rowResId = rowResId;
        _recyclerItemCreator = recyclerItemCreator;
    }
    
    /**
     * Unchecked cast: the caller chooses T, and a wrong T only fails when an element is read as T.
     */
    public <T> List<T> getItems() {
        return (List<T>) listItems;
    }
    
    public void setItems(List<?> list) {
        // A copy is taken so that clearing listItems in publishResults can't empty the filter
        // source, even when both began as the same list. A null argument gives an empty source.
        searchItems = list != null ? new ArrayList<>(list) : new ArrayList<>();
    }
    
    @Override
    public RDRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(_rowResId, parent, false);
        return new RDRecyclerAdapter.ViewHolder(v);
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        
        // Items are passed on as Object; the callback casts them to its own type.
        Object item = listItems.get(position);
        _recyclerItemCreator.createRecyclerRow(holder.view, item, position);
    }
    
    public class ViewHolder extends RecyclerView.ViewHolder {
        
        View view;
        
        public ViewHolder(View v) {
            super(v);
            this.view = v;
        }
    }
    
    @Override
    public int getItemCount() {
        return listItems.size();
    }
    
    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused at the same position.
        return position;
    }
    
    public interface RDRecyclerRowCreator {
        <T> void createRecyclerRow(View v, T obj, int position);
    }
    
    @Override
    public Filter getFilter() {
        // A single filter instance is created on first use and reused after that.
        if (recyclerViewFilter == null) {
            recyclerViewFilter = new RecyclerFilter();
        }
        return recyclerViewFilter;
    }
    
    private class RecyclerFilter extends Filter {
        
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List filterList = new ArrayList<>();
            if (StringUtil.isEmpty(constraint)) {                                           // No filter implemented we return all the list
                filterList = new ArrayList<>(searchItems);
            } else {                                                                        // We perform filtering according to list item.
                for (Object itemVal : searchItems) {
                    // Keeps items whose equals accepts the constraint object itself. For String
                    // items, only a String constraint with the same characters matches, not a
                    // substring or another CharSequence type.
                    if (itemVal.equals(constraint)) filterList.add(itemVal);
                }
            }
            results.values = filterList;
            results.count = filterList.size();
            return results;
        }
        
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread after performFiltering. The shown list is cleared first, so
            // zero results leave it empty, and notifyDataSetChanged then redraws every row.
            getItems().clear();
            List filterList = (List) results.values;
            if (results.count > 0) getItems().addAll(filterList);
            notifyDataSetChanged();
        }
    }
}
