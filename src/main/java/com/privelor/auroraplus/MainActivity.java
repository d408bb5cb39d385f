package com.privelor.auroraplus;

import androidx.appcompat.app.AppCompatActivity;

// Placeholder shell: being written.
public class MainActivity extends AppCompatActivity {
    public void showFragment(androidx.fragment.app.Fragment fragment, String title, int selectedMenu, int menuId) { }
    public int getSelectedMenu() { return 0; }
    public void setToolbarTitle(String title) { }
}
