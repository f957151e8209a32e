/*
 * Runs the whole main screen under Robolectric against the local admin panel. It starts a server
 * over the data folder and points the app at it, lets the radio stream resolve, and starts
 * MainActivity. It then prints the visible drawer titles, the radio status and a PNG of the window
 * drawn with native graphics.
 */
package com.calteto.camerafm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.calteto.camerafm.activities.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/** The start (see README): mvn -q test -Dtest=AppStart */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Config.ADMIN_PANEL_URL = PainelAdmin.iniciar(new File("stubs/admin-panel/data"));
        // Robolectric's MediaPlayer has no network audio.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Config.RADIO_STREAM_URL),
                new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The condition never turns true, so this idles the main looper for the full two seconds,
        // leaving time for the panel's menu reply to be applied.
        PainelAdmin.aguardar(2000, () -> false);

        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        StringBuilder itens = new StringBuilder("Menu:");
        for (int i = 0; i < menu.size(); i++) {
            // Hidden items are left out, so the printed line lists only what the drawer actually
            // offers.
            if (menu.getItem(i).isVisible()) {
                itens.append(' ').append(menu.getItem(i).getTitle()).append(';');
            }
        }
        System.out.println(itens);
        System.out.println("Rádio: " + ((TextView) activity.findViewById(R.id.text_status)).getText());

        View tela = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the decor view, so the PNG covers the whole
        // window.
        Bitmap bitmap = Bitmap.createBitmap(tela.getWidth(), tela.getHeight(), Bitmap.Config.ARGB_8888);
        tela.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Tela: target/main-screen.png");
    }
}
