package com.mitavo.skinsforminecraft.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitavo.skinsforminecraft.MyApp;
import com.mitavo.skinsforminecraft.R;
import com.mitavo.skinsforminecraft.databinding.ItemSkinBinding;
import com.mitavo.skinsforminecraft.utils.SharedPicasso;

/**
 * The main grid: every skin, each item showing its position and its preview.
 */
public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.SkinHolder> {

    /**
     * Fixed count of positions 0 to 11496. These map to previews 1.png to 11497.png.
     */
    public static final int SKINS_COUNT = 11497;

    @NonNull
    @Override
    public SkinHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SkinHolder(ItemSkinBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SkinHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return SKINS_COUNT;
    }

    public static class SkinHolder extends RecyclerView.ViewHolder {
        private final ItemSkinBinding binding;

        public SkinHolder(ItemSkinBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Shows skin index and its preview, <index + 1>.png. While the fast scroller is dragged the
         * load is skipped and the placeholder shows; the adapter is refreshed on release.
         */
        public void bind(int index) {
            // The counter shows the zero-based index while the file is index + 1. For example,
            // position 0 shows "0" and loads 1.png.
            binding.countSkin.setText(String.valueOf(index));
            if (MyApp.isPicassoHolderLocked()) {
                // Cancels first, so a load started for this recycled view's earlier index cannot
                // land over the placeholder.
                SharedPicasso.getInstance().cancelRequest(binding.skinPreview);
                binding.skinPreview.setImageResource(R.drawable.placeholder);
                return;
            }
            // The placeholder is also the error image, so a failed load never leaves a recycled
            // holder's old preview in place.
            SharedPicasso.getInstance()
                    .load("https://skins.example/projects/mainapp/preview/" + (index + 1) + ".png")
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(binding.skinPreview);
        }
    }
}
