package com.pelvonix.kbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelvonix.kbrowser.databinding.ActivityHomeBinding;
import com.pelvonix.kbrowser.databinding.ActivityListBinding;
import com.pelvonix.kbrowser.databinding.ActivityMainBinding;
import com.pelvonix.kbrowser.databinding.ActivitySettingsBinding;
import com.pelvonix.kbrowser.databinding.ItemShortcutBinding;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each binding class over its real layout, and the error path of bind. */
@RunWith(RobolectricTestRunner.class)
public class BindingTest {
  private final LayoutInflater inflater =
      LayoutInflater.from(RuntimeEnvironment.getApplication());

  private static void assertAllFieldsSet(Object binding) throws Exception {
    for (Field field : binding.getClass().getDeclaredFields()) {
      field.setAccessible(true);
      assertNotNull(field.getName(), field.get(binding));
    }
  }

  @Test
  public void everyBindingInflatesItsLayout() throws Exception {
    ActivityMainBinding main = ActivityMainBinding.inflate(inflater);
    assertAllFieldsSet(main);
    assertSame(main.getRoot(), main.drawerLayout);
    assertAllFieldsSet(main.toolScreenshot);
    assertAllFieldsSet(ActivityHomeBinding.inflate(inflater));
    assertAllFieldsSet(ActivityListBinding.inflate(inflater));
    assertAllFieldsSet(ActivitySettingsBinding.inflate(inflater));
    assertAllFieldsSet(ItemShortcutBinding.inflate(inflater));
  }

  @Test
  public void bindNamesTheFirstMissingView() {
    ActivityMainBinding main = ActivityMainBinding.inflate(inflater);
    ((ViewGroup) main.webView.getParent()).removeView(main.webView);
    try {
      ActivityMainBinding.bind(main.getRoot());
      fail();
    } catch (NullPointerException e) {
      assertEquals("Missing required view with ID: com.pelvonix.kbrowser:id/webView", e.getMessage());
    }
  }
}
