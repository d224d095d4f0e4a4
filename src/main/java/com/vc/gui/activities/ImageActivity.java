package com.vc.gui.activities;

import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vc.gui.views.zoom_image.ZoomImageAttacher;
import com.vc.gui.views.zoom_image.ZoomImageView;

/**
 * Full-screen image (ActivityType.IMAGE) given as the intent data uri, with pinch and double-tap
 * zoom; a single tap closes it.
 */
public class ImageActivity extends TCBaseActivity {

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        ZoomImageView imageView = new ZoomImageView(this);
        setContentView(imageView);
        Glide.with(this)
                .load(getIntent().getData())
                .apply(new RequestOptions().centerInside())
                .into(imageView);
        ZoomImageAttacher attacher = new ZoomImageAttacher(imageView);
        attacher.setOnClickListener(v -> finish());
        attacher.update(true);
    }
}
