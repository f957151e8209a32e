package com.calteto.camerafm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calteto.camerafm.activities.MainActivity;
import com.calteto.camerafm.activities.Mural;
import com.calteto.camerafm.activities.Noticias;
import com.calteto.camerafm.activities.Progamacao;
import com.calteto.camerafm.services.RadioManager;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The drawer menu and the three lists, served by the admin-panel stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PainelTest {

    private static File dados;
    private static String painel;

    @Before
    public void setUp() throws Exception {
        if (painel == null) {
            dados = Files.createTempDirectory("painel").toFile();
            painel = PainelAdmin.iniciar(dados);
        }
        Config.ADMIN_PANEL_URL = painel;
    }

    @After
    public void tearDown() {
        Config.ADMIN_PANEL_URL = "";
        RadioManager.with().stopServices();
    }

    private void servir(String chave, String json) throws Exception {
        Files.write(new File(dados, chave + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private Menu menu() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        return ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
    }

    private ListView lista(Class<? extends Activity> tela) throws Exception {
        ListView lista = Robolectric.setupActivity(tela).findViewById(R.id.lista);
        PainelAdmin.aguardar(5000, () -> lista.getAdapter() != null);
        return lista;
    }

    private String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }

    @Test
    public void menuShowsAndHidesItemsAndTakesLinks() throws Exception {
        servir("get_MenuApp", "[{\"tv_status\": \"true\", \"tv_link\": \"http://tv.test/ao-vivo\","
                + " \"noticias_status\": \"true\", \"site_status\": \"false\","
                + " \"whatsapp_status\": \"true\", \"whatsapp_link\": \"https://wa.test/1\"}]");
        Menu menu = menu();
        PainelAdmin.aguardar(5000, () -> menu.findItem(R.id.drawer_tv).isVisible());
        assertTrue(menu.findItem(R.id.drawer_tv).isVisible());
        assertTrue(menu.findItem(R.id.drawer_noticias).isVisible());
        assertTrue(menu.findItem(R.id.drawer_whatsapp).isVisible());
        assertFalse(menu.findItem(R.id.drawer_site).isVisible());
        assertFalse(menu.findItem(R.id.drawer_mural).isVisible());
        assertEquals("http://tv.test/ao-vivo", Config.TV_URL);
        assertEquals("https://wa.test/1", Config.WHATSAPP_URL);
    }

    @Test
    public void emptyMenuLeavesDrawerAsItWas() throws Exception {
        servir("get_MenuApp", "[]");
        Menu menu = menu();
        PainelAdmin.aguardar(1500, () -> false);
        assertTrue(menu.findItem(R.id.drawer_site).isVisible());
        assertTrue(menu.findItem(R.id.drawer_whatsapp).isVisible());
        assertFalse(menu.findItem(R.id.drawer_tv).isVisible());
    }

    @Test
    public void noticiasListsServedNews() throws Exception {
        servir("get_Noticias", "[{\"noticia_titulo\": \"Festa\", \"noticia_image\": \"http://img.test/1.png\","
                + " \"noticia_description\": \"Na praça\"}]");
        ListView lista = lista(Noticias.class);
        View linha = lista.getAdapter().getView(0, null, lista);
        assertEquals("Festa", texto(linha, R.id.noticia_titulo));
        assertEquals("Na praça", texto(linha, R.id.noticia_description));
    }

    @Test
    public void programacaoShowsTimeOverTitle() throws Exception {
        servir("get_Programacao", "[{\"programacao_horario\": \"06:00\", \"programacao_titulo\": \"Bom Dia\"},"
                + " {\"programacao_horario\": \"12:00\", \"programacao_titulo\": \"Jornal\"}]");
        ListView lista = lista(Progamacao.class);
        assertEquals(2, lista.getAdapter().getCount());
        View linha = lista.getAdapter().getView(1, null, lista);
        assertEquals("12:00", texto(linha, android.R.id.text1));
        assertEquals("Jornal", texto(linha, android.R.id.text2));
    }

    @Test
    public void muralShowsNameOverMessage() throws Exception {
        servir("get_Recados", "[{\"recado_nome\": \"Maria\", \"recado_mensagem\": \"Bom dia!\"}]");
        ListView lista = lista(Mural.class);
        View linha = lista.getAdapter().getView(0, null, lista);
        assertEquals("Maria", texto(linha, android.R.id.text1));
        assertEquals("Bom dia!", texto(linha, android.R.id.text2));
    }

    @Test
    public void emptyListShowsEmptyText() throws Exception {
        servir("get_Recados", "[]");
        ListView lista = lista(Mural.class);
        assertEquals(View.VISIBLE, lista.getEmptyView().getVisibility());
    }
}
