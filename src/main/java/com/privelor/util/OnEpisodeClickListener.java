/*
 * Callback receiving a clicked episode's list position together with its Video item.
 */
package com.privelor.util;

import app.media.model.Video;

public interface OnEpisodeClickListener {
    void onItemClickModel(int position, Video episode);
}
