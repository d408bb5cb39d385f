package com.privelor.auroraplus;

import androidx.appcompat.app.AppCompatActivity;

// Placeholder shell: being written.
public class SignUpActivity extends AppCompatActivity {

}
