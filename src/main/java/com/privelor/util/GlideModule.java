package com.privelor.util;

import android.content.Context;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Only applyOptions is overridden; every other hook keeps the superclass behaviour.
 */
public class GlideModule extends AppGlideModule {

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    // Builds RGB_565 request options; the result is not passed to the builder.
    new RequestOptions().format(DecodeFormat.PREFER_RGB_565);
  }

}
