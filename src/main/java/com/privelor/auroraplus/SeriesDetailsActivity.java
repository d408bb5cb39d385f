package com.privelor.auroraplus;

import androidx.appcompat.app.AppCompatActivity;

// Placeholder shell: being written.
public class SeriesDetailsActivity extends AppCompatActivity {
    public boolean flagEnabled;
    class FlagTask { SeriesDetailsActivity activity; }
}
