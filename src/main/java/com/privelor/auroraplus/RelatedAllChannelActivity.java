package com.privelor.auroraplus;

import androidx.appcompat.app.AppCompatActivity;

// Placeholder shell: being written.
public class RelatedAllChannelActivity extends AppCompatActivity {
    int page;
    void loadData() { }
    class LoadMoreListener { RelatedAllChannelActivity activity; }
}
