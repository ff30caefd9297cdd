package com.ixsabex.panchatantrastorieshindi;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;

import androidx.fragment.app.FragmentActivity;

/**
 * Shows the splash layout for about three seconds, then replaces itself with MainActivity.
 */
public class SplashActivity extends FragmentActivity {

    private void startMainAfterDelay(){
        Thread thread = new Thread()
        {
            @Override
            public void run() {
                try {
                    try {
                        // An interrupt only cuts the wait short; the finally block still launches
                        // MainActivity and finishes.
                        Thread.sleep(3000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
                finally {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    // startActivity is called from a background thread; NEW_TASK together with
                    // CLEAR_TOP starts MainActivity fresh.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        };

        thread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // permitAll removes every StrictMode thread check for the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        startMainAfterDelay();
    }
}
