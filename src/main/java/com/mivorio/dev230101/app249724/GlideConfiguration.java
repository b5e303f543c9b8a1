/*
 * Configures Glide when it loads this module: images decode in full 32-bit color, and no extra
 * components are registered.
 */
package com.mivorio.dev230101.app249724;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    // Each pixel takes four bytes with alpha, twice the memory of RGB_565.
    builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
  }

  @Override
  public void registerComponents(Context context, Glide glide) {
  }
}
