package com.welrovex.snapqr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import org.robolectric.RuntimeEnvironment;
import com.welrovex.snapqr.ui.*;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmokeTest {
    @Test
    public void launches() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent i = new Intent(app, CreateTranslucentQRActivity.class).putExtra("textstr", "Hello SnapQR").putExtra("snaptype", 1);
        CreateTranslucentQRActivity a = Robolectric.buildActivity(CreateTranslucentQRActivity.class, i).setup().get();
        ((Button) a.findViewById(R.id.bttrSave)).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        System.out.println("VIEW " + view);
        File f = new File(view.getData().getPath());
        assertTrue(f.exists());
        System.out.println("SIZE " + f.length());
        MainActivity m = Robolectric.setupActivity(MainActivity.class);
        m.findViewById(R.id.btRead).performClick();
        Intent pick = shadowOf(m).getNextStartedActivity();
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        Intent show = shadowOf(m).getNextStartedActivity();
        System.out.println("SHOW " + show + " " + (show == null ? null : show.getExtras()));
    }
}
