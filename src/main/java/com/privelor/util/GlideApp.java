package com.privelor.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.o;

import com.bumptech.glide.d_2;
import com.bumptech.glide.f_2;

import java.io.File;

/**
 * Static entry points for the application's Glide API, returning {@link GlideRequests}.
 */
public final class GlideApp {
  /**
   * No instances are made; all access goes through the static methods.
   */
  private GlideApp() { }

  @Deprecated
  @SuppressLint("VisibleForTests")
  public static void init(com.bumptech.glide.d_2 glide) {
    com.bumptech.glide.d_2.a(glide);
  }

  @SuppressLint("VisibleForTests")
  public static void init(Context context, f_2 builder) {
    com.bumptech.glide.d_2.a(context, builder);
  }

  public static com.bumptech.glide.d_2 get(Context context) {
    return com.bumptech.glide.d_2.a(context);
  }

  @SuppressLint("VisibleForTests")
  public static void tearDown() {
    com.bumptech.glide.d_2.i();
  }

  public static File getPhotoCacheDir(Context context) {
    return com.bumptech.glide.d_2.c(context);
  }

  public static File getPhotoCacheDir(Context context, String cacheName) {
    return com.bumptech.glide.d_2.a(context, cacheName);
  }

  /**
   * Each with overload casts the result to GlideRequests. Any other returned type raises
   * ClassCastException.
   */
  public static GlideRequests with(Context context) {
    return (GlideRequests) com.bumptech.glide.d_2.e(context);
  }

  public static GlideRequests with(Activity activity) {
    return (GlideRequests) com.bumptech.glide.d_2.a(activity);
  }

  public static GlideRequests with (o fragmentActivity){
    return (GlideRequests) com.bumptech.glide.d_2.a(fragmentActivity);
  }

 public static GlideRequests with(androidx.fragment.app.Fragment fragment) {
     return (GlideRequests) com.bumptech.glide.d_2.a(fragment);
  }

  /**
   * Takes the deprecated platform Fragment; the androidx overload above covers support fragments.
   */
  @Deprecated
  public static GlideRequests with(Fragment fragment) {
    return (GlideRequests) com.bumptech.glide.d_2.a(fragment);
  }

  public static GlideRequests with(View view) {
    return (GlideRequests) com.bumptech.glide.d_2.a(view);
  }
}
