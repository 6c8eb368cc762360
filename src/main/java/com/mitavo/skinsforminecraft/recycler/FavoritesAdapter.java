/*
 * Lists favourite skins by reusing the main grid's holder, so each item binds its stored skin
 * index exactly as ItemsAdapter binds that position.
 */
package com.mitavo.skinsforminecraft.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitavo.skinsforminecraft.databinding.ItemSkinBinding;

import java.util.List;

/**
 * The favourites grid: item i shows skin index skinIndexes.get(i), as the main grid shows it.
 */
public class FavoritesAdapter extends RecyclerView.Adapter<ItemsAdapter.SkinHolder> {

    private final List<Integer> skinIndexes;

    public FavoritesAdapter(List<Integer> skinIndexes) {
        // The caller's list itself is kept, not a copy, so later edits to it show once the adapter
        // is notified.
        this.skinIndexes = skinIndexes;
    }

    @NonNull
    @Override
    public ItemsAdapter.SkinHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemsAdapter.SkinHolder(ItemSkinBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemsAdapter.SkinHolder holder, int position) {
        // If position 2 holds 40, this binds skin 40, the same item as position 40 of the main
        // grid.
        holder.bind(skinIndexes.get(position));
    }

    @Override
    public int getItemCount() {
        return skinIndexes.size();
    }
}
