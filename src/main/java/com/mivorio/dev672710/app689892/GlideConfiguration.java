package com.mivorio.dev672710.app689892;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
	@Override
	public final void a(GlideBuilder builder) {
		// Decode with ARGB_8888, four bytes per pixel.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
