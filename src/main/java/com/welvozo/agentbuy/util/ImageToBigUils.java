/*
 * Opens a full-screen image screen for a URL and passes the tapped view's on-screen position and
 * size along as intent extras.
 */
package com.welvozo.agentbuy.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.luchongbin.enlarge.myenlarge.EnlargeImageDetailActivity;

public class ImageToBigUils {
    public static void toBigImage(Context context, String url, View view) {
        Intent intent = new Intent(context, EnlargeImageDetailActivity.class);
        intent.putExtra("imageUrl", url);
        int[] location = new int[2];
        // getLocationOnScreen fills location with the view's left and top in screen pixels.
        view.getLocationOnScreen(location);
        intent.putExtra("locationX", location[0]);
        intent.putExtra("locationY", location[1]);
        intent.putExtra("width", view.getWidth());
        intent.putExtra("height", view.getHeight());
        context.startActivity(intent);
    }

}
