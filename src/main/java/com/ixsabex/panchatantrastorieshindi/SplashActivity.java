package com.ixsabex.panchatantrastorieshindi;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;

import androidx.fragment.app.FragmentActivity;

/**
 * Shows the splash layout for about three seconds, then replaces itself with MainActivity.
 * Leaving the splash cancels the wait, and coming back to it starts the wait again.
 */
public class SplashActivity extends FragmentActivity {

    private Thread thread;

    private void startMainAfterDelay(){
        thread = new Thread()
        {
            @Override
            public void run() {
                try {
                    try {
                        // An interrupt, sent when the splash stops, cancels the wait, and the
                        // finally block then launches nothing.
                        Thread.sleep(3000L);
                    } catch (InterruptedException e) {
                        // Catching clears the flag; set it again for the finally block.
                        interrupt();
                    }

                }
                finally {
                    if (!isInterrupted()) {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        // startActivity is called from a background thread; NEW_TASK together with
                        // CLEAR_TOP starts MainActivity fresh.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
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

    @Override
    protected void onRestart() {
        super.onRestart();
        startMainAfterDelay();
    }

    @Override
    protected void onStop() {
        thread.interrupt();
        super.onStop();
    }
}
