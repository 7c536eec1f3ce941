/*
 * Lets the user pick a gallery picture to show beside the clock, battery, bottom-text and date
 * views, and keeps it in AppPrefs as a Base64 PNG string. The add button leads through a
 * storage-permission request to an ACTION_PICK intent. onActivityResult loads the choice with
 * Glide into a PhotoView with rounded corners. The picture code is written only when a
 * MessageEvent with subtitle "apply" arrives. The next onCreateView decodes a stored code back
 * into the PhotoView, while an empty or "default" code shows the add button. EventBus registration
 * follows the same start, stop and create steps as the other clock fragments.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.R;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.event.MessageEvent;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.prefs.AppPrefs;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.CustomGenDigiClock;
import com.valbezo.alwayson.display.digitalclock.amoled.on.screen.servicesGen.GlideRequestManagers;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GenPicturePickerFragment extends Fragment {
FragmentActivity hostActivity;
CustomGenDigiClock liveClock;
AppPrefs settings;
View rootView;
TextView bottomHead, batteryText,dateText;
RelativeLayout selectPicLayout;
LinearLayout clockLayout;

    /**
     * onActivityResult checks request code 1 before handling the picked image.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
         intent.setType("image/*");
         startActivityForResult(intent,1);
    }
    ImageView addButton,cancelButton;
    PhotoView photoView;
    ProgressBar progressBar;
    /**
     * This code is sent with the permission request; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    private int permissionRequestCode = 986;
    private void checkStoragePermission() {
        // From API 23 the permission is asked for at run time, and the gallery opens only from
        // onRequestPermissionsResult. Older versions grant it at install, so the gallery opens at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissionRequest = {Manifest.permission.READ_EXTERNAL_STORAGE};
            requestPermissions(permissionRequest, permissionRequestCode);
        } else {
            openGallery();
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();

    }
    /**
     * Returns a new ARGB_8888 bitmap of the same size whose corners, cut with the given radius,
     * are transparent; the input bitmap is left unchanged.
     */
    public Bitmap roundCorners(Bitmap bitmap, float pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // The canvas is cleared to alpha 0 so everything outside the rounded rectangle stays
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.parseColor("#000000"));
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        // SRC_IN keeps source pixels only where the black mask is opaque. With radius 20, each
        // corner loses a quarter circle of 20 px.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        settings = new AppPrefs(hostActivity);
        rootView = inflater.inflate(R.layout.genpicturefragment, container, false);
        selectPicLayout = (RelativeLayout) rootView.findViewById(R.id.selectPic);
        photoView = (PhotoView) rootView.findViewById(R.id.photo_view);
        // This lifts the picker overlay above its sibling views.
        selectPicLayout.bringToFront();

        cancelButton= (ImageView) rootView.findViewById(R.id.cancelPicture);
        addButton = (ImageView) rootView.findViewById(R.id.addImage);

        dateText= (TextView) rootView.findViewById(R.id.tv_date);
        updateDate();
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.main_top_color), PorterDuff.Mode.MULTIPLY
        );

        cancelButton.bringToFront();
        // Cancel resets the stored code to "default" and the button states; pictureEmpty keeps its
        // value.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoView.setVisibility(View.INVISIBLE);
                addButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                settings.setPictureCode("default");
                if (progressBar.isShown()){
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        clockLayout = (LinearLayout) rootView.findViewById(R.id.linear_clock);
        liveClock = (CustomGenDigiClock) rootView.findViewById(R.id.liveTime);
        liveClock.setTextColor(settings.getTextColor());
        batteryText = (TextView) rootView.findViewById(R.id.txt_battery);
        batteryText.setText(settings.getBatteryLevel() + "%");
        batteryText.setTextColor(settings.getTextColor());
        bottomHead = (TextView) rootView.findViewById(R.id.bottomHead);
        Typeface typeface = Typeface.createFromAsset(hostActivity.getAssets(), "bottom_text.ttf");
        bottomHead.setTypeface(typeface);
        bottomHead.setTextColor(settings.getTextColor());
        if (settings.getBottomText() != null) {
            bottomHead.setText(settings.getBottomText());
        } else {
            bottomHead.setText("");
        }
        // An empty or "default" code shows the add button; any other code is treated as a saved
        // Base64 PNG.
        if (settings.getPictureCode().isEmpty()||settings.getPictureCode()==null) {
            addButton.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);
        } else {
            Log.i("pic", "onCreateView: "+settings.getPictureCode());
            if (settings.getPictureCode().equals("default")){
                addButton.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.INVISIBLE);
                cancelButton.setVisibility(View.INVISIBLE);
            }else {
                addButton.setVisibility(View.INVISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.VISIBLE);
                // The stored string is decoded and rounded with the same 20 px radius before Glide
                // shows it.
                GlideRequestManagers.with(this)
                        .asBitmap()
                        .load(roundCorners(decodeBitmap(settings.getPictureCode()), 20))
                        .into(photoView);
            }

            Log.i("pic", "onCreateView: "+settings.getPictureCode());

        }
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStoragePermission();
                }
        });


        // Registering comes last because the sticky event is delivered during register on this
        // main thread, and its handler uses the views bound above.
        EventBus.getDefault().register(this);
        return rootView;
    }
    /**
     * PNG is lossless, so quality 100 has no effect and decoding gives back the same pixels.
     * Base64.DEFAULT inserts line breaks, which decodeBitmap's DEFAULT decoding accepts.
     */
    public String encodeBitmap(Bitmap bm) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String encImage = Base64.encodeToString(b, Base64.DEFAULT);

        Log.d("Image Log:", encImage);
        return encImage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    try {
        // A cancelled pick (RESULT_CANCELED or null data) falls through to the toast below.
        if (requestCode==1 && resultCode==Activity.RESULT_OK && data!=null ) {
            if (progressBar !=null) {
                if (!progressBar.isShown()) {
                    // The add button is hidden while the image loads, so a second pick cannot
                    // start.
                    addButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            Uri path = data.getData();
            // PREFER_RGB_565 asks for 2 bytes per pixel instead of 4 and has no alpha channel.
            // Glide calls onResourceReady on the main thread.
            GlideRequestManagers.with(hostActivity)
                    .asBitmap()
                    .load(path)
                    .centerCrop().format(DecodeFormat.PREFER_RGB_565)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (progressBar !=null){
                                if (progressBar.isShown()){
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                            cancelButton.setVisibility(View.VISIBLE);
                            photoView.setVisibility(View.VISIBLE);
                            addButton.setVisibility(View.INVISIBLE);
                            // Only the rounded copy is shown; the unrounded resource is not kept.
                            GlideRequestManagers.with(GenPicturePickerFragment.this)
                                    .asBitmap()
                                    .load(roundCorners(resource, 20))
                                    .into(photoView);
                            // The "apply" branch of onMessageEvent saves the capture only when
                            // this flag reads "yes".
                            settings.setPictureEmpty("yes");
                        }

                    });
        }else {
            if (progressBar !=null){
                if (progressBar.isShown()){
                    progressBar.setVisibility(View.GONE);
                }
            }
            Toast.makeText(hostActivity.getApplicationContext(), "You haven't picked Image", Toast.LENGTH_LONG).show();
        }
    }catch (Exception e){
        if (progressBar !=null){
            if (progressBar.isShown()){
                progressBar.setVisibility(View.GONE);
            }
        }
        Toast.makeText(hostActivity.getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        Log.i("pic", "onActivityResult: error" + e.toString());
    }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One permission was requested, so only the first result is checked. A denial leaves the
        // gallery closed with no message.
        if (grantResults.length > 0 && requestCode == permissionRequestCode) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity=(FragmentActivity)context;
    }
    /**
     * The inverse of encodeBitmap; decodeByteArray returns null when the bytes are not a decodable
     * image.
     */
    public Bitmap decodeBitmap(String imageString)
    {
        byte[] imageAsBytes = Base64.decode(imageString, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        return decodedByte;
    }
    /**
     * Same format as the other fragments: a short English day, a comma with no space, a two-digit
     * day and the full month name.
     */
    public void updateDate() {
        final Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        String dateFromat = "dd MMMM";
        SimpleDateFormat simpleDate = new SimpleDateFormat(dateFromat, Locale.US);
        String stringDate = simpleDate.format(date);

        SimpleDateFormat sdf = new SimpleDateFormat("EE", Locale.US);
        String dayOfTheWeek = sdf.format(new Date());
        dateText.setText(dayOfTheWeek+","+stringDate);
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getSubtitle() != null) {
            // "apply" is the only subtitle acted on, and its save runs before the usual recolor
            // below.
            if (event.getSubtitle().equals("apply")) {
                // Get the ImageView from main layout
                View iv = rootView.findViewById(R.id.photo_view);
                // The drawing cache captures the view as currently drawn, including any zoom or
                // pan in the PhotoView. createBitmap copies that capture.
                iv.setDrawingCacheEnabled(true);
                // Get the bitmap from ImageView.
                Bitmap bmp = Bitmap.createBitmap(iv.getDrawingCache());

                // A visible add button means no picture is on screen, so the code goes back to
                // "default".
                if (addButton.isShown()){
                    settings.setPictureCode("default");

                }else {

                    // The capture is saved only when onResourceReady marked pictureEmpty "yes";
                    // otherwise the add button comes back.
                    if (settings.getPictureEmpty().equals("yes")) {
                        settings.setPictureCode(encodeBitmap(bmp));
                    } else {
                        addButton.setVisibility(View.VISIBLE);
                        cancelButton.setVisibility(View.INVISIBLE);
                    }
                }
                // Clearing the subtitle on the event object stops a later delivery of the same
                // sticky event from saving again.
                event.setSubtitle(null);
            }
        }
        // getTextColor() serves as the text color for all three views.
        bottomHead.setTextColor(settings.getTextColor());
        liveClock.setTextColor(settings.getTextColor());
        // There is no trailing space here: a stored 80 shows as "80%".
        batteryText.setText(settings.getBatteryLevel() + "%");
        batteryText.setTextColor(settings.getTextColor());
        // The event's message replaces the bottom text; null clears it.
        if (event.getMessage() != null) {
            bottomHead.setText(event.getMessage());
        }else {
            bottomHead.setText("");
        }
    }
}
