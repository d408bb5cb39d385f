package com.privelor.util;

import app.media.model.Episode;

/**
 * Gets the adapter position and the episode that was clicked.
 */
public interface OnEpisodeClickListener {
    void onItemClickModel(int position, Episode episodes);
}
