/*
 * Adds no behaviour: the constructor passes Glide, the lifecycle, the request tree node and the
 * context straight to RequestManager. Requests therefore follow that lifecycle as any
 * RequestManager's do.
 */
package com.privelor.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The RequestManager that GlideApp's with(...) methods return, in the form Glide's annotation
 * processor generates it. Images load through the inherited load(...) methods.
 */
public class GlideRequests extends RequestManager {

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
