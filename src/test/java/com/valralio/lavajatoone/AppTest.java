/*
 * Runs under Robolectric against the application built from its manifest, and checks the generated
 * resource table, the manifest's application attributes, the splash theme's resolved attributes
 * and some fixed resource values. Each test instance shares one Application and its Resources
 * through the two fields, and the tests need no call order.
 */
package com.valralio.lavajatoone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app as Robolectric starts it from its manifest, read through R's ids. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void eachIdNamesItsResourceAndArtLoads() throws Exception {
    // Reflection walks each nested class of R and each of its public int fields, so the nested
    // class's simple name must equal the resource type name, and a field in R.drawable must
    // resolve to "drawable".
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getFields()) {
        int id = field.getInt(null);
        String name = field.getName();
        assertEquals(name, type.getSimpleName(), res.getResourceTypeName(id));
        // R turns dots in style names into underscores, so Theme_App_SplashScreen is compared with
        // the entry name Theme.App.SplashScreen.
        assertEquals(
            type == R.style.class ? name.replace('_', '.') : name, res.getResourceEntryName(id));
        if (type == R.drawable.class || type == R.mipmap.class) {
          assertNotNull(name, app.getDrawable(id));
        } else if (type == R.raw.class) {
          try (InputStream in = res.openRawResource(id)) {
            // Each raw resource must be empty, because the first read must return -1 (end of
            // stream); try-with-resources closes the stream even when the assertion fails.
            assertEquals(name, -1, in.read());
          }
        }
      }
    }
  }

  @Test
  public void appStartsFromItsManifest() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals("com.valralio.lavajatoone", app.getPackageName());
    assertEquals(R.string.app_name, info.labelRes);
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
    assertEquals(R.style.AppTheme, info.theme);
    // The label comes from labelRes, so this also pins the text of the app_name string.
    assertEquals("Lava Jato One", info.loadLabel(app.getPackageManager()).toString());
  }

  @Test
  public void splashThemeExtendsAppThemeOnMaterial() {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(R.style.Theme_App_SplashScreen, true);
    // Indices in the TypedArray follow this array's order, so index 3 is
    // windowSplashScreenBackground, and reordering the array would break the reads below.
    TypedArray a =
        theme.obtainStyledAttributes(
            new int[] {
              android.R.attr.windowNoTitle,
              android.R.attr.colorPrimary,
              android.R.attr.colorPrimaryDark,
              android.R.attr.windowSplashScreenBackground,
              android.R.attr.windowSplashScreenAnimatedIcon
            });
    assertTrue(a.getBoolean(0, false));
    assertEquals(R.color.colorPrimary, a.getResourceId(1, 0));
    assertEquals(R.color.colorPrimaryDark, a.getResourceId(2, 0));
    assertEquals(R.color.splashscreen_background, a.getResourceId(3, 0));
    assertEquals(R.drawable.splashscreen_logo, a.getResourceId(4, 0));
    a.recycle();
  }

  @Test
  public void settingsReadAtRunTime() {
    assertEquals("1.0.0", res.getString(R.string.expo_runtime_version));
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    // Colors are ARGB ints with a 0xff alpha, meaning fully opaque, and a null theme resolves them
    // without theme attributes.
    assertEquals(0xff023c69, res.getColor(R.color.colorPrimary, null));
    assertEquals(0xffffffff, res.getColor(R.color.colorPrimaryDark, null));
    assertEquals(0xffffffff, res.getColor(R.color.iconBackground, null));
    assertEquals(0xffffffff, res.getColor(R.color.splashscreen_background, null));
  }
}
