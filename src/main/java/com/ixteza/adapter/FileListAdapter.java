/*
 * Shows media files in a RecyclerView, one row per file with its metadata name, and hands the
 * tapped file to a caller-supplied listener once the row's ripple effect completes. Each new
 * position slides up and fades in the first time it is bound, with a delay that grows with
 * position, until the first of those animations ends and locks out the rest. The file list lives
 * in a static field, so every instance reads whichever list the most recently constructed adapter
 * was given.
 */
package com.ixteza.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteza.R;
import com.ixteza.dto.MediaFileDTO;
import com.ixteza.helper.Constants;
import com.ixteza.views.LayoutRipple;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends SelectableAdapter<FileListAdapter.FileViewHolder> implements Constants {

    /**
     * Static and public, so all instances and any other code share this one list; getItemCount and
     * onBindViewHolder both read it directly.
     */
    public static List<com.ixteza.dto.MediaFileDTO> FileDataList = new ArrayList<>();
    private FileViewHolder.ClickListener clickListener;
    /**
     * Highest position already animated; starting at -1 lets position 0 qualify on the first bind.
     */
    private int lastAnimatedPosition = -1;
    private boolean animationsLocked = false;
    private boolean delayEnterAnimation = true;
    private Activity mActivity;

    public FileListAdapter(Activity activity, List<com.ixteza.dto.MediaFileDTO> fileList, FileViewHolder.ClickListener clickListener) {
        // Assigning the static field replaces the list for every existing adapter, not only this
        // one.
        FileDataList = fileList;
        mActivity = activity;
        this.clickListener = clickListener;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_list, parent, false);
        return new FileViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final FileViewHolder holder, final int position) {
        // Runs before the try block, so a row still animates even if binding its data then throws.
        firstEnterAnimation(holder.itemView, position);

        try {
            final com.ixteza.dto.MediaFileDTO fileData = FileDataList.get(position);
            holder.itemView.setVisibility(View.VISIBLE);

            // Appending "" turns a null name into the text "null" instead of passing null to
            // setText.
            holder.tvFileName.setText(fileData.getmMediaMetaData().getmMediaMetaDataName() + "");

            // Reset on every bind, so a recycled holder reports the file now at its position,
            // captured as fileData, rather than the one it showed before.
            holder.lrFileDownload.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    clickListener.onItemClicked(fileData);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void firstEnterAnimation(View itemView, int position) {
        // Only positions beyond the last animated one animate, so scrolling back up never replays
        // them; once animationsLocked is true, no row animates.
        if (!animationsLocked && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            itemView.setTranslationY(100);
            itemView.setAlpha(0.f);
            // The row starts 100 px lower and fully transparent, waits 20 ms per position
            // (position 5 waits 100 ms), then eases into place over 300 ms.
            itemView.animate()
                    .translationY(0)
                    .alpha(1.f)
                    .setStartDelay(delayEnterAnimation ? 20 * (position) : 0)
                    .setInterpolator(new DecelerateInterpolator(2.f))
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The first animation to finish locks all later ones, so rows bound
                            // after that appear at once, even while other rows are still
                            // animating.
                            animationsLocked = true;
                        }
                    })
                    .start();
        }
    }

    /**
     * The end listener only ever sets the lock, so this is the only way to turn entry animations
     * back on.
     */
    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }


    @Override
    public int getItemCount() {
        return FileDataList.size();
    }

    public static class FileViewHolder extends RecyclerView.ViewHolder {
        LayoutRipple lrFileDownload;
        public TextView tvFileName;
        ImageView imgFileDelete;
        private ClickListener listener;

        public FileViewHolder(View v) {
            super(v);
            tvFileName = (TextView) v.findViewById(R.id.tv_file_name);
            imgFileDelete = (ImageView) v.findViewById(R.id.img_file_download);
            lrFileDownload = (LayoutRipple) v.findViewById(R.id.lr_file_download);

        }

        public interface ClickListener {
            void onItemClicked(com.ixteza.dto.MediaFileDTO file);
        }
    }
}
