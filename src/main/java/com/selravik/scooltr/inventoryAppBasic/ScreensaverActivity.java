package com.selravik.scooltr.inventoryAppBasic;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ScreensaverActivity extends AppCompatActivity  {

    private ImageView LoadingAnimation;

    private TextView loading;

    /**
     * Posts the frames and the opening of the catalog; onDestroy removes what has not run yet.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Fullscreen mode and the hidden action bar apply only from Lollipop up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().hide();
        }
        setContentView(R.layout.savescreen);



        // Find a reference to the ImageView in the layout
         LoadingAnimation = findViewById(R.id.animation);


        //step through the loading animation frames, then open the catalog
        // All frames are posted from onCreate, so the delays count from here and not from the
        // previous frame: 400, 800, 1200 and 1600 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingAnimation.setImageResource(R.drawable.loading_animation_1);
            }
        }, 400);


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingAnimation.setImageResource(R.drawable.loading_animation_2);

            }
        }, 800);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingAnimation.setImageResource(R.drawable.loading_animation_3);

            }
        }, 1200);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The last frame also opens the catalog. finish() keeps Back from returning to
                // this screen.
                LoadingAnimation.setImageResource(R.drawable.loading_animation_4);

                Intent intent = new Intent(ScreensaverActivity.this, CatalogActivity.class);
                startActivity(intent);
                finish();

            }
        }, 1600);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the splash early cancels the frames and the opening of the catalog.
        handler.removeCallbacksAndMessages(null);
    }


}
