package com.privelor.util;

import android.content.Context;

import com.bumptech.glide.b0.j;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.b_2;
import com.bumptech.glide.z.a_2;

/**
 * Only applyOptions is overridden; every other hook keeps the superclass behaviour.
 */
public class GlideModule extends a_2 {

  @Override
  public void applyOptions(Context context, f_2 builder) {
    // Builds RGB_565 request options; the result is not passed to the builder.
    new j().format(b_2.PREFER_RGB_565);
  }

}
