package com.privelor.auroraplus;

import androidx.appcompat.app.AppCompatActivity;

// Placeholder shell: being written.
public class TVDetailsActivity extends AppCompatActivity {
    public boolean flagEnabled;
    class FlagTask { TVDetailsActivity activity; }
}
