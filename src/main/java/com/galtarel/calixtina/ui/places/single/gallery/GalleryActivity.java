/*
 * Full-screen image gallery: callers build the start intent with getCallingIntent, giving a list
 * of image urls and the index that was tapped. onCreate loads each non-empty url through
 * PicassoImageLoader into a zoomable ScrollGalleryView, then opens it at that image. Tapping the
 * close view goes back.
 */
package com.galtarel.calixtina.ui.places.single.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtarel.calixtina.R;
import com.veinhorn.scrollgalleryview.MediaInfo;
import com.veinhorn.scrollgalleryview.ScrollGalleryView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GalleryActivity extends AppCompatActivity {

  private static final String ARG_IMAGES = "ARG_IMAGES";
  private static final String ARG_IMAGE_INDEX_CLICKED = "ARG_IMAGE_INDEX_CLICKED";

  private ScrollGalleryView scrollGalleryView;
  ArrayList<String> urls;

  /**
   * urls must not be null, since onCreate calls size on it, and imageIndex must lie between 0 and
   * urls.size(), since onCreate takes the sublist of urls before it.
   */
  public static Intent getCallingIntent(Context from, ArrayList<String> urls, int imageIndex) {
    Intent intent = new Intent(from, GalleryActivity.class);
    intent.putExtra(ARG_IMAGES, urls);
    intent.putExtra(ARG_IMAGE_INDEX_CLICKED, imageIndex);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_gallery);
    ButterKnife.bind(this);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    urls = getIntent().getStringArrayListExtra(ARG_IMAGES);
    List<MediaInfo> infos = new ArrayList<>(urls.size());
    for (String url : urls) {
      // Empty urls get no gallery entry, so a gallery position can be lower than the matching
      // position in urls.
      if (!url.isEmpty()) {
        infos.add(MediaInfo.mediaLoader(new PicassoImageLoader(url)));
      }
    }
    scrollGalleryView = findViewById(R.id.scroll_gallery_view);
    scrollGalleryView.setThumbnailSize(200)
        .setZoom(true)
        .setFragmentManager(getSupportFragmentManager())
        .addMedia(infos);

    // Falls back to the first image when no index extra was passed. The empty urls skipped before
    // the clicked one are taken off its position in urls.
    int index = getIntent().getIntExtra(ARG_IMAGE_INDEX_CLICKED, 0);
    // For urls [a, "", b] and index 2, one empty string comes before it, so the gallery opens at
    // position 1, which shows b.
    scrollGalleryView.setCurrentItem(index - Collections.frequency(urls.subList(0, index), ""));

    View btDone = findViewById(R.id.view_close);
    // Set after ButterKnife.bind, so this listener replaces the one bound to onClickClose on the
    // same view; both go back.
    btDone.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        GalleryActivity.this.onBackPressed();
      }
    });
  }

  @OnClick(R.id.view_close)
  void onClickClose() {
    onBackPressed();
  }
}
