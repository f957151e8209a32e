/*
 * A list screen of get_Recados items, with recado_nome above recado_mensagem.
 */
package com.calteto.camerafm.activities;

public class Mural extends ListaActivity {

    public Mural() {
        super("get_Recados", "recado_nome", "recado_mensagem");
    }
}
