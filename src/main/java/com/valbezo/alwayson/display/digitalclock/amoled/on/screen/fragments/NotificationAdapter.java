/*
 * Feeds a list view with one icon per NotificationData item, read by position from the list passed
 * in. getView reuses a recycled row when one is given, decodes the item's image bytes and hands
 * the bitmap to GlideRequestManagers, tinted white. Rows whose bytes are missing or cannot be
 * decoded keep an empty image.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.GlideRequestManagers;

import java.util.List;

public class NotificationAdapter extends BaseAdapter {

    /**
     * The adapter holds this list reference, so changes to the list show up in getCount and
     * getView.
     */
    private List<NotificationData> items;
    private Context context;

    public NotificationAdapter(List<NotificationData> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it does not follow an item if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // view is null only when there is no row to recycle; otherwise the passed row is reused
        // and only its image is reset.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater)
                    viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.content_of_notification,null);

        }

        ImageView img = (ImageView) view.findViewById(R.id.img_noti);


        try {
            // A recycled row drops its last icon first, so with no bytes, or bytes BitmapFactory
            // cannot decode (it returns null), the ImageView is left empty.
            GlideRequestManagers.with(context).clear(img);
            if(items.get(i).getImageData()  != null){

                Bitmap bitmap = BitmapFactory.decodeByteArray(items.get(i).getImageData(), 0,
                        items.get(i).getImageData().length);
                if(bitmap != null) {
                    GlideRequestManagers.with(context)
                            .asBitmap()
                            .load(
                                    bitmap
                            ).into(img);
                    // SRC_ATOP paints white over opaque pixels and keeps the alpha, so any icon
                    // shows as a white silhouette.
                    img.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
}
