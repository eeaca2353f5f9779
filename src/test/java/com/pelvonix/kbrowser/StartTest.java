/*
 * Launches the app the way a launcher does. The MAIN/LAUNCHER intent is resolved through the
 * package manager to find the start activity, which is built through its full lifecycle. Its decor
 * view is then walked for visible texts and drawn into a PNG, with native graphics so the pixels
 * are real. The test asserts which activity started, one text on its screen and a resource name.
 */
package com.pelvonix.kbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as the launcher does it: the MAIN/LAUNCHER activity is resolved from the manifest,
 * launched, its texts printed and its screen saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

  @Test
  public void launcherOpensTheStartPage() throws Exception {
    // setPackage limits resolution to this app, so no other launcher activity can be chosen.
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
    main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    // asSubclass throws if the class named in the manifest is not an Activity.
    Activity activity = Robolectric.buildActivity(
        Class.forName(info.activityInfo.name).asSubclass(Activity.class), main).setup().get();

    List<String> texts = new ArrayList<>();
    View root = activity.getWindow().getDecorView();
    collectTexts(root, texts);
    System.out.println("Screen of " + info.activityInfo.name + ": " + texts);

    // setup has laid out the decor view, so its size is the screen's; a zero width or height would
    // make createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // The path is relative to the working directory, and the target folder must exist or opening
    // the stream throws.
    File png = new File("target/start.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: " + png.getAbsolutePath());

    assertEquals(HomeActivity.class.getName(), info.activityInfo.name);
    assertTrue(texts.contains("必应 Bing"));
    // Checks that the id resolves under the app's package name.
    assertEquals("com.pelvonix.kbrowser:id/listContainer",
        activity.getResources().getResourceName(R.id.listContainer));
  }

  private static void collectTexts(View view, List<String> texts) {
    // A view that is not visible skips its whole subtree, so texts in hidden panels are left out.
    if (view.getVisibility() != View.VISIBLE) return;
    // Empty texts are skipped, so only visible words are collected.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collectTexts(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }
}
