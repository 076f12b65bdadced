/*
 * Starts MainActivity with the intent the package manager gives the launcher, then checks that the
 * four menu buttons are visible and the action bar shows the app name. It then draws the whole
 * window into a bitmap and writes it as a PNG; native graphics mode makes that drawing real
 * pixels.
 */
package com.melvavik.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.screens.MenuItemIds;

/** Starts the app as the launcher does and keeps a picture of the main menu in target/screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityStartTest {
    @Test
    public void launcherIntentShowsMainMenu() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melvavik.bubbleshooter");
        // Null means the manifest declares no launcher activity for the package.
        assertNotNull(launch);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs posted work, such as fragment transactions, before the views are looked up.
        ShadowLooper.idleMainLooper();
        for (int id : new int[] {MenuItemIds.playButton, MenuItemIds.helpButton,
                MenuItemIds.settingsButton, MenuItemIds.shareButton}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());

        View root = activity.getWindow().getDecorView();
        // The decor view has been laid out by setup(); a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // isDirectory comes first because mkdirs returns false for a folder that already exists,
        // so a second run still passes.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(dir, "main.png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
