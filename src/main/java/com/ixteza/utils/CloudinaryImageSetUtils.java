/*
 * Puts remote images into ImageViews through Picasso, building a Cloudinary URL from a media file
 * ID. When the media list is null or empty, or anything throws, it falls back to a loading
 * drawable. One path builds the URL with Utils.generateCloudinaryUrl. The other goes through
 * setImageUrl, which uses the application's Cloudinary context and the store ID saved in shared
 * preferences. Every load ends in LoadImage, which uses the same drawable as both placeholder and
 * error image and tags the request with the Activity.
 */
package com.ixteza.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cloudinary.Transformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ixteza.R;
import com.ixteza.StoreFrontApplication;
import com.ixteza.dto.MediaFileDTO;
import com.ixteza.helper.Constants;

import java.util.List;

public class CloudinaryImageSetUtils implements Constants {
    /**
     * Loads only the first media item. With no items, or on an exception, the loading drawable
     * becomes the view's background when isImageInBackground is true, and its image content
     * otherwise.
     */
    public static void SetImageLayout(final Activity mActivity,
                                      boolean isColorSet,
                                      final boolean isImageInBackground,
                                      final ImageView imageView,
                                      final List<MediaFileDTO> imageDTOList,
                                      final int mWidth,
                                      final int mHeight) {
        try {
            if (imageDTOList != null && imageDTOList.size() > 0) {
                // The height argument to the URL builder is fixed at 0 here, so only mWidth
                // reaches it.
                String url = Utils.generateCloudinaryUrl(imageDTOList.get(0).getmMediaFileID(), mWidth, 0);
                LoadImage(mActivity, url, imageView);
            } else {
                if (isImageInBackground)
                    imageView.setBackground(mActivity.getResources().getDrawable(R.drawable.ic_image_loading));
                else
                    imageView.setImageResource(R.drawable.ic_image_loading);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (isImageInBackground)
                imageView.setBackground(mActivity.getResources().getDrawable(R.drawable.ic_image_loading));
            else
                imageView.setImageResource(R.drawable.ic_image_loading);
        }
    }

    /**
     * Tagging with the Activity lets all Picasso requests for that screen be paused, resumed or
     * cancelled together by tag.
     */
    public static void LoadImage(Activity mActivity, String url, ImageView imgView) {
        Picasso.with(mActivity)
                .load(url)
                .placeholder(R.drawable.ic_image_loading)
                .error(R.drawable.ic_image_loading)
                .tag(mActivity).into(imgView);
    }

    /**
     * Makes the same request as the ImageView overload, but hands the result to a Picasso Target
     * callback instead of a view.
     */
    public static void LoadImage(Activity mActivity, String url, Target imgView) {
        Picasso.with(mActivity)
                .load(url)
                .placeholder(R.drawable.ic_image_loading)
                .error(R.drawable.ic_image_loading)
                .tag(mActivity).into(imgView);
    }

    /**
     * Passes both width and height to the URL builder, and always uses the image content, never
     * the background, for the fallback drawable. The returned Bitmap is the first slot of a
     * one-element array that nothing assigns, so callers receive null; the image itself arrives in
     * imageView asynchronously.
     */
    public static Bitmap SetImageLayout(final Activity mActivity,
                                        final List<MediaFileDTO> imageDTOList,
                                        final ImageView imageView,
                                        final boolean isInBackground,
                                        final int mWidth,
                                        final int mHeight) {
        final Bitmap[] bitmapImage = new Bitmap[1];
        try {
            if (imageDTOList != null && imageDTOList.size() > 0) {
                String url = Utils.generateCloudinaryUrl(imageDTOList.get(0).getmMediaFileID(), mWidth, mHeight);
                LoadImage(mActivity, url, imageView);
            } else {
                imageView.setImageResource(R.drawable.ic_image_loading);
            }
        } catch (Exception e) {
            e.printStackTrace();
            imageView.setImageResource(R.drawable.ic_image_loading);
        }
        return bitmapImage[0];
    }

    /**
     * With isLoadAll, every item starts a load into the same ImageView. Picasso cancels an earlier
     * request when a new one targets the same view, so the last item's image is the one left
     * showing. Without isLoadAll, only the first item is loaded.
     */
    public static void SetImageLayout(final Activity mActivity,
                                      final ImageView imageView,
                                      final boolean isLoadAll,
                                      final List<MediaFileDTO> mediaFileDTOs,
                                      final int mWidth, final int mHeight) {
        try {
            if (mediaFileDTOs != null && mediaFileDTOs.size() > 0) {
                if (isLoadAll) {
                    for (MediaFileDTO mediaFileDTO : mediaFileDTOs) {
                        String mediaId = mediaFileDTO.getmMediaFileID();
                        setImageUrl(mActivity, imageView, mediaId, mWidth, mHeight);
                    }
                } else {
                    String mediaId = mediaFileDTOs.get(0).getmMediaFileID();
                    setImageUrl(mActivity, imageView, mediaId, mWidth, mHeight);
                }
            } else {
                imageView.setImageResource(R.drawable.ic_image_loading);
            }
        } catch (Exception e) {
            e.printStackTrace();
            imageView.setImageResource(R.drawable.ic_image_loading);
        }
    }

    /**
     * In this single-item form, a null DTO shows the loading drawable instead of starting a
     * request.
     */
    public static void SetImageLayout(final Activity mActivity,
                                      final ImageView imageView,
                                      final MediaFileDTO mediaFileDTOs,
                                      final int mWidth, final int mHeight) {
        try {
            if (mediaFileDTOs != null) {
                String mediaId = mediaFileDTOs.getmMediaFileID();
                setImageUrl(mActivity, imageView, mediaId, mWidth, mHeight);
            } else {
                imageView.setImageResource(R.drawable.ic_image_loading);
            }
        } catch (Exception e) {
            e.printStackTrace();
            imageView.setImageResource(R.drawable.ic_image_loading);
        }
    }

    /**
     * Chooses the transformation by which sizes are zero. Both zero gives a fill crop with face
     * gravity and no size, and height zero adds the width. Width zero uses the height without face
     * gravity, and when both are set only the height is applied, as in the width-zero case. The
     * public ID is the stored store ID (empty by default), a slash and the media ID. A fixed
     * substring of the generated URL is then replaced with another fixed string.
     */
    public static void setImageUrl(Activity mActivity, ImageView imageView, String mediaFileId, int mWidth, int mHeight) {
        String url = "";
        if (mWidth == 0 && mHeight == 0) {
            url = StoreFrontApplication.getCloudinaryContext().url().
                    transformation(new Transformation()
                            .crop("fill")
                            .gravity("face"))
                    .generate(StoreSharedPreference.getString("pref_store_id", "") + "/" + mediaFileId).replace("n07t21i7", "ixteza");
        } else if (mHeight == 0) {
            url = StoreFrontApplication.getCloudinaryContext().url().
                    transformation(new Transformation()
                            .width(mWidth)
                            .crop("fill")
                            .gravity("face"))
                    .generate(StoreSharedPreference.getString("pref_store_id", "") + "/" + mediaFileId).replace("n07t21i7", "ixteza");
        } else if (mWidth == 0) {
            url = StoreFrontApplication.getCloudinaryContext().url().
                    transformation(new Transformation()
                            .height(mHeight)
                            .crop("fill"))
                    .generate(StoreSharedPreference.getString("pref_store_id", "") + "/" + mediaFileId).replace("n07t21i7", "ixteza");
        } else {
            url = StoreFrontApplication.getCloudinaryContext().url().
                    transformation(new Transformation()
                            .height(mHeight)
                            .crop("fill"))
                    .generate(StoreSharedPreference.getString("pref_store_id", "") + "/" + mediaFileId).replace("n07t21i7", "ixteza");
        }
        LoadImage(mActivity, url, imageView);
    }
}
