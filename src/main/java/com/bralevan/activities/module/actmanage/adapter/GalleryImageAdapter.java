/*
 * Supplies Gallery items, one full-size stretched ImageView per stored path, loading each image
 * from the fixed host plus that path.
 */
package com.bralevan.activities.module.actmanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bralevan.activities.R;
import com.framework.lib.image.ImageLoader;

import java.util.List;

/**
 * Description : Gallery图片Adapter
 */
public class GalleryImageAdapter extends BaseAdapter {

    private Context context;
    private List<String> imageUrls;

    /**
     * Returns the raw path stored at position, without the host prefix.
     */
    @Override
    public Object getItem(int position) {
        return getImageUrl(position);
    }

    public GalleryImageAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;

    }
    @Override
    public int getCount() {
        return imageUrls.size();
    }

    public String getImageUrl(int position) {
        return imageUrls.get(position);
    }

    /**
     * Every item reports id 0, whatever its position.
     */
    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        // A new ImageView is built on every call; convertView is not reused.
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the picture to fill both dimensions, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        ImageLoader.displayImage(context, imageView, "https://pic.example" + imageUrls.get(position), R.drawable.pic_default_720x360);

        return imageView;
    }
}
