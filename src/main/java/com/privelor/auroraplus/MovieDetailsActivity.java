package com.privelor.auroraplus;

import androidx.appcompat.app.AppCompatActivity;

// Placeholder shell: being written.
public class MovieDetailsActivity extends AppCompatActivity {
    public boolean flagEnabled;
    class FlagTask { MovieDetailsActivity activity; }
}
